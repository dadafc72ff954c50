/*
 * Binds the change password form from activity_change_password: a back arrow, three EditText
 * fields for the current, new and confirmed password, and a save button. The inflate overloads
 * create the tree and delegate to bind. bind looks up the five children in order and throws on the
 * first that is absent, so a returned binding always holds five non-null views plus the root.
 * Callers read the fields directly; the binding neither reads nor checks the text typed into them.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_change_password.
 */
public final class ChangePasswordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final EditText etCurrentPassword;

    @NonNull
    public final EditText etNewPassword;

    @NonNull
    public final EditText etConfirmPassword;

    @NonNull
    public final Button btSave;

    /**
     * Assigns the arguments without checks; non-null fields are guaranteed only when the binding
     * comes from bind.
     */
    public ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                                 @NonNull EditText etCurrentPassword,
                                 @NonNull EditText etNewPassword,
                                 @NonNull EditText etConfirmPassword, @NonNull Button btSave) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.etCurrentPassword = etCurrentPassword;
        this.etNewPassword = etNewPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.btSave = btSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root's layout params come only
        // from the layout file.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false even when attaching: LayoutInflater with true would return
        // parent, and bind would then look for the form's views from the wrong root.
        View root = inflater.inflate(R.layout.activity_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePasswordBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block lets each null check jump to one shared error path instead of throwing
        // in five places.
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.et_current_password;
            EditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
            if (etCurrentPassword == null) {
                break missingId;
            }

            id = R.id.et_new_password;
            EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (etNewPassword == null) {
                break missingId;
            }

            // The confirm field is looked up after the new password field; a layout missing both
            // reports et_new_password.
            id = R.id.et_confirm_password;
            EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }

            id = R.id.bt_save;
            Button btSave = ViewBindings.findChildViewById(rootView, id);
            if (btSave == null) {
                break missingId;
            }

            // Reached only after every lookup above returned a view; rootView must be a
            // LinearLayout or the cast throws ClassCastException.
            return new ChangePasswordBinding((LinearLayout) rootView, ivBackUp, etCurrentPassword,
                etNewPassword, etConfirmPassword, btSave);
        }
        // id still holds the last id tried, which is the missing one; its resource name goes into
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
