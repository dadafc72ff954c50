/*
 * Wraps the item_msg_ask_gift_left layout, keeping its LinearLayout root, a TextView and a
 * RecyclerView in final fields. Both inflate overloads route through bind, which looks up tv_hope
 * and then rv_gifts and throws NullPointerException naming the first one not found.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_msg_ask_gift_left.
 */
public final class ItemAskGiftBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvHope;

    /**
     * Bound as a plain RecyclerView; no adapter or layout manager is set here, so callers
     * configure it after binding.
     */
    @NonNull
    public final RecyclerView rvGifts;

    public ItemAskGiftBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHope,
                              @NonNull RecyclerView rvGifts) {
        this.rootView = rootView;
        this.tvHope = tvHope;
        this.rvGifts = rvGifts;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAskGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemAskGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater give the item root LayoutParams for
        // that parent; addView below attaches only on request.
        View root = inflater.inflate(R.layout.item_msg_ask_gift_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAskGiftBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If tv_hope is missing, rv_gifts is never searched and the exception names tv_hope.
            id = R.id.tv_hope;
            TextView tvHope = ViewBindings.findChildViewById(rootView, id);
            if (tvHope == null) {
                break missingId;
            }

            id = R.id.rv_gifts;
            RecyclerView rvGifts = ViewBindings.findChildViewById(rootView, id);
            if (rvGifts == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; the cast requires the item layout's root to
            // be a LinearLayout.
            return new ItemAskGiftBinding((LinearLayout) rootView, tvHope, rvGifts);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
