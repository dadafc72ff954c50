/*
 * Binds activity_login, exposing its LinearLayout root as rootLayout along with two ImageViews,
 * two EditTexts and a Button found by id. inflate creates the tree and hands it to bind. bind
 * resolves iv_backUp, et_account, iv_moreAccount, et_password and bt_login in that order and
 * builds the binding only when all five are found. The first missing id is reported by resource
 * name in a NullPointerException.
 */
package app.binding;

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
 * View binding for R.layout.activity_login.
 */
public final class LoginBinding implements ViewBinding {
    /**
     * getRoot returns this field; it is the inflated root itself, not a child found by id.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final EditText etAccount;

    @NonNull
    public final ImageView ivMoreAccount;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final Button btLogin;

    public LoginBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivBackUp,
                        @NonNull EditText etAccount, @NonNull ImageView ivMoreAccount,
                        @NonNull EditText etPassword, @NonNull Button btLogin) {
        this.rootLayout = rootLayout;
        this.ivBackUp = ivBackUp;
        this.etAccount = etAccount;
        this.ivMoreAccount = ivMoreAccount;
        this.etPassword = etPassword;
        this.btLogin = btLogin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater hands back the layout root for bind, with layout
        // params built from parent when one is given.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R.id.iv_backUp must match the layout's id exactly, case included; a mismatch makes
            // this lookup return null and ends binding here.
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.et_account;
            EditText etAccount = ViewBindings.findChildViewById(rootView, id);
            if (etAccount == null) {
                break missingId;
            }

            id = R.id.iv_moreAccount;
            ImageView ivMoreAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreAccount == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.bt_login;
            // Declared as Button; a view of another type under bt_login fails with
            // ClassCastException on this assignment rather than with the missing-view error.
            Button btLogin = ViewBindings.findChildViewById(rootView, id);
            if (btLogin == null) {
                break missingId;
            }

            return new LoginBinding((LinearLayout) rootView, ivBackUp, etAccount, ivMoreAccount,
                etPassword, btLogin);
        }
        // Example: if et_password is absent, the block is left with id equal to R.id.et_password,
        // so bt_login is never searched and the message names et_password.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
