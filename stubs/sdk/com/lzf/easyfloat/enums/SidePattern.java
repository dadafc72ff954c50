package com.lzf.easyfloat.enums;

/**
 * Stand-in for EasyFloat's side pattern: where a dragged float settles. DEFAULT stays where it is
 * dropped; RESULT_HORIZONTAL moves to the nearer left or right edge when the drag ends.
 */
public enum SidePattern {
    DEFAULT, RESULT_HORIZONTAL
}
