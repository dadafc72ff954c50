/*
 * Binding for item_emoji_point: a FrameLayout root with one child view, point. inflate inflates
 * the layout detached and optionally adds it to the parent, then bind resolves point by ID. A
 * layout without point makes bind throw a NullPointerException that names the ID.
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
 * View binding for R.layout.item_emoji_point.
 */
public final class EmojiPointBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final View point;

    public EmojiPointBinding(@NonNull FrameLayout rootView, @NonNull View point) {
        this.rootView = rootView;
        this.point = point;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmojiPointBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static EmojiPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps root as the item's own FrameLayout.
        View root = inflater.inflate(R.layout.item_emoji_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmojiPointBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.point;
            // Typed as a plain View, so any view class under that ID is accepted.
            View point = ViewBindings.findChildViewById(rootView, id);
            if (point == null) {
                break missingId;
            }

            // The only cast is on the root, which must be a FrameLayout.
            return new EmojiPointBinding((FrameLayout) rootView, point);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
