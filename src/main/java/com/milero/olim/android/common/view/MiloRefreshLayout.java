package com.milero.olim.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/** The app's pull-to-refresh / load-more layout. */
public class MiloRefreshLayout extends SmartRefreshLayout {

    /** Told when the user pulls to refresh or reaches the end of the list. */
    public interface RefreshListener {
        void onRefresh(MiloRefreshLayout refreshLayout);

        default void onLoadMore(MiloRefreshLayout refreshLayout) {
        }
    }

    public MiloRefreshLayout(Context context) {
        super(context);
    }

    public MiloRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMiloRefreshListener(final RefreshListener listener) {
        setOnRefreshLoadMoreListener(listener == null ? null : new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listener.onRefresh(MiloRefreshLayout.this);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                listener.onLoadMore(MiloRefreshLayout.this);
            }
        });
    }

    public void setMiloRefreshEnabled(boolean enabled) {
        setEnableRefresh(enabled);
    }

    public void setMiloLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    /** A load-more is running. */
    public boolean isLoadingMore() {
        return isLoading();
    }

    /** The list has been marked as having no more data. */
    public boolean isNoMoreData() {
        return mFooterNoMoreData;
    }

    /** Starts a load-more as if the user had reached the end. */
    public void loadMore() {
        autoLoadMore();
    }
}
