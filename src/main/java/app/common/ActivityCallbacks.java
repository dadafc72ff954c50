/*
 * Keeps ActivityStack in step with the app's activities by pushing each one when it is created and
 * removing it when it is destroyed. When the system recreates an activity from saved state while
 * App is not initialized, it sends the user back to SplashActivity. One shared instance is reached
 * through the nested holder.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.milero.olim.android.SplashActivity;
import com.milero.olim.android.base.App;

import calllog.CallLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity生命周期监听器实现：
 * <ol>
 *     <li>维护 activity 栈 - {@link ActivityStack}</li>
 *     <li>补救进程被回收之后启动页检测出来的初始化失误的情况</li>
 * </ol>
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The holder is loaded only on first use, so INSTANCE is built once, lazily, under the JVM's
     * class-initialization lock.
     */
    public static class ActivityCallbacksHolder {
        public static final ActivityCallbacks INSTANCE = new ActivityCallbacks();
        public static ActivityCallbacks getInstance() {return INSTANCE;}
    }

    public static ActivityCallbacks getInstance() {
        return ActivityCallbacksHolder.getInstance();
    }

    public static void redirectToSplash(Activity activity) {
        // 补救进程被回收之后启动页检测出来的初始化失误的情况
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task before the splash starts, so no restored
        // activity stays under it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // 初始化失败 需要跳转回启动页面处理
        if (savedInstanceState != null && !App.getInstance().initialized) {
            // Saved state means the system is recreating this activity, for example after the
            // process was killed, and App's initialized flag is still false, so the splash must
            // run again.
            redirectToSplash(activity);
        }
        // This runs even after a redirect; the finished activity is removed again in
        // onActivityDestroyed.
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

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
        ActivityStack.getInstance().remove(activity);
        CallLogger.onDestroyed(activity.toString());
    }
}
