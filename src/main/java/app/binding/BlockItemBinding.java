/*
 * Binds the item_rv_block_act row, which holds an avatar image and a name text under a
 * LinearLayout root. inflate creates the row unattached, adds it to the parent when asked, and
 * passes it to bind. bind finds iv_avatar, then tv_name, throwing with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_rv_block_act.
 */
public final class BlockItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvName;

    public BlockItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
                            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlockItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static BlockItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the row itself, so bind receives the right
        // view even when a parent is given.
        View root = inflater.inflate(R.layout.item_rv_block_act, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlockItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id that was not found.
        int id;
        // Any missing view breaks out of this labelled block to the throw; the return inside is
        // reached only with both views present.
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the row's root to be a LinearLayout.
            return new BlockItemBinding((LinearLayout) rootView, ivAvatar, tvName);
        }
        // Resolves the failed id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
