/*
 * Binds the match-avatar dialog's layout: a FrameLayout root holding a CircleProgressView and an
 * ImageView, found by id and kept as final fields. inflate builds the layout and passes it to
 * bind. bind throws with the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.view.CircleProgressView;

/**
 * View binding for R.layout.dialog_match_avatar.
 */
public final class AvatarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final CircleProgressView progressView;

    @NonNull
    public final ImageView avatarView;

    public AvatarBinding(@NonNull FrameLayout root, @NonNull CircleProgressView progressView,
                         @NonNull ImageView avatarView) {
        this.root = root;
        this.progressView = progressView;
        this.avatarView = avatarView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static AvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the layout root. Attaching, when asked,
        // is a separate addView on the parent, which must then be non-null.
        View root = inflater.inflate(R.layout.dialog_match_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. The first null breaks out with id still set to the id of the
        // missing view.
        missingId: {
            id = R.id.progress_view;
            CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.avatar_view;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after both children are found; a different root
            // type throws ClassCastException here.
            return new AvatarBinding((FrameLayout) rootView, progressView, avatarView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
