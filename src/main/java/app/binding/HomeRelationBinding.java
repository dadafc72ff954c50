/*
 * Binds the fragment_home_relation layout, which nests two sub-bindings (loadLayout and
 * networkLayout) next to a refresh layout and a RecyclerView. bind finds each container view by id
 * and hands the ll_load and ll_network subtrees to LoadLayoutBinding.bind and
 * NetworkLayoutBinding.bind, so those inner views are wrapped by their own classes. The lookups
 * run in a fixed order, and the first missing id aborts the build with a NullPointerException
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeRelationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LoadLayoutBinding loadLayout;

    @NonNull
    public final NetworkLayoutBinding networkLayout;

    @NonNull
    public final MiloRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvRelation;

    public HomeRelationBinding(@NonNull RelativeLayout rootView,
            @NonNull LoadLayoutBinding loadLayout, @NonNull NetworkLayoutBinding networkLayout,
            @NonNull MiloRefreshLayout refreshLayout, @NonNull RecyclerView rvRelation) {
        this.rootView = rootView;
        this.loadLayout = loadLayout;
        this.networkLayout = networkLayout;
        this.refreshLayout = refreshLayout;
        this.rvRelation = rvRelation;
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
    public static HomeRelationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeRelationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_relation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeRelationBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.ll_load;
            View loadLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadLayout == null) {
                break missingId;
            }
            // The found child becomes the root for LoadLayoutBinding.bind. Anything that nested
            // call throws is not caught here; it leaves this method as it is, not through the
            // missingId message.
            LoadLayoutBinding binding_loadLayout = LoadLayoutBinding.bind(loadLayout);

            id = R.id.ll_network;
            View networkLayout = ViewBindings.findChildViewById(rootView, id);
            if (networkLayout == null) {
                break missingId;
            }
            // Same nesting as loadLayout: the ll_network child is wrapped as a
            // NetworkLayoutBinding, and only this outer lookup's failure is reported with
            // R.id.ll_network.
            NetworkLayoutBinding binding_networkLayout = NetworkLayoutBinding.bind(networkLayout);

            id = R.id.refreshLayout;
            // findChildViewById returns the view cast to the declared type, so a view with this id
            // that is not a MiloRefreshLayout fails with ClassCastException rather than a
            // missing-view error.
            MiloRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_relation;
            RecyclerView rvRelation = ViewBindings.findChildViewById(rootView, id);
            if (rvRelation == null) {
                break missingId;
            }

            // The binding keeps the nested binding objects, not the raw ll_load and ll_network
            // views; callers reach those views through the nested bindings' own fields.
            return new HomeRelationBinding((RelativeLayout) rootView, binding_loadLayout,
                    binding_networkLayout, refreshLayout, rvRelation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
