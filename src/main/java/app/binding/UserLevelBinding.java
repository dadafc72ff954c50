/*
 * Holds the views of the activity_user_level layout as final fields, so callers reach them without
 * their own lookups. Both inflate overloads end in bind, which looks up five child views by id in
 * a fixed order and builds the binding only when every one is found. The first id that is not
 * found stops the lookup with a NullPointerException naming that id. The root view must be a
 * LinearLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;
import com.milero.olim.android.view.BoldTextView;

/**
 * View binding for R.layout.activity_user_level.
 */
public final class UserLevelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView levelIcon;

    @NonNull
    public final BoldTextView levelText;

    @NonNull
    public final ProgressBar levelProgress;

    @NonNull
    public final RecyclerView levelList;

    /**
     * Stores the views as given and does no checking; bind is the path that checks them against
     * the layout.
     */
    public UserLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
                            @NonNull ImageView levelIcon, @NonNull BoldTextView levelText,
                            @NonNull ProgressBar levelProgress, @NonNull RecyclerView levelList) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.levelIcon = levelIcon;
        this.levelText = levelText;
        this.levelProgress = levelProgress;
        this.levelList = levelList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static UserLevelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching is asked for, so parent only
        // supplies layout parameters here. The view is added by hand below, and a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_user_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserLevelBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this labeled block skips the return and lands on the throw below. At that
        // point id still holds the id whose lookup returned null.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.level_icon;
            ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
            if (levelIcon == null) {
                break missingId;
            }

            id = R.id.level_text;
            BoldTextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.level_progress;
            ProgressBar levelProgress = ViewBindings.findChildViewById(rootView, id);
            if (levelProgress == null) {
                break missingId;
            }

            id = R.id.level_list;
            RecyclerView levelList = ViewBindings.findChildViewById(rootView, id);
            if (levelList == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view. For example, a layout lacking
            // level_progress never gets here and reports level_progress instead.
            return new UserLevelBinding((LinearLayout) rootView, backButton, levelIcon, levelText,
                levelProgress, levelList);
        }
        // Turns the numeric id into its resource name, so the message names the view that is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
