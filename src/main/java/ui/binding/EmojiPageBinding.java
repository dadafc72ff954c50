/*
 * Binding for emoji_page: a FrameLayout root holding one RecyclerView. inflate inflates the layout
 * detached, attaches it when attachToParent is true, and passes the root to bind. bind finds the
 * RecyclerView by ID and throws a NullPointerException naming that ID if the layout lacks it.
 */
package ui.binding;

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

/**
 * View binding for R.layout.emoji_page.
 */
public final class EmojiPageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    public EmojiPageBinding(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static EmojiPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static EmojiPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater returns the layout's own root rather than the
        // parent, which bind needs for its cast.
        View root = inflater.inflate(R.layout.emoji_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmojiPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup searches the views under rootView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Requires the page's root to be a FrameLayout.
            return new EmojiPageBinding((FrameLayout) rootView, recyclerView);
        }
        // Only reachable when recyclerView was not found, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
