/*
 * Keeps one process-wide stack of open activities with the most recent on top, so code can finish
 * all of them or unwind down to a given activity class.
 */
package app.common;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈
 */
public class ActivityStack {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static ActivityStack activityStack;
    public Stack<Activity> activities;

    public ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (activityStack == null) {
            synchronized (ActivityStack.class) {
                if (activityStack == null) {
                    activityStack = new ActivityStack();
                }
            }
        }
        return activityStack;
    }

    /**
     * 将这个Activity推到栈顶
     *
     * @param activity activity
     */
    public void push(Activity activity) {
        //先从栈里面移除，再重新添加到栈顶
        activities.remove(activity);
        activities.add(activity);
    }

    public void finishAll() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        activities.clear();
    }

    /**
     * Finishes and pops activities from the top until the top's class equals until, and that
     * activity stays open. If no activity matches, peek on the emptied stack throws, the exception
     * is swallowed and the stack is left empty. An empty stack at the start does nothing.
     */
    public void finishUntil(Class until) {
        try {
            Activity activity = activities.peek();
            while (!activity.getClass().equals(until)) {
                activity.finish();
                activities.pop();
                activity = activities.peek();
            }
        } catch (Exception ignored) {}
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
