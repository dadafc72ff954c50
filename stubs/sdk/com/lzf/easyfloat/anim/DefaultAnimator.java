package com.lzf.easyfloat.anim;

import com.lzf.easyfloat.interfaces.OnFloatAnimator;

/**
 * Stand-in for EasyFloat's default animator of in-activity floats. (The stand-in shows only
 * system-overlay floats, so it is kept for the builder.)
 */
public class DefaultAnimator implements OnFloatAnimator {
}
