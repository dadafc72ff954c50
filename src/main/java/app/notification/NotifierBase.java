/*
 * Tracks app foreground state and the latest resumed activity through activity lifecycle
 * callbacks, and declares the hooks subclasses implement. The started-activity counter sets
 * inBackground to true when the last started activity stops and back to false when the first one
 * starts. isInBackground is therefore false before any activity has started. The callbacks fire
 * only once the object is registered with the Application.
 */
package app.notification;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import androidx.core.app.NotificationCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract class NotifierBase implements Application.ActivityLifecycleCallbacks, NotifyCallback {
    protected Application application;
    protected NotificationManager notificationManager;
    /**
     * Request code and id for float notifications; ChannelNotifier reads it and increments it
     * after each post.
     */
    protected int nextNotificationId = 10;
    /**
     * Set on every resume and never cleared here, so it can point at a stopped or destroyed
     * activity; callers check isDestroyed before using it.
     */
    protected Activity currentActivity;
    private int startedActivityCount = 0;
    private boolean inBackground = false;

    public boolean isInBackground() {
        return inBackground;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivityCount++;
        if (startedActivityCount == 1) {
            // 表明应用从后台切换到前台
            inBackground = false;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
        if (startedActivityCount == 0) {
            // 表明应用从前台切换到后台
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public abstract Intent createIntent(IMMessage message);

    protected abstract NotificationCompat.Builder buildMessageNotification(PendingIntent intent, String title, String content, String ticker, int iconId, boolean playSound, boolean vibrate);

    protected abstract NotificationCompat.Builder buildCallNotification(PendingIntent intent, String title, String content, String ticker, int iconId, boolean playSound, boolean vibrate);

    public abstract void showNotification(IMMessage message, String title, String text, File portrait);
}
