/*
 * Binds item_personal_rank, exposing its LinearLayout root, two ImageViews under v_rank_bg and
 * iv_rank, and a TextView under tv_name. inflate creates the tree and delegates to bind. bind
 * checks the three children in that order and constructs the binding only after all are found. A
 * missing child aborts with a NullPointerException whose message carries that child's resource
 * name.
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
 * View binding for R.layout.item_personal_rank.
 */
public final class ItemPersonalRankBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView vRankBg;

    @NonNull
    public final ImageView ivRank;

    @NonNull
    public final TextView tvName;

    public ItemPersonalRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView vRankBg,
                                   @NonNull ImageView ivRank, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.vRankBg = vRankBg;
        this.ivRank = ivRank;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonalRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemPersonalRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the item root itself, with layout
        // params taken from parent; attaching, when asked, is a separate addView.
        View root = inflater.inflate(R.layout.item_personal_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPersonalRankBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before searching, so after a break id names the view that was not
        // found; for example, a missing tv_name leaves id at R.id.tv_name.
        missingId: {
            id = R.id.v_rank_bg;
            ImageView vRankBg = ViewBindings.findChildViewById(rootView, id);
            if (vRankBg == null) {
                break missingId;
            }

            id = R.id.iv_rank;
            ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
            if (ivRank == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root cast requires the layout's top-level view to be a LinearLayout; otherwise
            // ClassCastException is thrown instead of the NullPointerException used for missing
            // children.
            return new ItemPersonalRankBinding((LinearLayout) rootView, vRankBg, ivRank, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
