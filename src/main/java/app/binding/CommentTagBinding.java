/*
 * Binds the comment-tag item layout, whose FrameLayout root holds a single text view. inflate
 * creates the layout and hands its root to bind, which finds tag_text below the root and wraps
 * both. If that ID is absent, bind throws NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_comment_tag.
 */
public final class CommentTagBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tagText;

    public CommentTagBinding(@NonNull FrameLayout rootView, @NonNull TextView tagText) {
        this.rootView = rootView;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static CommentTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater itself; only the addView below attaches it,
        // so it joins parent at most once.
        View root = inflater.inflate(R.layout.item_comment_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentTagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tag_text;
            // The search covers the root's descendants only, so tag_text has to sit on a child of
            // the FrameLayout.
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is given a root that is not a
            // FrameLayout.
            return new CommentTagBinding((FrameLayout) rootView, tagText);
        }
        // R.id.tag_text is the only value id can hold here, so the message always names that
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
