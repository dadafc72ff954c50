/*
 * Binds the item_team layout: headline, subtitle and link TextViews plus an ImageView, all under a
 * LinearLayout root. inflate builds the tree and delegates to bind. bind looks up the four
 * children in order and returns a holder only when each one is present; otherwise it throws,
 * naming the first absent ID.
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
 * View binding for R.layout.item_team.
 */
public final class TeamItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvHeadline;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvLink;

    /**
     * Stores the given views as they are, with no lookups or checks; bind is the path that
     * guarantees each one came from item_team.
     */
    public TeamItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHeadline,
                           @NonNull ImageView ivImage, @NonNull TextView tvSubtitle,
                           @NonNull TextView tvLink) {
        this.rootView = rootView;
        this.tvHeadline = tvHeadline;
        this.ivImage = ivImage;
        this.tvSubtitle = tvSubtitle;
        this.tvLink = tvLink;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TeamItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static TeamItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the root of item_team itself, which bind
        // expects; parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_team, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TeamItemBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks out with id left at the ID just tried. If tv_headline is found but
        // iv_image is not, id stays R.id.iv_image, and tv_subtitle and tv_link are skipped.
        missingId: {
            id = R.id.tv_headline;
            TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
            if (tvHeadline == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_link;
            TextView tvLink = ViewBindings.findChildViewById(rootView, id);
            if (tvLink == null) {
                break missingId;
            }

            // All four views are present; the root must be a LinearLayout or this cast throws
            // ClassCastException.
            return new TeamItemBinding((LinearLayout) rootView, tvHeadline, ivImage, tvSubtitle,
                tvLink);
        }
        // getResourceName turns the missing ID into its full resource name and throws
        // Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
