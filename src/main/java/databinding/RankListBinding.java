package databinding;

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

/**
 * View binding for R.layout.fragment_ranklist.
 */
public final class RankListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rankList;

    @NonNull
    public final PageStateView pageStateView;

    public RankListBinding(@NonNull RelativeLayout rootView,
                           @NonNull MiloRefreshLayout refreshLayout, @NonNull RecyclerView rankList,
                           @NonNull PageStateView pageStateView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.rankList = rankList;
        this.pageStateView = pageStateView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static RankListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ranklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankListBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }

    @NonNull
    public static RankListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.BR_rankList;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_rankList;
            RecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
            if (rankList == null) {
                break missingId;
            }

            id = R.id.PageStateView;
            PageStateView pageStateView = ViewBindings.findChildViewById(rootView, id);
            if (pageStateView == null) {
                break missingId;
            }

            return new RankListBinding((RelativeLayout) rootView, refreshLayout, rankList,
                pageStateView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
