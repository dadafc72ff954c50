/*
 * Binding for audio_window_content, which exposes only its LinearLayout root as windowView. There
 * are no child IDs to look up, so bind cannot fail on a missing view; it only casts the root.
 * inflate inflates the layout detached and adds it to the parent when attachToParent is true.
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
 * View binding for R.layout.audio_window_content.
 */
public final class AudioWindowContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout windowView;

    public AudioWindowContentBinding(@NonNull LinearLayout windowView) {
        this.windowView = windowView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return windowView;
    }

    @NonNull
    public static AudioWindowContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static AudioWindowContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the returned view is the layout root even when a parent is given.
        View root = inflater.inflate(R.layout.audio_window_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioWindowContentBinding bind(@NonNull View rootView) {
        // AudioWindowBinding calls this with the view it found under llt_root_audio_window; a root
        // that is not a LinearLayout throws ClassCastException.
        return new AudioWindowContentBinding((LinearLayout) rootView);
    }
}
