/*
 * Base screen that blocks screen capture of its window and exposes itself through the that field.
 * It also picks a status bar style from how bright the theme's primary colour is.
 */
package com.milero.michat.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.milero.olim.android.R;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import color.ColorTools;

import util.StatusBarUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null until onCreate runs.
     */
    public BaseActivity that;

    //获取主题色
    public int getColorPrimaryRes() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // Returns the resource id rather than the colour, so colorPrimary must reference a colour
        // resource for getColor to resolve it.
        return value.resourceId;
    }

    //初始化状态栏
    public void initStatusBar() {
        int colorRes = getColorPrimaryRes();
        int primaryColor = getResources().getColor(colorRes);
        boolean isLightColor = isLightColor(primaryColor);
        if (isLightColor) {
            StatusBarUtils.applyStatusBar(this, true, false);
        } else {
            StatusBarUtils.applyStatusBar(this, false, false);
        }
    }

    public boolean isLightColor(@ColorInt int color) {
        // The threshold is inclusive: a luminance of exactly 0.5 counts as light.
        return ColorTools.luminance(color) >= 0.5;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        that = this;
        // Runs after super.onCreate so the theme and window are already set up.
        initStatusBar();
    }

    public void onNavBack(View sender) {
        finish();
    }
}
