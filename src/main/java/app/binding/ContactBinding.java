/*
 * Binds the contacts-home screen layout, whose LinearLayout root holds two Banner views. inflate
 * builds the layout and passes its root to bind. bind looks up vip_banner and then talk_banner,
 * stops at the first that is absent, and throws NullPointerException naming it. The finished
 * binding keeps the root and both banners in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.youth.banner.Banner;

/**
 * View binding for R.layout.fragment_contacts_home.
 */
public final class ContactBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Banner vipBanner;

    @NonNull
    public final Banner talkBanner;

    public ContactBinding(@NonNull LinearLayout rootView, @NonNull Banner vipBanner,
                          @NonNull Banner talkBanner) {
        this.rootView = rootView;
        this.vipBanner = vipBanner;
        this.talkBanner = talkBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only supplies layout params; attachToParent is applied separately through
        // addView, so the root is never attached twice.
        View root = inflater.inflate(R.layout.fragment_contacts_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order, so if both banners are absent the error names
            // vip_banner, because it is checked first.
            id = R.id.vip_banner;
            // findChildViewById returns the view cast to Banner; the search looks only below the
            // root.
            Banner vipBanner = ViewBindings.findChildViewById(rootView, id);
            if (vipBanner == null) {
                break missingId;
            }

            id = R.id.talk_banner;
            Banner talkBanner = ViewBindings.findChildViewById(rootView, id);
            if (talkBanner == null) {
                break missingId;
            }

            // Reached only when both banners are found; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new ContactBinding((LinearLayout) rootView, vipBanner, talkBanner);
        }
        // id holds whichever banner ID failed, and getResourceName turns it into the readable
        // package:id/entry form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
