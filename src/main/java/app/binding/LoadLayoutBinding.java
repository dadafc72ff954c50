/*
 * Wraps load_layout, whose root FrameLayout is the one view it exposes, both as loadingView and
 * through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.load_layout.
 */
public final class LoadLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout loadingView;

    public LoadLayoutBinding(@NonNull FrameLayout loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return loadingView;
    }

    @NonNull
    public static LoadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static LoadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false returns the FrameLayout itself, with
        // parent-derived layout params, which bind then casts.
        View root = inflater.inflate(R.layout.load_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadLayoutBinding bind(@NonNull View rootView) {
        // No child lookups are made, so bind cannot fail for missing views; it throws
        // ClassCastException only if rootView is not a FrameLayout.
        return new LoadLayoutBinding((FrameLayout) rootView);
    }
}
