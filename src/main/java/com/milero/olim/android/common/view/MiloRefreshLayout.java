package com.milero.olim.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milero.olim.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * The app's pull-to-refresh / load-more layout. Its header and footer (a line of text) let a pull
 * refresh and the end of the list load more; load-more is on unless a screen turns it off (the
 * home list asks for its first page through {@link #loadMore()}, which refreshes).
 */
public class MiloRefreshLayout extends SmartRefreshLayout {

    /** Told when the user pulls to refresh or reaches the end of the list. */
    public interface RefreshListener {
        void onRefresh(MiloRefreshLayout refreshLayout);

        default void onLoadMore(MiloRefreshLayout refreshLayout) {
        }
    }

    public MiloRefreshLayout(Context context) {
        this(context, null);
    }

    public MiloRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new RefreshHeaderWrapper(label(context)));
        setRefreshFooter(new RefreshFooterWrapper(label(context)));
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setText(R.string.refresh_layout_loading);
        return label;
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

    /** Starts a refresh as if the user had pulled the list down. */
    public void loadMore() {
        autoRefresh();
    }
}
