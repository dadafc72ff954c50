/*
 * Binds the entrance screen: a LinearLayout root whose descendants are three LinearLayout
 * containers and three text views. inflate builds the screen and passes its root to bind. bind
 * resolves ll_FB, ll_GG, ll_registration, tv_signIn, tv_PrivacyAgreement and tv_PrivacyPolicy in
 * that order, and throws NullPointerException naming the first one absent. All seven views are
 * kept in final fields set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_entrance.
 */
public final class EntranceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llFB;

    @NonNull
    public final LinearLayout llGG;

    @NonNull
    public final LinearLayout llRegistration;

    @NonNull
    public final TextView tvSignIn;

    @NonNull
    public final TextView tvPrivacyAgreement;

    @NonNull
    public final TextView tvPrivacyPolicy;

    /**
     * Four LinearLayouts and three TextViews are passed by position, so swapping two of the same
     * type compiles but binds the wrong view; the call in bind has to follow this order.
     */
    public EntranceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFB,
                           @NonNull LinearLayout llGG, @NonNull LinearLayout llRegistration,
                           @NonNull TextView tvSignIn, @NonNull TextView tvPrivacyAgreement,
                           @NonNull TextView tvPrivacyPolicy) {
        this.rootView = rootView;
        this.llFB = llFB;
        this.llGG = llGG;
        this.llRegistration = llRegistration;
        this.tvSignIn = tvSignIn;
        this.tvPrivacyAgreement = tvPrivacyAgreement;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static EntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root matching layout params; the
        // addView below is the only place it is attached.
        View root = inflater.inflate(R.layout.activity_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EntranceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // IDs are matched exactly as declared, mixed case included, so ll_FB and ll_GG must
            // match the layout's IDs letter for letter.
            id = R.id.ll_FB;
            // findChildViewById searches every level below the root, so containers nested inside
            // other views are still found.
            LinearLayout llFB = ViewBindings.findChildViewById(rootView, id);
            if (llFB == null) {
                break missingId;
            }

            id = R.id.ll_GG;
            LinearLayout llGG = ViewBindings.findChildViewById(rootView, id);
            if (llGG == null) {
                break missingId;
            }

            id = R.id.ll_registration;
            LinearLayout llRegistration = ViewBindings.findChildViewById(rootView, id);
            if (llRegistration == null) {
                break missingId;
            }

            id = R.id.tv_signIn;
            TextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
            if (tvSignIn == null) {
                break missingId;
            }

            // For example, if tv_PrivacyAgreement is absent, the four earlier lookups succeed, the
            // block exits here with id set to that ID, and tv_PrivacyPolicy is never checked.
            id = R.id.tv_PrivacyAgreement;
            TextView tvPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.tv_PrivacyPolicy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new EntranceBinding((LinearLayout) rootView, llFB, llGG, llRegistration,
                tvSignIn, tvPrivacyAgreement, tvPrivacyPolicy);
        }
        // Only a break reaches this point, so the message names the first ID in the order above
        // that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
