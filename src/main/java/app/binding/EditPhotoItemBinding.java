/*
 * Binds the photo item of the edit-information screen: a FrameLayout root holding one image view.
 * inflate creates the item and passes its root to bind. bind finds iv_photo below the root and
 * wraps both, or throws NullPointerException naming iv_photo if it is absent.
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

/**
 * View binding for R.layout.item_edit_info_photo.
 */
public final class EditPhotoItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivPhoto;

    public EditPhotoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPhoto) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static EditPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached by the inflater; only the addView below attaches it, so it is
        // never added twice.
        View root = inflater.inflate(R.layout.item_edit_info_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditPhotoItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_photo;
            // The search covers only the root's descendants, so the ID must be on a child of the
            // FrameLayout.
            ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the item's root is not a FrameLayout.
            return new EditPhotoItemBinding((FrameLayout) rootView, ivPhoto);
        }
        // With a single lookup, id can only be R.id.iv_photo here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
