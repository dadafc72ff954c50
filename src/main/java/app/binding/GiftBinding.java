/*
 * Binds R.layout.item_personal_gift, whose LinearLayout root holds an ImageView under iv_gift and
 * a TextView under tv_count. inflate builds the tree and hands it to bind, which looks up both
 * children by id and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_personal_gift.
 */
public final class GiftBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final TextView tvCount;

    public GiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGift,
                       @NonNull TextView tvCount) {
        this.rootView = rootView;
        this.ivGift = ivGift;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static GiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params that suit parent
        // while leaving the actual attaching to the caller or to addView below.
        View root = inflater.inflate(R.layout.item_personal_gift, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftBinding bind(@NonNull View rootView) {
        // Set before each lookup, so that after a break it still holds the id that was not found.
        int id;
        missingId: {
            id = R.id.iv_gift;
            ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
            if (ivGift == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a different outermost element in the layout throws
            // ClassCastException here.
            return new GiftBinding((LinearLayout) rootView, ivGift, tvCount);
        }
        // Converts the failing id to its resource name, for example <package>:id/tv_count if only
        // the count text is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
