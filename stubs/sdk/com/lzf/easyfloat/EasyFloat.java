package com.lzf.easyfloat;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for EasyFloat (com.lzf:easyfloat 1.3, not served): system-overlay floats. with(activity)
 * ...show() inflates the layout into a frame that is added to the window manager as an
 * application overlay (it needs the overlay permission: without it, an activity context asks for
 * it first and creates the float once granted; otherwise createdResult(false, ...)). One float per
 * tag; dismissAppFloat(tag) removes it. The float is hidden while an activity given to setFilter is
 * resumed and shown again when another activity resumes or the app goes to the background. With
 * setDragEnable(true) it follows the finger, and with SidePattern.RESULT_HORIZONTAL it settles at
 * the nearer screen side when let go. setLocation wins over setGravity, as in the library.
 * Robolectric: the float is among shadowOf(windowManager).getViews().
 */
public final class EasyFloat {
    private static final String DEFAULT_TAG = "default";
    private static final Map<String, FloatWindow> floats = new HashMap<>();
    private static Application.ActivityLifecycleCallbacks lifecycle;
    private static Application application;
    private static int startedActivities;

    private EasyFloat() {
    }

    public static Builder with(Context activity) {
        return new Builder(activity);
    }

    public static void dismissAppFloat() {
        dismissAppFloat(null);
    }

