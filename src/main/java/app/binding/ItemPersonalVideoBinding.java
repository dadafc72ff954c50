/*
 * Binds item_personal_video: a FrameLayout root, an ImageView under iv_img, a LinearLayout under
 * ll_mask and an ImageView under iv_delete. inflate creates the tree and passes it to bind. bind
 * resolves those children in that order and constructs the binding only when all three exist. The
 * first absent child is reported by resource name in a NullPointerException.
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
 * View binding for R.layout.item_personal_video.
 */
public final class ItemPersonalVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Filled from R.id.iv_img, so a layout change must keep that id for this field to bind.
     */
    @NonNull
    public final ImageView ivCover;

    /**
     * Holds the LinearLayout found under R.id.ll_mask.
     */
    @NonNull
    public final LinearLayout ivMask;

    @NonNull
    public final ImageView ivDelete;

    public ItemPersonalVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
                                    @NonNull LinearLayout ivMask, @NonNull ImageView ivDelete) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivMask = ivMask;
        this.ivDelete = ivDelete;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonalVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemPersonalVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_personal_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPersonalVideoBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is iv_img, ll_mask, iv_delete; with both ll_mask and iv_delete absent the
        // message names ll_mask, because the block is left at the first null.
        missingId: {
            id = R.id.iv_img;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ll_mask;
            LinearLayout ivMask = ViewBindings.findChildViewById(rootView, id);
            if (ivMask == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            // All three children were found; the root is cast to FrameLayout, which throws
            // ClassCastException for a different root type.
            return new ItemPersonalVideoBinding((FrameLayout) rootView, ivCover, ivMask, ivDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
