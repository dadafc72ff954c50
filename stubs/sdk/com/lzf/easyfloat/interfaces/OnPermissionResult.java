package com.lzf.easyfloat.interfaces;

/** Stand-in for EasyFloat's overlay-permission result: whether the user granted it. */
public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
