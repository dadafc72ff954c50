/*
 * Holds the views of the item_rv_anchor_home_fg layout so callers can reach them as typed fields
 * instead of looking them up. The inflate overloads build the view tree from that layout and pass
 * its root to bind. bind finds each required child by resource id and passes them all to the
 * constructor, so every field is set before the object exists and a held binding never has a null
 * view. If any view is missing, creation stops with a NullPointerException whose message names the
 * id of the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnchorHomeItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivAnchorImg;

    @NonNull
    public final ImageView ivAudio;

    @NonNull
    public final ImageView ivCountry;

    @NonNull
    public final ImageView ivHi;

    @NonNull
    public final ImageView ivMsg;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final LinearLayout llState;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvOnlineText;

    @NonNull
    public final View viewState;

    public AnchorHomeItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivAnchorImg, @NonNull ImageView ivAudio, @NonNull ImageView ivCountry,
            @NonNull ImageView ivHi, @NonNull ImageView ivMsg, @NonNull ImageView ivVideo,
            @NonNull LinearLayout llState, @NonNull TextView tvName,
            @NonNull TextView tvOnlineText, @NonNull View viewState) {
        this.rootView = rootView;
        this.ivAnchorImg = ivAnchorImg;
        this.ivAudio = ivAudio;
        this.ivCountry = ivCountry;
        this.ivHi = ivHi;
        this.ivMsg = ivMsg;
        this.ivVideo = ivVideo;
        this.llState = llState;
        this.tvName = tvName;
        this.tvOnlineText = tvOnlineText;
        this.viewState = viewState;
    }

    /**
     * Returns the same object as getRoot, but typed as RelativeLayout, so callers that need
     * layout-specific methods can skip the cast.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AnchorHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // added to one, so the caller must attach it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnchorHomeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView makes the result always the
        // inflated root rather than the parent, while the parent still supplies layout params.
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.item_rv_anchor_home_fg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnchorHomeItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that failed.
        // For example, if iv_hi is absent, the first three lookups succeed, id is set to
        // R.id.iv_hi, and control jumps to the message code with that id.
        missingId: {
            id = R.id.iv_anchorImg;
            ImageView ivAnchorImg = ViewBindings.findChildViewById(rootView, id);
            if (ivAnchorImg == null) {
                break missingId;
            }

            id = R.id.iv_audio;
            ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivAudio == null) {
                break missingId;
            }

            id = R.id.iv_country;
            ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
            if (ivCountry == null) {
                break missingId;
            }

            id = R.id.iv_hi;
            ImageView ivHi = ViewBindings.findChildViewById(rootView, id);
            if (ivHi == null) {
                break missingId;
            }

            id = R.id.iv_msg;
            ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
            if (ivMsg == null) {
                break missingId;
            }

            // This id constant comes from the com.luck.picture.lib R class rather than the app's
            // own R, so the lookup matches whichever view in this tree carries that id.
            id = com.luck.picture.lib.R.id.iv_video;
            ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.ll_state;
            LinearLayout llState = ViewBindings.findChildViewById(rootView, id);
            if (llState == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_onlineText;
            TextView tvOnlineText = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlineText == null) {
                break missingId;
            }

            id = R.id.view_state;
            View viewState = ViewBindings.findChildViewById(rootView, id);
            if (viewState == null) {
                break missingId;
            }

            // The cast assumes the bound root is a RelativeLayout. Any other root type throws
            // ClassCastException here, after every child lookup has already passed.
            return new AnchorHomeItemBinding((RelativeLayout) rootView, ivAnchorImg, ivAudio,
                    ivCountry, ivHi, ivMsg, ivVideo, llState, tvName, tvOnlineText, viewState);
        }
        // getResourceName turns the integer id into the "package:type/entry" form for the message.
        // It throws Resources.NotFoundException if the id cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
