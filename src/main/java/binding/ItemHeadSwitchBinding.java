/*
 * Gives callers the views of the item_msg_location_left layout as typed fields, so they need no
 * lookups of their own. Both inflate methods build the tree from that layout and pass its root to
 * bind. bind finds the head layout, the head image and the default layout under that root and
 * builds the binding. If any of them is absent it throws instead, naming the first id it could not
 * find.
 */
package binding;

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
 * View binding for R.layout.item_msg_location_left.
 */
public final class ItemHeadSwitchBinding implements ViewBinding {
    /**
     * bind casts the view it receives to LinearLayout, so a root of any other type fails with a
     * ClassCastException before any field is set.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout headLayout;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final LinearLayout defaultLayout;

    public ItemHeadSwitchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headLayout,
                                 @NonNull ImageView ivHead, @NonNull LinearLayout defaultLayout) {
        this.rootView = rootView;
        this.headLayout = headLayout;
        this.ivHead = ivHead;
        this.defaultLayout = defaultLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeadSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemHeadSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it, and attaching is left
        // to the next step. A null parent is accepted as long as attachToParent is false.
        View root = inflater.inflate(R.layout.item_msg_location_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeadSwitchBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before it searches. When a break leaves the block, id still holds the
        // view that was missing, and none of the later lookups run.
        missingId: {
            id = R.id.head_layout;
            LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.iv_head_switch;
            ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.default_layout;
            LinearLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
            if (defaultLayout == null) {
                break missingId;
            }

            return new ItemHeadSwitchBinding((LinearLayout) rootView, headLayout, ivHead,
                defaultLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form, which keeps the
        // exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
