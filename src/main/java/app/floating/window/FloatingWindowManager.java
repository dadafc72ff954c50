/*
 * Keeps one floating call window across the app's activities. The shared instance listens to the
 * activity lifecycle and adds the window layout to each visible activity's content frame while the
 * window is meant to be shown, and removes it otherwise. showWindowFor sets the shown flag and the
 * activity to return to, and hideWindow clears the flag and removes the window from the current
 * activity. Every copy reads and writes one FloatingPosition, so a drag on one screen carries over
 * to the next. Tapping the window brings the target activity's task forward, or hides the window
 * when no matching task is found.
 */
package app.floating.window;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milero.olim.android.R;

import com.milero.michat.achat.ui.ui.CommentActivity;
import com.milero.michat.achat.ui.ui.SmallScreenRequestActivity;
import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.agoras.ui.AgoraVideoActivity;

import java.util.List;

import ui.binding.AudioWindowBinding;

public class FloatingWindowManager extends ActivityLifecycleTracker {

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call.
         */
        public static FloatingWindowManager instance = new FloatingWindowManager();

        public static FloatingWindowManager getInstance() {
            return instance;
        }
    }

    public static FloatingWindowManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * bringTaskToFront matches this class's name against each running task's base activity.
     */
    public Class<?> targetActivity;
    public boolean isWindowShown = false;
    /**
     * Removals are posted here so the view-tree changes run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public FloatingPosition position;

    public FloatingWindowManager() {
        addIgnoredActivity(AgoraVideoActivity.class);
        addIgnoredActivity(AgoraAudioActivity.class);
        addIgnoredActivity(SmallScreenRequestActivity.class);
        addIgnoredActivity(CommentActivity.class);
        // The window starts at the left edge, 200 pixels down.
        position = new FloatingPosition(0f,200f);
    }

    @Override
    public void onActivityVisible(Activity activity) {
        // This is an identity comparison on the exact class, so a subclass of an ignored activity
        // still gets the window.
        for (Class<?> cls : activityClasses) {
            if (cls == activity.getClass()) {
                return;
            }
        }

        FrameLayout parent = activity.findViewById(android.R.id.content);
        FrameLayout outer = activity.findViewById(R.id.llt_root_audio_window_out);
        // Whether this view is found tells if the activity already holds a window.
        View view = activity.findViewById(R.id.llt_root_audio_window);
        if (isWindowShown) {
            if (view == null) {
                addWindowView(activity, parent);
            } else {
                // Returning to an activity that already has the window moves it to the position
                // saved from drags on other screens.
                updateWindowPosition(outer, view);
            }
        } else {
            if (view != null) {
                // Passes the outer root, so the whole inflated layout is removed from the content
                // frame.
                removeWindowView(parent, outer);
            }
        }
    }

    public void showWindowFor(Class<?> ac) {
        isWindowShown = true;
        this.targetActivity = ac;
    }

    public void hideWindow() {
        isWindowShown = false;
        if (currentActivity != null) {
            FrameLayout parent = currentActivity.findViewById(android.R.id.content);
            View view = currentActivity.findViewById(R.id.llt_root_audio_window_out);
            if (view != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }

    public final void addWindowView(Activity ac, FrameLayout parent) {
        // Inflated without attaching so that the root can be added to parent explicitly on the
        // next line.
        AudioWindowBinding binding = AudioWindowBinding.inflate(LayoutInflater.from(ac), parent, false);

        parent.addView(binding.getRoot());

        // The cast requires the window view's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.content.windowView.getLayoutParams();
        layoutParams.leftMargin = (int) position.leftMargin;
        layoutParams.topMargin = (int) position.topMargin;
        binding.content.windowView.setLayoutParams(layoutParams);

        // The touch listener relayouts through binding.parent, so that view must be the window
        // view's direct parent.
        binding.content.windowView.setOnTouchListener(new FloatingViewTouchListener(binding.parent, binding.content.windowView, position, new CloseClickListener()));

    }

    public final void updateWindowPosition(FrameLayout parent, View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (int) position.leftMargin;
        layoutParams.topMargin = (int) position.topMargin;

        parent.updateViewLayout(view, layoutParams);
    }

    public final void removeWindowView(FrameLayout parent, View view) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        });
    }

    // Moves the task whose base activity is the target activity to the front, if one is running.
    public final boolean bringTaskToFront() {
        // This reads the system service from application, so setApplication must have been called
        // first.
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (list != null && !list.isEmpty()) {
                for (ActivityManager.RunningTaskInfo task : list) {
                    if (task.baseActivity != null && TextUtils.equals(targetActivity.getName(), task.baseActivity.getClassName())) {
                        // Stops at the first matching task and reports success, so the click
                        // listener keeps the window open.
                        activityManager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public class CloseClickListener {

        public void onClick(View view) {
            // If no task has the target activity as its base, the window is hidden instead.
            if (!bringTaskToFront()) {
                hideWindow();
            }
        }

    }

}
