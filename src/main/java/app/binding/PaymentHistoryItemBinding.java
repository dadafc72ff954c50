/*
 * Binds the item_rv_pay_history layout, giving typed access to its root and five child views: one
 * image and four text views. inflate builds the view tree and hands its root to bind. bind
 * resolves each child by ID in a fixed order and returns a binding only when all five exist, so no
 * field of a returned instance is null. The first absent child stops the search and is reported by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

public final class PaymentHistoryItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView purchased;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView price;

    public PaymentHistoryItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
                                     @NonNull TextView productName, @NonNull TextView purchased, @NonNull TextView time,
                                     @NonNull TextView price) {
        this.rootView = rootView;
        this.icon = icon;
        this.productName = productName;
        this.purchased = purchased;
        this.time = time;
        this.price = price;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards still gives the root
        // layout params derived from the parent. Passing attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.item_rv_pay_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentHistoryItemBinding bind(@NonNull View rootView) {
        // id always holds the ID most recently looked up, so after a break it names the first
        // missing view. The labelled block lets each null check jump straight to the error path
        // below.
        int id;
        missingId: {
            id = R.id.iv_payment_history_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_pay_history_product_name;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            // Example: if the icon and product name are found but this view is absent, the block
            // breaks here with id set to tv_pay_history_purchased. The message then ends with the
            // resource name in package:id/tv_pay_history_purchased form, and time and price are
            // never looked up.
            id = R.id.tv_pay_history_purchased;
            TextView purchased = ViewBindings.findChildViewById(rootView, id);
            if (purchased == null) {
                break missingId;
            }

            id = R.id.tv_pay_history_time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.tv_pay_price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // This cast requires the root to be a RelativeLayout; any other type throws
            // ClassCastException.
            return new PaymentHistoryItemBinding((RelativeLayout) rootView, icon, productName,
                    purchased, time, price);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