    /**
     * Removes the window at once; the library first plays the animator's exit animation, which the
     * stub's animator interface does not offer.
     */
    public static void dismissAppFloat(String tag) {
        FloatWindow window = floats.remove(tag == null ? DEFAULT_TAG : tag);
        if (window == null) {
            return;
        }
        if (window.root.isAttachedToWindow()) {
            window.windowManager.removeView(window.root);
        }
        if (window.callbacks != null) {
            window.callbacks.dismiss();
        }
        if (floats.isEmpty() && lifecycle != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycle);
            lifecycle = null;
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.ALL_TIME;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private String tag;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private boolean locationSet;
        private int locationX;
        private int locationY;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean widthMatch;
        private boolean heightMatch;
        /**
         * Null unless set, so no enter animation plays by default; the library's default config
         * uses AppFloatDefaultAnimator here.
         */
        private OnAppFloatAnimator appFloatAnimator;
        private final Set<Class<?>> filters = new HashSet<>();
        private OnFloatCallbacks callbacks;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setLocation(int x, int y) {
            locationSet = true;
            locationX = x;
            locationY = y;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        /** The animator of in-activity floats; the stand-in shows only system-overlay floats. */
        public Builder setAnimator(OnFloatAnimator animator) {
            return this;
        }

        public Builder setAppFloatAnimator(OnAppFloatAnimator appFloatAnimator) {
            this.appFloatAnimator = appFloatAnimator;
            return this;
        }

        public Builder setFilter(Class<?>... classes) {
            filters.addAll(Arrays.asList(classes));
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            if (layoutId == 0) {
                fail("No layout exception. You need to set up the layout file.");
            } else if (floats.containsKey(key())) {
                fail("Tag exception. You need to set different EasyFloat tag.");
            } else if (PermissionUtils.checkPermission(context)) {
                create();
            } else if (context instanceof Activity) {
                PermissionUtils.requestPermission((Activity) context, granted -> {
                    if (granted) {
                        create();
                    } else {
                        fail("No permission exception. You need to turn on overlay permissions.");
                    }
                });
            } else {
                fail("No permission exception. You need to turn on overlay permissions.");
            }
        }

        private String key() {
            return tag == null ? DEFAULT_TAG : tag;
        }

        private void fail(String msg) {
            if (callbacks != null) {
                callbacks.createdResult(false, msg, null);
            }
        }

        private void create() {
            if (floats.containsKey(key())) {
                fail("Tag exception. You need to set different EasyFloat tag.");
                return;
            }
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | (hasEditText ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

            FloatWindow window = new FloatWindow(app, wm, params, this);
            LayoutInflater.from(app).inflate(layoutId, window.root, true);
            if (invokeView != null) {
                invokeView.invoke(window.root);
            }
            window.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (locationSet) {
                params.x = locationX;
                params.y = locationY;
            } else {
                int screenW = app.getResources().getDisplayMetrics().widthPixels;
                int screenH = app.getResources().getDisplayMetrics().heightPixels;
                int w = window.root.getMeasuredWidth();
                int h = window.root.getMeasuredHeight();
                int horizontal = Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR)
                        & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                params.x = offsetX + (horizontal == Gravity.RIGHT ? screenW - w
                        : horizontal == Gravity.CENTER_HORIZONTAL ? (screenW - w) / 2 : 0);
                params.y = offsetY + (vertical == Gravity.BOTTOM ? screenH - h
                        : vertical == Gravity.CENTER_VERTICAL ? (screenH - h) / 2 : 0);
            }
            wm.addView(window.root, params);
            floats.put(key(), window);
            watchActivities(app);
            if (callbacks != null) {
                callbacks.createdResult(true, null, window.root);
                callbacks.show(window.root);
            }
            if (appFloatAnimator != null) {
                Animator enter = appFloatAnimator.enterAnim(window.root, params, wm, sidePattern);
                if (enter != null) {
                    enter.start();
                }
            }
        }
    }

    private static void watchActivities(Context app) {
        if (lifecycle != null || !(app instanceof Application)) {
            return;
        }
        application = (Application) app;
        startedActivities = 0;
        lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                for (FloatWindow window : floats.values()) {
                    window.setVisible(!window.filters.contains(activity.getClass()));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities = Math.max(0, startedActivities - 1);
                if (startedActivities == 0) {
                    for (FloatWindow window : floats.values()) {
                        window.setVisible(true);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycle);
    }

    /** One shown float: its frame, window parameters and settings. */
    private static final class FloatWindow {
        final WindowManager windowManager;
        final WindowManager.LayoutParams params;
        final OnFloatCallbacks callbacks;
        final Set<Class<?>> filters;
        final SidePattern sidePattern;
        final boolean dragEnable;
        final FrameLayout root;
        private final int touchSlop;
        private float lastX;
        private float lastY;
        private boolean dragging;

        FloatWindow(Context context, WindowManager windowManager, WindowManager.LayoutParams params, Builder config) {
            this.windowManager = windowManager;
            this.params = params;
            this.callbacks = config.callbacks;
            this.filters = new HashSet<>(config.filters);
            this.sidePattern = config.sidePattern;
            this.dragEnable = config.dragEnable;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.root = new FrameLayout(context) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent event) {
                    return touch(event) || super.onInterceptTouchEvent(event);
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    touch(event);
                    return true;
                }
            };
        }

        void setVisible(boolean visible) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (root.getVisibility() == visibility) {
                return;
            }
            root.setVisibility(visibility);
            if (callbacks != null) {
                if (visible) {
                    callbacks.show(root);
                } else {
                    callbacks.hide(root);
                }
            }
        }

        /** Moves the window with the finger; true once the touch has become a drag. */
        boolean touch(MotionEvent event) {
            if (callbacks != null) {
                callbacks.touchEvent(root, event);
            }
            if (!dragEnable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return false;
                    }
                    dragging = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    params.x += (int) dx;
                    params.y += (int) dy;
                    windowManager.updateViewLayout(root, params);
                    if (callbacks != null) {
                        callbacks.drag(root, event);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
                        int screenW = root.getResources().getDisplayMetrics().widthPixels;
                        params.x = params.x + root.getWidth() / 2 < screenW / 2 ? 0 : screenW - root.getWidth();
                        windowManager.updateViewLayout(root, params);
                    }
                    if (callbacks != null) {
                        callbacks.dragEnd(root);
                    }
                    return true;
                default:
                    return dragging;
            }
        }
    }
}
