/*
 * Receives activity lifecycle callbacks and passes each created or resumed activity to the
 * abstract onActivityVisible hook, where a subclass decides what to do with it. Resuming also
 * records the activity in currentActivity, so that field holds the most recently resumed activity.
 * Nothing here clears it on pause or destroy. The ignore list is only stored here, and the
 * subclass is the one that honours it.
 */
package app.floating.window;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * This is only stored here, so setApplication must run before any subclass code that reads it,
     * such as the running-task lookup.
     */
    public Application application;
    public Activity currentActivity;
    /**
     * Holds the activity classes the subclass should skip, and duplicates are kept as added.
     */
    public List<Class<?>> activityClasses = new ArrayList<>();

    public void addIgnoredActivity(Class<?> cls) {
        activityClasses.add(cls);
    }

    public void addIgnoredActivities(Class<?>... cls) {
        List<Class<?>> list = Arrays.asList(cls);
        activityClasses.addAll(list);
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Creation counts as visible too, so the hook runs for a new activity once here and again
        // when it is resumed.
        onActivityVisible(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
        onActivityVisible(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public abstract void onActivityVisible(Activity activity);

}
