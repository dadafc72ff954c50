/*
 * Binds the activity_ranklist layout: a refresh layout, a page state view and the RecyclerView for
 * the list. inflate creates the tree and calls bind. bind fetches the three children by id,
 * failing with a NullPointerException that names the first missing id. An instance exists only
 * after all three were found and the root was cast to RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RankListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final PageStateView pageState;

    @NonNull
    public final RecyclerView rvRankList;

    public RankListBinding(@NonNull RelativeLayout rootView,
            @NonNull MiloRefreshLayout refreshLayout, @NonNull PageStateView pageState,
            @NonNull RecyclerView rvRankList) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.pageState = pageState;
        this.rvRankList = rvRankList;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root. When attachToParent is
        // true, parent must be non-null, because it receives the view through addView.
        View root = inflater.inflate(R.layout.activity_ranklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankListBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // The refreshLayout field is filled from R.id.BR_rankList, and pageState from
            // R.id.PageStateView. Renaming a layout id means changing these constants, not the
            // fields.
            id = R.id.BR_rankList;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.PageStateView;
            PageStateView pageState = ViewBindings.findChildViewById(rootView, id);
            if (pageState == null) {
                break missingId;
            }

            id = R.id.rv_rankList;
            RecyclerView rvRankList = ViewBindings.findChildViewById(rootView, id);
            if (rvRankList == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. A root that is not a RelativeLayout
            // still fails here with ClassCastException.
            return new RankListBinding((RelativeLayout) rootView, refreshLayout, pageState,
                    rvRankList);
        }
        // id names the lookup that broke out of the block. For a missing rv_rankList, the message
        // ends in "id/rv_rankList".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
