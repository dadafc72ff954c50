package com.lzf.easyfloat.interfaces;

/**
 * Stand-in for EasyFloat's animator of in-activity floats. The stand-in shows only system-overlay
 * floats, so it never animates one and the type is only named.
 */
public interface OnFloatAnimator {
}
