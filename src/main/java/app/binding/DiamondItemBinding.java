/*
 * Binds the diamond-purchase list item: a FrameLayout root wrapping a LinearLayout card with an
 * image and three text views. inflate builds the item and passes its root to bind. bind resolves
 * the five children in field order and stops at the first missing ID, throwing
 * NullPointerException that names it. Because the search covers all descendants, views nested
 * inside layout_card are found directly from the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_rv_diamonds_act.
 */
public final class DiamondItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * This card is also a container, so the image and text views below may sit inside it; each is
     * still bound directly rather than through the card.
     */
    @NonNull
    public final LinearLayout layoutCard;

    @NonNull
    public final ImageView ivDiamond;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvHint;

    public DiamondItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutCard,
                              @NonNull ImageView ivDiamond, @NonNull TextView tvNumber,
                              @NonNull TextView tvPrice, @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.layoutCard = layoutCard;
        this.ivDiamond = ivDiamond;
        this.tvNumber = tvNumber;
        this.tvPrice = tvPrice;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiamondItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static DiamondItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent; the addView below attaches it only when requested.
        View root = inflater.inflate(R.layout.item_rv_diamonds_act, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiamondItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step sets id before searching. With tv_price absent but the three earlier views
            // present, the block exits holding R.id.tv_price, and the later tv_hint is never
            // looked up.
            id = R.id.layout_card;
            // findChildViewById searches every level below the root, so nesting depth inside the
            // card does not matter.
            LinearLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutCard == null) {
                break missingId;
            }

            id = R.id.iv_diamond;
            ImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
            if (ivDiamond == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast throws ClassCastException if
            // the root is not a FrameLayout.
            return new DiamondItemBinding((FrameLayout) rootView, layoutCard, ivDiamond, tvNumber,
                tvPrice, tvHint);
        }
        // Only a break reaches this point, so id always names a child that was looked up and not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
