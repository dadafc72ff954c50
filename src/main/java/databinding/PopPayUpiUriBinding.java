/*
 * Holds typed references to the views of the pop_pay_upi_uri layout: a close image and a
 * RecyclerView under a LinearLayout root. Either inflate overload builds the view tree and hands
 * it to bind. bind looks up each required child by id and throws a NullPointerException naming the
 * first id it cannot find. A binding object is therefore only returned when every reference is
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.pop_pay_upi_uri.
 */
public final class PopPayUpiUriBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvUpi;

    public PopPayUpiUriBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
                               @NonNull RecyclerView rvUpi) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvUpi = rvUpi;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopPayUpiUriBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static PopPayUpiUriBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout parameters.
        // Attaching happens separately below, which keeps root as the inflated layout's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.pop_pay_upi_uri, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopPayUpiUriBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup. When a lookup returns null and the block is left, the code
        // after it can then name the exact id that was missing.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv_upi;
            RecyclerView rvUpi = ViewBindings.findChildViewById(rootView, id);
            if (rvUpi == null) {
                break missingId;
            }

            return new PopPayUpiUriBinding((LinearLayout) rootView, ivClose, rvUpi);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
