package com.milero.olim.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.milero.olim.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the state of a page: loading, empty, error (with a retry button) or its content. The
 * content views are given to it; they are visible only in the content state, and this view is
 * visible only in the other states.
 */
public class PageStateView extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    /** Called when the user taps retry on the error state. */
    public interface ClickRefreshListener {
        void onRefresh();
    }

    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private View emptyView;
    private ImageView emptyImage;
    private View errorView;
    private ClickRefreshListener refreshListener;
    private int state = STATE_CONTENT;

    public PageStateView(Context context) {
        this(context, null);
    }

    public PageStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_page_state, this, true);
        loadingView = findViewById(R.id.page_state_loading);
        emptyView = findViewById(R.id.page_state_empty);
        emptyImage = findViewById(R.id.page_state_empty_image);
        errorView = findViewById(R.id.page_state_error);
        OnClickListener retry = v -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        };
        findViewById(R.id.page_state_retry).setOnClickListener(retry);
        errorView.setOnClickListener(retry);
        setVisibility(GONE);
    }

    // ---- the content views ----

    /** Sets the views that make up the page's content. */
    public void setContentViews(View... views) {
        contentViews.clear();
        Collections.addAll(contentViews, views);
        apply();
    }

    public void bindViews(View... views) {
        setContentViews(views);
    }

    public void bind(View... views) {
        setContentViews(views);
    }

    public void attach(View... views) {
        setContentViews(views);
    }

    public void attachContentView(View... views) {
        setContentViews(views);
    }

    public void bindRefreshLayout(View... views) {
        setContentViews(views);
    }

    /** Starts the page in the loading state. */
    public void initialize() {
        showLoading();
    }

    public void setOnClickRefreshListener(ClickRefreshListener listener) {
        this.refreshListener = listener;
    }

    // ---- the states ----

    public int getState() {
        return state;
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showLoadingState() {
        showLoading();
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showContentState() {
        showContent();
    }

    public void showEmpty() {
        emptyImage.setVisibility(GONE);
        setState(STATE_EMPTY);
    }

    /** The empty state with the given picture. */
    public void showEmpty(@DrawableRes int imageRes) {
        emptyImage.setImageResource(imageRes);
        emptyImage.setVisibility(VISIBLE);
        setState(STATE_EMPTY);
    }

    public void showEmptyState() {
        showEmpty();
    }

    /** Data came: the content shows, from whatever state. */
    public void hideEmptyState() {
        showContent();
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    public void showErrorState() {
        showError();
    }

    private void setState(int newState) {
        state = newState;
        apply();
    }

    private void apply() {
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        for (View view : contentViews) {
            if (view != null) {
                view.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
    }
}
