/*
 * Inflates or wraps the item_msg_av_robot_left layout and exposes its title text, extra icon, wait
 * text and call-back text as fields. inflate always goes through bind. bind checks the four ids in
 * order and either returns a complete binding or throws for the first one it cannot find. Callers
 * then set text and click handlers on the fields and add getRoot to their list or container.
 */
package binding;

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
 * View binding for R.layout.item_msg_av_robot_left.
 */
public final class ItemInvitationBinding implements ViewBinding {
    /**
     * This is the same object passed to bind, cast to LinearLayout, and getRoot returns it
     * unchanged.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView extraIcon;

    @NonNull
    public final TextView tvWait;

    @NonNull
    public final TextView tvCallBack;

    public ItemInvitationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
                                 @NonNull ImageView extraIcon, @NonNull TextView tvWait,
                                 @NonNull TextView tvCallBack) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.extraIcon = extraIcon;
        this.tvWait = tvWait;
        this.tvCallBack = tvCallBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ItemInvitationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach, even when a parent is given. Attaching happens at
        // most once, below, and only when the caller asks for it.
        View root = inflater.inflate(R.layout.item_msg_av_robot_left, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent this line throws a NullPointerException,
            // which is why the comment above requires a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInvitationBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives a single exit for every missing view. Only a full set of views
        // reaches the constructor.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.extra_icon;
            ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
            if (extraIcon == null) {
                break missingId;
            }

            id = R.id.tv_wait;
            TextView tvWait = ViewBindings.findChildViewById(rootView, id);
            if (tvWait == null) {
                break missingId;
            }

            id = R.id.tv_call_back;
            TextView tvCallBack = ViewBindings.findChildViewById(rootView, id);
            if (tvCallBack == null) {
                break missingId;
            }

            // The binding is built only here, after all four lookups have returned non-null views.
            return new ItemInvitationBinding((LinearLayout) rootView, tvTitle, extraIcon, tvWait,
                tvCallBack);
        }
        // For example, if tv_wait is missing, id was last set to R.id.tv_wait, so the message
        // names that view and not the ones checked before it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
