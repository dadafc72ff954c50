/*
 * Holds typed references into the audio_window layout: the FrameLayout root and its nested
 * content, which is bound through AudioWindowContentBinding. Both inflate overloads inflate the
 * layout detached, add it to the parent themselves when asked, then pass the root to bind. bind
 * looks up the required child and fails with a NullPointerException naming the missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.audio_window.
 */
public final class AudioWindowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout parent;

    @NonNull
    public final AudioWindowContentBinding content;

    public AudioWindowBinding(@NonNull FrameLayout parent,
                              @NonNull AudioWindowContentBinding content) {
        this.parent = parent;
        this.content = content;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return parent;
    }

    @NonNull
    public static AudioWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static AudioWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets it supply layout params while keeping the returned
        // view as the layout's own root, which bind then casts.
        View root = inflater.inflate(R.layout.audio_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioWindowBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out with id still holding the ID that was missing,
        // so the single error path below can name it.
        missingId: {
            id = R.id.llt_root_audio_window;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            AudioWindowContentBinding binding_content = AudioWindowContentBinding.bind(content);

            // The cast requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new AudioWindowBinding((FrameLayout) rootView, binding_content);
        }
        // Turns the numeric ID into its resource name, such as package:id/name, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
