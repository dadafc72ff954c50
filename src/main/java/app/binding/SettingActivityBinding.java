/*
 * Binds the activity_setting layout: a back icon, five RelativeLayout rows and a switch-user
 * Button under a LinearLayout root. bind resolves the seven children by ID one after another. The
 * first one missing stops the search and raises a NullPointerException naming it; otherwise the
 * constructor stores all the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_setting.
 */
public final class SettingActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backIcon;

    /**
     * Field names differ from the IDs: userInfo comes from rl_userInfo and aboutUs from
     * rl_aboutus. Lookups go by the IDs in bind, so renaming a field does not change which view it
     * holds.
     */
    @NonNull
    public final RelativeLayout userInfo;

    @NonNull
    public final RelativeLayout blockList;

    @NonNull
    public final RelativeLayout feedback;

    @NonNull
    public final RelativeLayout privacyPolicy;

    @NonNull
    public final RelativeLayout aboutUs;

    @NonNull
    public final Button switchUser;

    public SettingActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
                                  @NonNull RelativeLayout userInfo,
                                  @NonNull RelativeLayout blockList,
                                  @NonNull RelativeLayout feedback,
                                  @NonNull RelativeLayout privacyPolicy,
                                  @NonNull RelativeLayout aboutUs, @NonNull Button switchUser) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.userInfo = userInfo;
        this.blockList = blockList;
        this.feedback = feedback;
        this.privacyPolicy = privacyPolicy;
        this.aboutUs = aboutUs;
        this.switchUser = switchUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root has no parent-based layout
        // params and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root itself; the check below
        // adds it to parent only on request.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingActivityBinding bind(@NonNull View rootView) {
        int id;
        // One exit for all misses. For example, if rl_feedback is missing, id holds
        // R.id.rl_feedback when the block ends. The views already found for backIcon, userInfo and
        // blockList are dropped, and privacy, about and switch-user are never looked up.
        missingId: {
            id = R.id.iv_backUp;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.rl_userInfo;
            RelativeLayout userInfo = ViewBindings.findChildViewById(rootView, id);
            if (userInfo == null) {
                break missingId;
            }

            id = R.id.rl_block_list;
            RelativeLayout blockList = ViewBindings.findChildViewById(rootView, id);
            if (blockList == null) {
                break missingId;
            }

            id = R.id.rl_feedback;
            RelativeLayout feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }

            id = R.id.rl_privacy_policy;
            RelativeLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.rl_aboutus;
            RelativeLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
            if (aboutUs == null) {
                break missingId;
            }

            id = R.id.bt_switchUser;
            Button switchUser = ViewBindings.findChildViewById(rootView, id);
            if (switchUser == null) {
                break missingId;
            }

            // All seven lookups succeeded; the cast requires the root to be a LinearLayout and
            // throws ClassCastException otherwise.
            return new SettingActivityBinding((LinearLayout) rootView, backIcon, userInfo,
                blockList, feedback, privacyPolicy, aboutUs, switchUser);
        }
        // getResourceName gives the ID's full resource name for the message and throws
        // Resources.NotFoundException if the ID cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
