/*
 * Binds one row of the item_rv_visitor_act list layout: an avatar area with its indicator, a
 * subtitle, an age row with a gender icon, a flag, a colour text and a phone icon. inflate creates
 * the row and passes it to bind. bind finds the ten children in a fixed order. It returns a
 * binding holding all of them, or throws with the resource name of the first child it cannot find.
 * A list adapter would usually inflate with the RecyclerView as parent and attachToParent false,
 * and keep the binding in its view holder.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.item_rv_visitor_act.
 */
public final class VisitorItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * This field is filled from the view with the fl_header id, so its name differs from the id it
     * is bound to.
     */
    @NonNull
    public final FrameLayout layoutHeader;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final View headerIndicator;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final LinearLayout layoutAge;

    @NonNull
    public final ImageView ivGender;

    @NonNull
    public final TextView tvAge;

    @NonNull
    public final ImageView ivFlag;

    @NonNull
    public final TextView tvColor;

    @NonNull
    public final ImageView ivPhone;

    /**
     * The constructor only stores the references. It does no lookup and no null check of its own,
     * so the non-null guarantee comes from bind.
     */
    public VisitorItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutHeader,
                              @NonNull ImageView ivAvatar, @NonNull View headerIndicator,
                              @NonNull TextView tvSubtitle, @NonNull LinearLayout layoutAge,
                              @NonNull ImageView ivGender, @NonNull TextView tvAge,
                              @NonNull ImageView ivFlag, @NonNull TextView tvColor,
                              @NonNull ImageView ivPhone) {
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.ivAvatar = ivAvatar;
        this.headerIndicator = headerIndicator;
        this.tvSubtitle = tvSubtitle;
        this.layoutAge = layoutAge;
        this.ivGender = ivGender;
        this.tvAge = tvAge;
        this.ivFlag = ivFlag;
        this.tvColor = tvColor;
        this.ivPhone = ivPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static VisitorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Given a parent, the row gets that parent's layout params, while attaching stays under
        // the caller's control through attachToParent.
        View root = inflater.inflate(R.layout.item_rv_visitor_act, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VisitorItemBinding bind(@NonNull View rootView) {
        int id;
        // Each of the ten steps sets id and then searches. A break at any step jumps past the
        // constructor with id naming that step's view.
        missingId: {
            // The header frame is checked first, so a row missing several views reports fl_header
            // ahead of any other.
            id = R.id.fl_header;
            FrameLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.header_indicator;
            View headerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (headerIndicator == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.layout_age;
            LinearLayout layoutAge = ViewBindings.findChildViewById(rootView, id);
            if (layoutAge == null) {
                break missingId;
            }

            id = R.id.iv_gender;
            ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
            if (ivGender == null) {
                break missingId;
            }

            id = R.id.tv_age;
            TextView tvAge = ViewBindings.findChildViewById(rootView, id);
            if (tvAge == null) {
                break missingId;
            }

            id = R.id.iv_flag;
            ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFlag == null) {
                break missingId;
            }

            id = R.id.tv_color;
            TextView tvColor = ViewBindings.findChildViewById(rootView, id);
            if (tvColor == null) {
                break missingId;
            }

            // The view with the iv_visitor_video id is stored in the field ivPhone. Callers must
            // use the field name, not the id.
            id = R.id.iv_visitor_video;
            ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivPhone == null) {
                break missingId;
            }

            // The ten views go to the constructor in their lookup order, and the root is cast to
            // LinearLayout, which throws ClassCastException for any other root type.
            return new VisitorItemBinding((LinearLayout) rootView, layoutHeader, ivAvatar,
                headerIndicator, tvSubtitle, layoutAge, ivGender, tvAge, ivFlag, tvColor, ivPhone);
        }
        // For example, a layout without tv_color fails here with a message naming that view, since
        // id was last set to R.id.tv_color.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
