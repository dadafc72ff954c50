/*
 * Binds the avatar update screen's views from activity_update_user_avatar: the back arrow, the
 * skip and user id texts, the avatar image and the upload button. Callers either inflate through
 * the inflate overloads or pass an already inflated tree to bind. bind checks the required ids one
 * by one, in declaration order, and the first id not found ends the search with an exception
 * instead of a partly filled binding.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_update_user_avatar.
 */
public final class ActivityUpdateUserAvatarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final TextView tvUserId;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final Button btUpload;

    /**
     * Stores the views as given and checks nothing; bind is the path that guarantees none of them
     * is null.
     */
    public ActivityUpdateUserAvatarBinding(@NonNull LinearLayout rootView,
                                           @NonNull ImageView ivBackUp, @NonNull TextView tvSkip,
                                           @NonNull TextView tvUserId, @NonNull ImageView ivAvatar,
                                           @NonNull Button btUpload) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.tvSkip = tvSkip;
        this.tvUserId = tvUserId;
        this.ivAvatar = ivAvatar;
        this.btUpload = btUpload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ActivityUpdateUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand, because inflate with attachToRoot true returns the
        // parent, not the new root that bind needs.
        View root = inflater.inflate(R.layout.activity_update_user_avatar, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateUserAvatarBinding bind(@NonNull View rootView) {
        // Records the id being searched for, so the code after the labeled block can report
        // whichever lookup failed.
        int id;
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.tv_user_id;
            TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.bt_upload;
            Button btUpload = ViewBindings.findChildViewById(rootView, id);
            if (btUpload == null) {
                break missingId;
            }

            // All five children were found here, so the binding is complete; rootView must be a
            // LinearLayout for the cast to succeed.
            return new ActivityUpdateUserAvatarBinding((LinearLayout) rootView, ivBackUp, tvSkip,
                tvUserId, ivAvatar, btUpload);
        }
        // Example: if tv_user_id is absent, id still equals R.id.tv_user_id, and the message ends
        // with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
