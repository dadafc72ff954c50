package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;

/**
 * Stand-in for EasyFloat's default animator of in-activity floats: slides the float in from, and
 * out to, the nearer side of its parent. (The stand-in shows only system-overlay floats, so it is
 * kept for the builder.)
 */
public class DefaultAnimator implements OnFloatAnimator {

    @Override
    public Animator enterAnim(View view, ViewGroup parentView, SidePattern sidePattern) {
        return ObjectAnimator.ofFloat(view, "translationX", offScreen(view, parentView), 0f).setDuration(500);
    }

    @Override
    public Animator exitAnim(View view, ViewGroup parentView, SidePattern sidePattern) {
        return ObjectAnimator.ofFloat(view, "translationX", 0f, offScreen(view, parentView)).setDuration(500);
    }

    private static float offScreen(View view, ViewGroup parent) {
        boolean left = view.getLeft() + view.getWidth() / 2 < parent.getWidth() / 2;
        return left ? -view.getRight() : parent.getWidth() - view.getLeft();
    }
}
