/*
 * Binds the fragment_ranklist layout: a RelativeLayout root holding a refresh layout, a page state
 * view and a RecyclerView. Both inflate overloads end in bind. bind checks the three children in
 * the order refresh layout, page state view, list, and builds the instance only when every lookup
 * succeeds. A missing child raises a NullPointerException with that child's resource name, so
 * callers never receive a binding with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

public final class RankListBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final PageStateView pageStateView;

    @NonNull
    public final RecyclerView rankList;

    public RankListBinding2(@NonNull RelativeLayout rootView,
                            @NonNull MiloRefreshLayout refreshLayout, @NonNull PageStateView pageStateView,
                            @NonNull RecyclerView rankList) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.pageStateView = pageStateView;
        this.rankList = rankList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankListBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankListBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater size the root's layout params for
        // that parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_ranklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankListBinding2 bind(@NonNull View rootView) {
        // Because id is overwritten before each lookup, the error message reports only the first
        // missing child. For example, if both the page state view and the list are absent, only
        // PageStateView is named.
        int id;
        missingId: {
            // The lookup matches descendants of rootView at any depth, but never rootView itself.
            id = R.id.BR_rankList;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.PageStateView;
            PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
            if (pageStateView == null) {
                break missingId;
            }

            id = R.id.rv_rankList;
            RecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
            if (rankList == null) {
                break missingId;
            }

            return new RankListBinding2((RelativeLayout) rootView, refreshLayout, pageStateView,
                    rankList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
