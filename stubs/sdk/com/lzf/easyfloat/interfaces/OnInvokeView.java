package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Stand-in for EasyFloat's hook: called with the float's view once its layout is inflated. */
public interface OnInvokeView {
    void invoke(View view);
}
