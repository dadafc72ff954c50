/*
 * Inflates a layout with a LayoutInflater taken from the group's context; root and attachToRoot
 * alone decide whether and where the view is attached.
 */
package com.milero.olim.android.base.base1.home.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
    public static View inflateView(ViewGroup group, int layoutResID, ViewGroup root, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        return inflater.inflate(layoutResID, root, attachToRoot);
    }
}
