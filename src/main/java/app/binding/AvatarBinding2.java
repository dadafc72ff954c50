/*
 * Binds the upload-avatar screen's back icon, portrait image and upload control, found by id under
 * a LinearLayout root. inflate creates the layout unattached, adds it to the parent when asked,
 * and passes it to bind. bind looks up each id in order and throws with the first missing one.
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
 * View binding for R.layout.activity_upload_avatar.
 */
public final class AvatarBinding2 implements ViewBinding {
    /**
     * Root of activity_upload_avatar; bind casts it to LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView portraitImage;

    /**
     * The upload control is a TextView in this layout, so a click listener for the upload goes on
     * this TextView.
     */
    @NonNull
    public final TextView uploadPortraitButton;

    public AvatarBinding2(@NonNull LinearLayout rootLayout, @NonNull ImageView backIcon,
                          @NonNull ImageView portraitImage,
                          @NonNull TextView uploadPortraitButton) {
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.portraitImage = portraitImage;
        this.uploadPortraitButton = uploadPortraitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AvatarBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static AvatarBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation keeps root as the layout's own root for bind; the parent, if
        // attaching, must be non-null.
        View root = inflater.inflate(R.layout.activity_upload_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarBinding2 bind(@NonNull View rootView) {
        // Set before each lookup so that the exception message names the view that failed.
        int id;
        missingId: {
            // findChildViewById searches only below rootView, so this id is looked for inside this
            // layout alone.
            id = R.id.iv_backUp;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.iv_portrait;
            ImageView portraitImage = ViewBindings.findChildViewById(rootView, id);
            if (portraitImage == null) {
                break missingId;
            }

            id = R.id.tv_upload_portrait;
            TextView uploadPortraitButton = ViewBindings.findChildViewById(rootView, id);
            if (uploadPortraitButton == null) {
                break missingId;
            }

            // All three children were found, so the root is cast and the binding built.
            return new AvatarBinding2((LinearLayout) rootView, backIcon, portraitImage,
                uploadPortraitButton);
        }
        // Turns the failed id into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
