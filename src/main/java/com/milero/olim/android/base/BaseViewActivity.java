package com.milero.olim.android.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.common.view.PageStateView;

import util.StatusBarUtils;

/**
 * Base of the app's screens. {@link #onCreate} sets the content from {@link #createBinding()}, then
 * calls {@link #initView}, {@link #initView2}, {@link #initEvents} and {@link #initData}, in that
 * order. A screen whose {@link #usePageStateView()} is true gets a {@link PageStateView} laid over
 * its content ({@link #pageStateView}).
 */
public abstract class BaseViewActivity<VB extends ViewBinding> extends AppCompatActivity {

    public VB binding;

    /** Set when {@link #usePageStateView()} is true. */
    public PageStateView pageStateView;

    private Dialog loadingDialog;

    /** The screen's view binding, inflated from its layout. */
    public abstract VB createBinding();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            StatusBarUtils.applyStatusBar(this, false, true);
        }
        binding = createBinding();
        View root = binding.getRoot();
        if (usePageStateView()) {
            FrameLayout frame = new FrameLayout(this);
            frame.addView(root, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageStateView = new PageStateView(this);
            frame.addView(pageStateView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(frame);
        } else {
            setContentView(root);
        }
        initView(savedInstanceState);
        initView2(savedInstanceState);
        initEvents(savedInstanceState);
        initData();
    }

    /** Sets up the views. */
    public void initView(Bundle savedInstanceState) {
    }

    /** Sets up the views (the name some screens use). */
    public void initView2(Bundle savedInstanceState) {
    }

    /** Sets the listeners. */
    public void initEvents(Bundle savedInstanceState) {
    }

    /** Loads the data; runs last. */
    public void initData() {
    }

    /** Whether the content is drawn under a transparent status bar. */
    public boolean isTransparentStatusBar() {
        return false;
    }

    /** Whether the screen gets a {@link PageStateView}. */
    public boolean usePageStateView() {
        return false;
    }

    /**
     * Whether the back key may finish the screen when it is the last one of the app; if not, the
     * app goes to the background instead.
     */
    public boolean canFinishOnBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot() && !canFinishOnBack()) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    /** A modal progress indicator. */
    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
