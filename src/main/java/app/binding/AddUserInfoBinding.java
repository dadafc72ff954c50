/*
 * Looks up the add-user-info screen's views by id once and keeps them as final fields. inflate
 * creates the layout without attaching it, adds it to the parent if asked, then hands it to bind.
 * bind checks each required id in turn and throws with the first one it cannot find, so a layout
 * that drops or renames one of these views fails at bind time instead of later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.WheelView;

/**
 * View binding for R.layout.activity_add_user_info.
 */
public final class AddUserInfoBinding implements ViewBinding {
    /**
     * The layout's root, which bind casts to LinearLayout; a different root type fails there with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivBackUp;

    @NonNull
    public final ImageView ivMaleHeaderImg;

    @NonNull
    public final ImageView ivMaleSelected;

    @NonNull
    public final ImageView ivFemaleHeaderImg;

    @NonNull
    public final ImageView ivFemaleSelected;

    /**
     * The app's own WheelView type: the wheel_view_year element must be that class, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final WheelView wheelViewYear;

    @NonNull
    public final Button btMatching;

    public AddUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackUp,
                              @NonNull ImageView ivMaleHeaderImg, @NonNull ImageView ivMaleSelected,
                              @NonNull ImageView ivFemaleHeaderImg,
                              @NonNull ImageView ivFemaleSelected, @NonNull WheelView wheelViewYear,
                              @NonNull Button btMatching) {
        this.rootView = rootView;
        this.ivBackUp = ivBackUp;
        this.ivMaleHeaderImg = ivMaleHeaderImg;
        this.ivMaleSelected = ivMaleSelected;
        this.ivFemaleHeaderImg = ivFemaleHeaderImg;
        this.ivFemaleSelected = ivFemaleSelected;
        this.wheelViewYear = wheelViewYear;
        this.btMatching = btMatching;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached view tree, with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static AddUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. That way root is the layout's own
        // root and not the parent, and bind gets the view it expects.
        View root = inflater.inflate(R.layout.activity_add_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddUserInfoBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; only a complete
        // set of seven views reaches the return.
        missingId: {
            id = R.id.iv_backUp;
            ImageView ivBackUp = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUp == null) {
                break missingId;
            }

            id = R.id.iv_maleHeaderImg;
            ImageView ivMaleHeaderImg = ViewBindings.findChildViewById(rootView, id);
            if (ivMaleHeaderImg == null) {
                break missingId;
            }

            id = R.id.iv_male_selected;
            ImageView ivMaleSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivMaleSelected == null) {
                break missingId;
            }

            id = R.id.iv_femaleHeaderImg;
            ImageView ivFemaleHeaderImg = ViewBindings.findChildViewById(rootView, id);
            if (ivFemaleHeaderImg == null) {
                break missingId;
            }

            id = R.id.iv_female_selected;
            ImageView ivFemaleSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivFemaleSelected == null) {
                break missingId;
            }

            id = R.id.wheel_view_year;
            WheelView wheelViewYear = ViewBindings.findChildViewById(rootView, id);
            if (wheelViewYear == null) {
                break missingId;
            }

            id = R.id.bt_matching;
            Button btMatching = ViewBindings.findChildViewById(rootView, id);
            if (btMatching == null) {
                break missingId;
            }

            // The root is cast only after every child has been found.
            return new AddUserInfoBinding((LinearLayout) rootView, ivBackUp, ivMaleHeaderImg,
                ivMaleSelected, ivFemaleHeaderImg, ivFemaleSelected, wheelViewYear, btMatching);
        }
        // getResourceName gives the package-qualified name of the missing id for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
