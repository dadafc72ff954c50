/*
 * Binds the diamonds screen's views from activity_diamonds: a back arrow, the balance label, the
 * balance row and its amount text, and the RecyclerView of goods. The inflate overloads build the
 * tree, and bind resolves the five children by id in a fixed order. bind returns a binding only
 * when all are present; otherwise it throws, naming the first missing id. The balance row is
 * itself a LinearLayout and is found by its own id, like the views inside it.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding for R.layout.activity_diamonds.
 */
public final class DiamondsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final TextView balanceLabel;

    /**
     * The row holding the balance, typed LinearLayout; the lookup's result is assigned to this
     * type, so the layout must declare it as one.
     */
    @NonNull
    public final LinearLayout balanceLayout;

    @NonNull
    public final TextView balanceText;

    @NonNull
    public final RecyclerView goodsList;

    public DiamondsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                           @NonNull TextView balanceLabel, @NonNull LinearLayout balanceLayout,
                           @NonNull TextView balanceText, @NonNull RecyclerView goodsList) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.balanceLabel = balanceLabel;
        this.balanceLayout = balanceLayout;
        this.balanceText = balanceText;
        this.goodsList = goodsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiamondsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static DiamondsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value equal to the inflated root, which bind needs;
        // LayoutInflater with true would return parent instead.
        View root = inflater.inflate(R.layout.activity_diamonds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiamondsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, so a break here leaves the failing id for the
        // error message.
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.balance_label;
            TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (balanceLabel == null) {
                break missingId;
            }

            id = R.id.balance_layout;
            LinearLayout balanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (balanceLayout == null) {
                break missingId;
            }

            // balance_text is looked up from rootView like the others, not from balanceLayout, so
            // it only has to be somewhere in the tree under rootView.
            id = R.id.balance_text;
            TextView balanceText = ViewBindings.findChildViewById(rootView, id);
            if (balanceText == null) {
                break missingId;
            }

            id = R.id.goods_list;
            RecyclerView goodsList = ViewBindings.findChildViewById(rootView, id);
            if (goodsList == null) {
                break missingId;
            }

            // All five children exist at this point; rootView must be a LinearLayout or the cast
            // throws ClassCastException.
            return new DiamondsBinding((LinearLayout) rootView, ivBackUp, balanceLabel,
                balanceLayout, balanceText, goodsList);
        }
        // Converts the failing id to its resource name, in the form package:id/goods_list, for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
