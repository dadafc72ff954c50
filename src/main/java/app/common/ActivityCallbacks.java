package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.milero.olim.android.SplashActivity;
import com.milero.olim.android.base.App;

import calllog.CallLogger;

import g.o0_2;
import g.q0_2;

/**
 * Activity生命周期监听器实现：
 * <ol>
 *     <li>维护 activity 栈 - {@link ActivityStack}</li>
 *     <li>补救进程被回收之后启动页检测出来的初始化失误的情况</li>
 * </ol>
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The holder creates the single instance on first access.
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
        // CLEAR_TASK with NEW_TASK empties the task, so the splash screen becomes its only
        // activity. finish() also ends the current one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onActivityCreated(@o0_2 Activity activity, @q0_2 Bundle savedInstanceState) {
        // 初始化失败 需要跳转回启动页面处理
        if (savedInstanceState != null && !App.getInstance().initialized) {
            redirectToSplash(activity);
        }
        // The push happens even after a redirect. The finished activity leaves the stack again in
        // onActivityDestroyed.
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void onActivityStarted(@o0_2 Activity activity) {
    }

    @Override
    public void onActivityResumed(@o0_2 Activity activity) {

    }

    @Override
    public void onActivityPaused(@o0_2 Activity activity) {

    }

    @Override
    public void onActivityStopped(@o0_2 Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@o0_2 Activity activity, @o0_2 Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@o0_2 Activity activity) {
        ActivityStack.getInstance().remove(activity);
        CallLogger.onDestroyed(activity.toString());
    }
}
