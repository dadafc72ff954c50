/*
 * Wraps the activity_splash layout, whose root is a FrameLayout, in a binding that exposes only
 * that root. inflate builds the tree, optionally adds it to a parent, and then bind wraps it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_splash.
 */
public final class SplashActivityBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public SplashActivityBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashActivityBinding bind(@NonNull View rootView) {
        // No child views are looked up, so binding never reports a missing id. The cast still
        // throws ClassCastException if the given view is not a FrameLayout.
        return new SplashActivityBinding((FrameLayout) rootView);
    }
}
