/*
 * Binds the item_msg_image_left layout: an image, a lock overlay, a price row with its text, and a
 * progress bar, all held as fields. inflate creates the tree and optionally adds it to a parent,
 * then calls bind. bind resolves the five children by id in a fixed order. It returns the binding
 * only when every child is present, and otherwise throws with the resource name of the first
 * missing one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_msg_image_left.
 */
public final class ItemPrivatePhotoBinding implements ViewBinding {
    /**
     * This is the root of the inflated item, and callers add it to a list or container through
     * getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView lockView;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final ProgressBar loadingView;

    public ItemPrivatePhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
                                   @NonNull ImageView lockView, @NonNull LinearLayout priceLayout,
                                   @NonNull TextView tvPrice, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.lockView = lockView;
        this.priceLayout = priceLayout;
        this.tvPrice = tvPrice;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attach false lets the parent supply layout params
        // without adding the view twice when attachToParent is true.
        View root = inflater.inflate(R.layout.item_msg_image_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrivatePhotoBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup so that the code after the block can report exactly
        // which view stopped the binding.
        missingId: {
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.lock_view;
            ImageView lockView = ViewBindings.findChildViewById(rootView, id);
            if (lockView == null) {
                break missingId;
            }

            id = R.id.price_layout;
            LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.loading_view;
            // The loading indicator is looked up last, so if both it and an earlier view were
            // absent, the message names the earlier one.
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The constructor receives the views in the same order they were looked up. The root
            // is cast here, so a non-LinearLayout root fails only after all five lookups succeed.
            return new ItemPrivatePhotoBinding((LinearLayout) rootView, ivImage, lockView,
                priceLayout, tvPrice, loadingView);
        }
        // The NullPointerException carries the resource name, not the raw integer id, so the
        // missing view can be found in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
