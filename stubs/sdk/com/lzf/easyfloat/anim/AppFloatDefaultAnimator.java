package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;

/**
 * Stand-in for EasyFloat's default animator of system-overlay floats: slides the window in from
 * the nearer screen side by moving its x position.
 */
public class AppFloatDefaultAnimator implements OnAppFloatAnimator {

    /**
     * Only the enter slide is given; the library's default animator also slides the float out when
     * it is dismissed.
     */
    @Override
    public Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager,
            SidePattern sidePattern) {
        return slide(view, params, windowManager, offScreenX(view, params), params.x);
    }

    private static int offScreenX(View view, WindowManager.LayoutParams params) {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        return params.x + width / 2 < screenWidth / 2 ? -width : screenWidth;
    }

    private static Animator slide(View view, WindowManager.LayoutParams params, WindowManager windowManager,
            int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(500);
        animator.addUpdateListener(a -> {
            if (view.isAttachedToWindow()) {
                params.x = (int) a.getAnimatedValue();
                windowManager.updateViewLayout(view, params);
            }
        });
        return animator;
    }
}
