/*
 * Binds the views of the activity_pay layout to final fields so callers read them without lookups:
 * close and icon images, name, price row with its extra text, payment-type list, confirm button
 * and loading overlay. inflate creates the tree and forwards it to bind. bind resolves nine ids in
 * a fixed order. It either returns a binding holding every view or throws for the first id that is
 * absent. Once built, a binding never changes, because each field is final and assigned only in
 * the constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_pay.
 */
public final class PayActivityBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView priceExtra;

    @NonNull
    public final RecyclerView rvPayType;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final FrameLayout loadingView;

    /**
     * Only assigns the ten views; the non-null promise on each field depends on the caller, such
     * as bind, having resolved every view first.
     */
    public PayActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
                              @NonNull ImageView ivIcon, @NonNull TextView tvName,
                              @NonNull LinearLayout priceLayout, @NonNull TextView tvPrice,
                              @NonNull TextView priceExtra, @NonNull RecyclerView rvPayType,
                              @NonNull TextView btnConfirm, @NonNull FrameLayout loadingView) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.priceLayout = priceLayout;
        this.tvPrice = tvPrice;
        this.priceExtra = priceExtra;
        this.rvPayType = rvPayType;
        this.btnConfirm = btnConfirm;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent. No layout params come from a container and the
        // view is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the root gets layout params built from
        // the parent while attaching is left to the explicit addView below. With attachToParent
        // true and a null parent, that addView fails with NullPointerException.
        View root = inflater.inflate(R.layout.activity_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PayActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so when a lookup returns null and breaks out
        // of this block, id names the view that was missing. Example: if iv_close and iv_icon are
        // found but tv_name is not, the break leaves id equal to R.id.tv_name and the later views
        // are never searched.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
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

            id = R.id.price_extra;
            TextView priceExtra = ViewBindings.findChildViewById(rootView, id);
            if (priceExtra == null) {
                break missingId;
            }

            id = R.id.rv_pay_type;
            RecyclerView rvPayType = ViewBindings.findChildViewById(rootView, id);
            if (rvPayType == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.loading_view;
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root cast assumes activity_pay's top element is a FrameLayout; it is checked
            // only here, after all nine lookups succeed.
            return new PayActivityBinding((FrameLayout) rootView, ivClose, ivIcon, tvName,
                priceLayout, tvPrice, priceExtra, rvPayType, btnConfirm, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
