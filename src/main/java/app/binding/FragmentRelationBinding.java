/*
 * Binds the views of R.layout.fragment_relation: a search field, a tip view, a RecyclerView and
 * two included sub-layouts. bind finds each required child by id in order. For the two includes,
 * it passes the found view to that sub-layout's binding class and stores the resulting binding
 * rather than the raw view. The first missing id ends the lookups with a NullPointerException that
 * names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.fragment_relation.
 */
public final class FragmentRelationBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final EditText etSearch;

    /**
     * Kept as a plain View, so any view class declared under tip_view satisfies the lookup.
     */
    @NonNull
    public final View tipView;

    @NonNull
    public final RecyclerView rvRelation;

    /**
     * Nested binding built from the view found under layout_error; its children are reached
     * through this object rather than through fields here.
     */
    @NonNull
    public final ErrorViewBinding error;

    @NonNull
    public final LoadLayoutBinding loading;

    public FragmentRelationBinding(@NonNull FrameLayout rootView, @NonNull EditText etSearch,
                                   @NonNull View tipView, @NonNull RecyclerView rvRelation,
                                   @NonNull ErrorViewBinding error,
                                   @NonNull LoadLayoutBinding loading) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.tipView = tipView;
        this.rvRelation = rvRelation;
        this.error = error;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRelationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static FragmentRelationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for layout params; attaching is done separately so that the
        // returned view stays the layout's FrameLayout root.
        View root = inflater.inflate(R.layout.fragment_relation, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRelationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.tip_view;
            View tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }

            id = R.id.rv_relation;
            RecyclerView rvRelation = ViewBindings.findChildViewById(rootView, id);
            if (rvRelation == null) {
                break missingId;
            }

            id = R.id.layout_error;
            // Only the include's top view is looked up by id here; the nested bind on the next
            // step resolves the views inside it.
            View error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }
            ErrorViewBinding binding_error = ErrorViewBinding.bind(error);

            id = R.id.layout_loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // The loading include is bound only after the error include has been bound, so its
            // lookup comes later in the order.
            LoadLayoutBinding binding_loading = LoadLayoutBinding.bind(loading);

            // The root is cast to FrameLayout only after both nested bindings exist.
            return new FragmentRelationBinding((FrameLayout) rootView, etSearch, tipView,
                rvRelation, binding_error, binding_loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
