/*
 * Binds the activity_user_info layout: a back icon, four RelativeLayout rows and the TextViews for
 * nickname, password label, masked text and the two link texts, under a LinearLayout root. inflate
 * delegates to bind, which resolves all ten children by ID in one pass. The holder is built only
 * when every lookup succeeds, and the first missing ID aborts with a NullPointerException naming
 * it. All fields are final and set once in the constructor.
 */
package app.binding;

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
 * View binding for R.layout.activity_user_info.
 */
public final class UserInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    /**
     * Each row and the TextView shown in it are separate fields. findChildViewById searches the
     * whole subtree below the root, so text views nested inside a row are still found from the
     * root.
     */
    @NonNull
    public final RelativeLayout accountRow;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final RelativeLayout changePasswordRow;

    @NonNull
    public final TextView passwordLabel;

    @NonNull
    public final TextView maskedText;

    @NonNull
    public final RelativeLayout facebookRow;

    @NonNull
    public final TextView facebookLinkText;

    @NonNull
    public final RelativeLayout googleRow;

    @NonNull
    public final TextView googleLinkText;

    /**
     * Stores the eleven views without checks; calling it directly skips the ID lookups that bind
     * performs.
     */
    public UserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
                           @NonNull RelativeLayout accountRow, @NonNull TextView nicknameText,
                           @NonNull RelativeLayout changePasswordRow,
                           @NonNull TextView passwordLabel, @NonNull TextView maskedText,
                           @NonNull RelativeLayout facebookRow, @NonNull TextView facebookLinkText,
                           @NonNull RelativeLayout googleRow, @NonNull TextView googleLinkText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.accountRow = accountRow;
        this.nicknameText = nicknameText;
        this.changePasswordRow = changePasswordRow;
        this.passwordLabel = passwordLabel;
        this.maskedText = maskedText;
        this.facebookRow = facebookRow;
        this.facebookLinkText = facebookLinkText;
        this.googleRow = googleRow;
        this.googleLinkText = googleLinkText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no parent-based layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root that bind needs; parent,
        // if given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserInfoBinding bind(@NonNull View rootView) {
        int id;
        // One exit for ten lookups. For example, if everything up to facebook_link_text is found
        // but rl_GG is not, id holds R.id.rl_GG when the block ends and google_link_text is never
        // looked up.
        missingId: {
            id = R.id.iv_backUp;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // Field names differ from the IDs: accountRow comes from rl_account, changePasswordRow
            // from rl_Change_password, facebookRow from rl_FB and googleRow from rl_GG. Resource
            // IDs are case-sensitive, so they must match the layout exactly.
            id = R.id.rl_account;
            RelativeLayout accountRow = ViewBindings.findChildViewById(rootView, id);
            if (accountRow == null) {
                break missingId;
            }

            id = R.id.nickname_text;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.rl_Change_password;
            RelativeLayout changePasswordRow = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordRow == null) {
                break missingId;
            }

            id = R.id.password_label;
            TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
            if (passwordLabel == null) {
                break missingId;
            }

            id = R.id.masked_text;
            TextView maskedText = ViewBindings.findChildViewById(rootView, id);
            if (maskedText == null) {
                break missingId;
            }

            id = R.id.rl_FB;
            RelativeLayout facebookRow = ViewBindings.findChildViewById(rootView, id);
            if (facebookRow == null) {
                break missingId;
            }

            id = R.id.facebook_link_text;
            TextView facebookLinkText = ViewBindings.findChildViewById(rootView, id);
            if (facebookLinkText == null) {
                break missingId;
            }

            id = R.id.rl_GG;
            RelativeLayout googleRow = ViewBindings.findChildViewById(rootView, id);
            if (googleRow == null) {
                break missingId;
            }

            id = R.id.google_link_text;
            TextView googleLinkText = ViewBindings.findChildViewById(rootView, id);
            if (googleLinkText == null) {
                break missingId;
            }

            // All ten lookups succeeded. The cast requires the root to be a LinearLayout and
            // throws ClassCastException otherwise.
            return new UserInfoBinding((LinearLayout) rootView, backButton, accountRow,
                nicknameText, changePasswordRow, passwordLabel, maskedText, facebookRow,
                facebookLinkText, googleRow, googleLinkText);
        }
        // getResourceName expands the failing ID into its full resource name for the message,
        // throwing Resources.NotFoundException if the ID cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
