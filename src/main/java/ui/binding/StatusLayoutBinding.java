/*
 * Binding for status_layout, exposing only its LinearLayout root. bind does no ID lookups and just
 * casts the root, so the only way it fails is a root of another type. inflate inflates the layout
 * detached and adds it to the parent when attachToParent is true.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.status_layout.
 */
public final class StatusLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public StatusLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static StatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching happens on the next
        // lines.
        View root = inflater.inflate(R.layout.status_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusLayoutBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new StatusLayoutBinding((LinearLayout) rootView);
    }
}
