/*
 * Binds the item_message_no_vip row: a LinearLayout root with one ImageView and one TextView.
 * inflate creates the row unattached and optionally adds it to the parent before calling bind.
 * bind finds image_view, then text_view, and throws with the first missing one.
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
 * View binding for R.layout.item_message_no_vip.
 */
public final class BannerItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    public BannerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
                             @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that root is the row itself; addView then attaches
        // it to the parent, which must be non-null.
        View root = inflater.inflate(R.layout.item_message_no_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerItemBinding bind(@NonNull View rootView) {
        // Records the id under lookup, so the throw below reports the right view.
        int id;
        // A null lookup breaks out of this labelled block, skipping construction and falling
        // through to the throw.
        missingId: {
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Reached only when both views exist; the root cast to LinearLayout throws if the
            // layout root is another type.
            return new BannerItemBinding((LinearLayout) rootView, imageView, textView);
        }
        // The exception message carries the package-qualified name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
