/*
 * Holds the six required child views of item_vip as final fields under a FrameLayout root: two
 * LinearLayouts and four TextViews. Both inflate overloads end in bind. bind finds each view by id
 * in field order and builds the binding only when all six are present. If any is absent, bind
 * throws a NullPointerException naming the first id not found. Because bind only looks views up,
 * it can also be called on a view inflated elsewhere, as long as that view's root is a
 * FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_vip.
 */
public final class VipItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutItem;

    @NonNull
    public final LinearLayout layoutInner;

    @NonNull
    public final TextView tvNumber;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPriceText;

    @NonNull
    public final TextView tvHint;

    /**
     * Stores the views as passed and does not check them against the layout; bind is the path that
     * does.
     */
    public VipItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutItem,
                          @NonNull LinearLayout layoutInner, @NonNull TextView tvNumber,
                          @NonNull TextView tvPrice, @NonNull TextView tvPriceText,
                          @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.layoutItem = layoutItem;
        this.layoutInner = layoutInner;
        this.tvNumber = tvNumber;
        this.tvPrice = tvPrice;
        this.tvPriceText = tvPriceText;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static VipItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only lends layout parameters, then attaches by hand if
        // asked. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block to the throw, leaving id set to the view that
        // was not found. For example, if layout_item and layout_inner are found but tv_number is
        // absent, the message names tv_number and the later ids are never checked.
        missingId: {
            id = R.id.layout_item;
            LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutItem == null) {
                break missingId;
            }

            id = R.id.layout_inner;
            LinearLayout layoutInner = ViewBindings.findChildViewById(rootView, id);
            if (layoutInner == null) {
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

            id = R.id.tv_price_text;
            TextView tvPriceText = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceText == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // Reached only when all six views were found. The root must be a FrameLayout for this
            // cast.
            return new VipItemBinding((FrameLayout) rootView, layoutItem, layoutInner, tvNumber,
                tvPrice, tvPriceText, tvHint);
        }
        // Converts the numeric id into its resource name so the exception names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
