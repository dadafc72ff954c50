/*
 * Wraps one item_paytype row, exposing its payment icon and selected-mark image under a
 * LinearLayout root. inflate builds the row, optionally adds it to a parent, and passes it to
 * bind. bind checks the two ids and either returns the binding or throws naming the first one it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_paytype.
 */
public final class PayTypeItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivPayIcon;

    @NonNull
    public final ImageView ivSelected;

    public PayTypeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPayIcon,
                              @NonNull ImageView ivSelected) {
        this.rootView = rootView;
        this.ivPayIcon = ivPayIcon;
        this.ivSelected = ivSelected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PayTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container from which to build the root's layout
        // params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PayTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_paytype, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PayTypeItemBinding bind(@NonNull View rootView) {
        int id;
        // If iv_pay_icon is found but iv_selected is not, the second break leaves id at
        // R.id.iv_selected and the message names that id.
        missingId: {
            id = R.id.iv_pay_icon;
            ImageView ivPayIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPayIcon == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            // The cast fails with ClassCastException, not the missing-view exception, if the row's
            // top element is not a LinearLayout.
            return new PayTypeItemBinding((LinearLayout) rootView, ivPayIcon, ivSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
