/*
 * Binds the item_rv_uri_upi row layout, exposing an app icon ImageView and an app name TextView
 * under a LinearLayout root. inflate creates the views and passes the root to bind. bind finds the
 * two children by ID and either returns the holder or throws for the first one absent.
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
 * View binding for R.layout.item_rv_uri_upi.
 */
public final class UriUpiItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivAppIcon;

    @NonNull
    public final TextView tvAppName;

    public UriUpiItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppIcon,
                             @NonNull TextView tvAppName) {
        this.rootView = rootView;
        this.ivAppIcon = ivAppIcon;
        this.tvAppName = tvAppName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UriUpiItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent-based layout params and is never attached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static UriUpiItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. With attachToRoot false the root
        // itself is returned, and addView below attaches it on request.
        View root = inflater.inflate(R.layout.item_rv_uri_upi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UriUpiItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon is looked up first, so when both views are missing the exception names
            // iv_app_icon.
            id = R.id.iv_app_icon;
            ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAppIcon == null) {
                break missingId;
            }

            id = R.id.tv_app_name;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            // The root view must be a LinearLayout, or this cast throws ClassCastException.
            return new UriUpiItemBinding((LinearLayout) rootView, ivAppIcon, tvAppName);
        }
        // Reached only by a break, so id is the ID whose lookup failed; its resource name goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
