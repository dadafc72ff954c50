/*
 * Binds the blocked users screen's views from activity_blocked_list: a back arrow and the
 * RecyclerView that holds the list. inflate builds the tree and hands it to bind, which resolves
 * both views by id. It returns a binding only when both exist and otherwise throws an exception
 * that names the missing id.
 */
package layouts;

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
 * View binding for R.layout.activity_blocked_list.
 */
public final class BlockedListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final RecyclerView rvBlocked;

    public BlockedListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                              @NonNull RecyclerView rvBlocked) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.rvBlocked = rvBlocked;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlockedListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static BlockedListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the call returns the inflated root itself; attaching is
        // done afterwards with addView when asked.
        View root = inflater.inflate(R.layout.activity_blocked_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlockedListBinding bind(@NonNull View rootView) {
        // Set before each lookup, so it names the failing view when a break leaves the block.
        int id;
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            // Searched only after iv_backUp was found; if both ids are missing, the error reports
            // iv_backUp.
            id = R.id.rv_blocked;
            RecyclerView rvBlocked = ViewBindings.findChildViewById(rootView, id);
            if (rvBlocked == null) {
                break missingId;
            }

            // Both lookups succeeded; the cast requires the layout's root to be a LinearLayout.
            return new BlockedListBinding((LinearLayout) rootView, ivBackUp, rvBlocked);
        }
        // getResourceName turns the int id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
