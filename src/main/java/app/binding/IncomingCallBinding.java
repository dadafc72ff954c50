/*
 * Gives code that uses dialog_incoming_call direct, typed handles to seven child views plus its
 * LinearLayout root. inflate builds the tree and delegates to bind. bind resolves the children by
 * id in declaration order and calls the constructor only after all seven are found. A missing
 * child ends binding with a NullPointerException carrying that child's resource name, so bind
 * never returns a partly filled instance.
 */
package app.binding;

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
 * View binding for R.layout.dialog_incoming_call.
 */
public final class IncomingCallBinding implements ViewBinding {
    /**
     * getRoot returns this field; it is the inflated view itself cast to LinearLayout in bind, not
     * a child found by id.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView topText;

    @NonNull
    public final ImageView callerAvatar;

    @NonNull
    public final ImageView userAvatar;

    @NonNull
    public final ImageView animatedView;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ImageView rejectButton;

    @NonNull
    public final ImageView acceptButton;

    public IncomingCallBinding(@NonNull LinearLayout root, @NonNull TextView topText,
                               @NonNull ImageView callerAvatar, @NonNull ImageView userAvatar,
                               @NonNull ImageView animatedView, @NonNull TextView bottomText,
                               @NonNull ImageView rejectButton, @NonNull ImageView acceptButton) {
        this.root = root;
        this.topText = topText;
        this.callerAvatar = callerAvatar;
        this.userAvatar = userAvatar;
        this.animatedView = animatedView;
        this.bottomText = bottomText;
        this.rejectButton = rejectButton;
        this.acceptButton = acceptButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static IncomingCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView returns the inflated root
        // rather than the parent, so bind receives the dialog's own top-level view.
        View root = inflater.inflate(R.layout.dialog_incoming_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncomingCallBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom, so if several ids are absent the error reports the earliest
        // in this order, for example top_text before accept_button.
        missingId: {
            id = R.id.top_text;
            TextView topText = ViewBindings.findChildViewById(rootView, id);
            if (topText == null) {
                break missingId;
            }

            id = R.id.caller_avatar;
            ImageView callerAvatar = ViewBindings.findChildViewById(rootView, id);
            if (callerAvatar == null) {
                break missingId;
            }

            id = R.id.user_avatar;
            ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.animated_view;
            ImageView animatedView = ViewBindings.findChildViewById(rootView, id);
            if (animatedView == null) {
                break missingId;
            }

            id = R.id.bottom_text;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = R.id.reject_button;
            ImageView rejectButton = ViewBindings.findChildViewById(rootView, id);
            if (rejectButton == null) {
                break missingId;
            }

            id = R.id.accept_button;
            ImageView acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            // Reaching this line means all seven lookups returned non-null; the LinearLayout cast
            // throws ClassCastException if the layout's root is some other view type.
            return new IncomingCallBinding((LinearLayout) rootView, topText, callerAvatar,
                userAvatar, animatedView, bottomText, rejectButton, acceptButton);
        }
        // getResourceName turns the int id left by the break back into its package:id/name form,
        // so the message shows a readable id such as reject_button instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
