package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;

/** Stand-in for EasyFloat's animator of system-overlay floats: the enter animation. */
public interface OnAppFloatAnimator {
    Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager,
            SidePattern sidePattern);
}
