package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.lzf.easyfloat.enums.SidePattern;

/** Stand-in for EasyFloat's animator of in-activity floats: the enter and exit animations. */
public interface OnFloatAnimator {
    Animator enterAnim(View view, ViewGroup parentView, SidePattern sidePattern);

    Animator exitAnim(View view, ViewGroup parentView, SidePattern sidePattern);
}
