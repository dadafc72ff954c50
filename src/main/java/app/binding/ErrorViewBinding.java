/*
 * Wraps the error-view layout, whose LinearLayout root is the only view bound. inflate creates the
 * layout and hands its root to bind. Because no child IDs are looked up, bind never throws
 * NullPointerException; a root of the wrong type fails with ClassCastException instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.error_view.
 */
public final class ErrorViewBinding implements ViewBinding {
    /**
     * This is the layout's root itself rather than a child, which is why getRoot returns it.
     */
    @NonNull
    public final LinearLayout errorView;

    public ErrorViewBinding(@NonNull LinearLayout errorView) {
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return errorView;
    }

    @NonNull
    public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached; only the addView below attaches it, so it joins parent at
        // most once.
        View root = inflater.inflate(R.layout.error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorViewBinding bind(@NonNull View rootView) {
        // Any LinearLayout is accepted, whatever its children, since nothing is searched by ID.
        return new ErrorViewBinding((LinearLayout) rootView);
    }
}
