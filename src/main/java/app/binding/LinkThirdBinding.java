/*
 * Gives typed access to activity_link_third: a LinearLayout root, an ImageView under iv_back, two
 * LinearLayouts under llt_facebook and llt_google, and two TextViews under tv_agreement and
 * tv_privacy. Callers either inflate the layout, which delegates to bind, or call bind on an
 * existing tree. bind resolves the five children in that order and builds the binding only once
 * all are present. Otherwise it throws a NullPointerException naming the first absent id.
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
 * View binding for R.layout.activity_link_third.
 */
public final class LinkThirdBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    /**
     * Typed as LinearLayout; the generic lookup in bind does not check the view type, so a
     * different view under R.id.llt_facebook fails with ClassCastException at the assignment.
     */
    @NonNull
    public final LinearLayout lltFacebook;

    @NonNull
    public final LinearLayout lltGoogle;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvPrivacy;

    public LinkThirdBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
                            @NonNull LinearLayout lltFacebook, @NonNull LinearLayout lltGoogle,
                            @NonNull TextView tvAgreement, @NonNull TextView tvPrivacy) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.lltFacebook = lltFacebook;
        this.lltGoogle = lltGoogle;
        this.tvAgreement = tvAgreement;
        this.tvPrivacy = tvPrivacy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinkThirdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static LinkThirdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given with attachToRoot false so layout params come from it while the
        // returned view is the layout root that bind casts.
        View root = inflater.inflate(R.layout.activity_link_third, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinkThirdBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every search so that a break out of this block leaves the failing
        // id behind for the error message.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.llt_facebook;
            LinearLayout lltFacebook = ViewBindings.findChildViewById(rootView, id);
            if (lltFacebook == null) {
                break missingId;
            }

            id = R.id.llt_google;
            LinearLayout lltGoogle = ViewBindings.findChildViewById(rootView, id);
            if (lltGoogle == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            return new LinkThirdBinding((LinearLayout) rootView, ivBack, lltFacebook, lltGoogle,
                tvAgreement, tvPrivacy);
        }
        // Example: with iv_back and llt_facebook present but llt_google missing, id holds
        // R.id.llt_google here, so the message names llt_google and the later lookups are skipped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
