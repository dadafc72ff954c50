/*
 * Holds typed references to the fragment_recommend_list views: a MiloRefreshLayout, a RecyclerView
 * and a FrameLayout loading view under a FrameLayout root. Callers either inflate or pass an
 * existing root to bind. bind resolves each child by ID in a fixed order and either returns a
 * complete holder or throws, so a returned holder has no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;

/**
 * View binding for R.layout.fragment_recommend_list.
 */
public final class RecommendBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout loadingView;

    public RecommendBinding(@NonNull FrameLayout rootView, @NonNull MiloRefreshLayout refreshLayout,
                            @NonNull RecyclerView recyclerView, @NonNull FrameLayout loadingView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static RecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the inflated root itself rather than parent;
        // attaching is left to the addView step below.
        View root = inflater.inflate(R.layout.fragment_recommend_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for every failed lookup, and id still names the view
        // being sought when the break happens. For example, if refreshLayout and recyclerView are
        // found but loading_view is not, id holds R.id.loading_view and the exception names that
        // entry.
        missingId: {
            id = R.id.refreshLayout;
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The cast expects the layout's top element to be a FrameLayout; any other root type
            // fails here with a ClassCastException.
            return new RecommendBinding((FrameLayout) rootView, refreshLayout, recyclerView,
                loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
