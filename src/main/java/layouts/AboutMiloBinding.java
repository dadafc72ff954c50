/*
 * Holds typed references to the about screen's views, found once from the inflated
 * activity_about_milo layout so callers never repeat view lookups by id. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up each required child by id in a fixed
 * order and either returns a binding holding all of them or throws, naming the first one it could
 * not find. Every field is final and set only in the constructor, so a binding does not change
 * after bind returns.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_about_milo.
 */
public final class AboutMiloBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final RelativeLayout rlFeedback;

    @NonNull
    public final RelativeLayout rlPrivacyPolicy;

    @NonNull
    public final TextView tvBuildInfo;

    @NonNull
    public final RelativeLayout rltBottom;

    public AboutMiloBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                            @NonNull TextView tvVersion, @NonNull RelativeLayout rlFeedback,
                            @NonNull RelativeLayout rlPrivacyPolicy, @NonNull TextView tvBuildInfo,
                            @NonNull RelativeLayout rltBottom) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.tvVersion = tvVersion;
        this.rlFeedback = rlFeedback;
        this.rlPrivacyPolicy = rlPrivacyPolicy;
        this.tvBuildInfo = tvBuildInfo;
        this.rltBottom = rltBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutMiloBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached to nothing.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static AboutMiloBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. Passed true, LayoutInflater
        // would return the parent instead of the inflated root, and bind would then search the
        // wrong view. The parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_about_milo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutMiloBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so after a break it is the id of the
        // missing view.
        int id;
        // Each failed lookup breaks out of this block and skips the return, so control falls
        // through to the throw below; lookups after the first missing view are never tried.
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.rl_feedback;
            RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
            if (rlFeedback == null) {
                break missingId;
            }

            id = R.id.rl_privacy_policy;
            RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (rlPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_build_info;
            TextView tvBuildInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvBuildInfo == null) {
                break missingId;
            }

            id = R.id.rlt_bottom;
            RelativeLayout rltBottom = ViewBindings.findChildViewById(rootView, id);
            if (rltBottom == null) {
                break missingId;
            }

            // Reached only when all six lookups found a view; the cast throws ClassCastException
            // if rootView is not a LinearLayout.
            return new AboutMiloBinding((LinearLayout) rootView, ivBackUp, tvVersion, rlFeedback,
                rlPrivacyPolicy, tvBuildInfo, rltBottom);
        }
        // Turns the numeric id into its resource name, in the form package:id/tv_version, so the
        // exception message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
