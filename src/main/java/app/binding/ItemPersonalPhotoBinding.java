/*
 * Binds item_personal_photo: a FrameLayout root, an ImageView under iv_photo and a LinearLayout
 * under ll_mask. inflate creates the view tree and hands it to bind. bind resolves both children
 * in that order and builds the binding only when both are present. Otherwise it throws a
 * NullPointerException naming the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_personal_photo.
 */
public final class ItemPersonalPhotoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivPhoto;

    /**
     * Holds the LinearLayout found under R.id.ll_mask; its declared type decides what can be
     * called on it.
     */
    @NonNull
    public final LinearLayout ivMask;

    public ItemPersonalPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPhoto,
                                    @NonNull LinearLayout ivMask) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
        this.ivMask = ivMask;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonalPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemPersonalPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_personal_photo, parent, false);
        // addView appends the root as the parent's last child, using the layout params the
        // inflater built from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPersonalPhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_photo;
            ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.ll_mask;
            LinearLayout ivMask = ViewBindings.findChildViewById(rootView, id);
            if (ivMask == null) {
                break missingId;
            }

            // Example: a FrameLayout root containing both ids yields a binding. If ll_mask is
            // missing, id is R.id.ll_mask when the block is left, and the thrown message names it.
            return new ItemPersonalPhotoBinding((FrameLayout) rootView, ivPhoto, ivMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
