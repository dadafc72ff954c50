/*
 * Binds the activity_set_account_pwb layout: a back ImageView, two password EditTexts and a save
 * Button under a LinearLayout root. inflate builds the views and always ends in bind. bind looks
 * up the four children in turn and either returns a filled holder or throws, naming the first
 * absent ID.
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
 * View binding for R.layout.activity_set_account_pwb.
 */
public final class SetAccountPWBActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Looked up under R.id.iv_backUp, the same ID other bindings in this package use for their
     * back icons. Each bind call searches only the root it is given, so the shared ID does not
     * clash.
     */
    @NonNull
    public final ImageView backButton;

    /**
     * The two inputs are held as separate fields; this class never reads or compares their text,
     * so that is left to the caller.
     */
    @NonNull
    public final EditText newPasswordInput;

    @NonNull
    public final EditText confirmPasswordInput;

    @NonNull
    public final Button saveButton;

    public SetAccountPWBActivityBinding(@NonNull LinearLayout rootView,
                                        @NonNull ImageView backButton,
                                        @NonNull EditText newPasswordInput,
                                        @NonNull EditText confirmPasswordInput,
                                        @NonNull Button saveButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.saveButton = saveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetAccountPWBActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent-derived layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static SetAccountPWBActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, which bind needs;
        // attachment is done separately below.
        View root = inflater.inflate(R.layout.activity_set_account_pwb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetAccountPWBActivityBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block with id left at the ID just tried. If only
        // confirm_password_input is missing, id ends as R.id.confirm_password_input and bt_save is
        // never looked up.
        missingId: {
            id = R.id.iv_backUp;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.new_password_input;
            EditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = R.id.confirm_password_input;
            EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            id = R.id.bt_save;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // The root view must itself be a LinearLayout; a different root type throws
            // ClassCastException at this cast.
            return new SetAccountPWBActivityBinding((LinearLayout) rootView, backButton,
                newPasswordInput, confirmPasswordInput, saveButton);
        }
        // Reached only through a break, so id always names the first missing view here, never a
        // later one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
