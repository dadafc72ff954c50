package com.lzf.easyfloat.enums;

/**
 * Stand-in for EasyFloat's show pattern: where the float is shown. The stand-in knows one: ALL_TIME,
 * a system-overlay float that stays while the app is in the foreground or background.
 */
public enum ShowPattern {
    ALL_TIME
}
