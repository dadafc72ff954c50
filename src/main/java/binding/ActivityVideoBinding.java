/*
 * Wraps the inflated activity_video layout, keeping its RelativeLayout root and thirty-three
 * required descendant views in final fields. The two inflate overloads inflate the layout,
 * optionally attach it to a parent and pass the root to bind. bind looks up each id in the same
 * order as the fields are declared and, only after all thirty-three are found, passes them to the
 * constructor in that order. A missing view stops the search at once and its resource name is
 * thrown in a NullPointerException. The binding captures the views present at bind time; views
 * added or replaced afterward are not reflected in its fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import anim.AnimImageView;
import com.milero.michat.view.MessageRecyclerView;
import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_video.
 */
public final class ActivityVideoBinding implements ViewBinding {
    /**
     * bind casts the passed view to RelativeLayout, so a layout whose top element is another type
     * fails with ClassCastException even if every child id is present.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView blurBackground;

    @NonNull
    public final ImageView bgAvatar;

    /**
     * Only the container itself is bound; anything later added into it is not captured by any
     * field.
     */
    @NonNull
    public final FrameLayout remoteViewContainer;

    @NonNull
    public final RelativeLayout connectedLayout;

    @NonNull
    public final FrameLayout localViewContainer;

    @NonNull
    public final ImageView bgAvatarSmall;

    @NonNull
    public final ImageView blurBackgroundSmall;

    @NonNull
    public final LinearLayout timerLayout;

    /**
     * The binding stores this Chronometer but sets no base and never starts or stops it; callers
     * own that state.
     */
    @NonNull
    public final Chronometer callTimer;

    @NonNull
    public final TextView priceText;

    /**
     * Declared as the project's MessageRecyclerView, so the layout must use that class or a
     * subclass under message_list, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MessageRecyclerView messageList;

    @NonNull
    public final LinearLayout chatPanel;

    @NonNull
    public final ImageView chatToolsButton;

    @NonNull
    public final ImageView sendMsgButton;

    @NonNull
    public final ImageView giftButton;

    @NonNull
    public final ImageView userInfoButton;

    @NonNull
    public final ImageView muteButton;

    @NonNull
    public final ImageView switchCameraButton;

    @NonNull
    public final ImageView hangUpButton;

    /**
     * Unlike messageList this is a plain androidx RecyclerView; the binding gives neither list an
     * adapter or layout manager.
     */
    @NonNull
    public final RecyclerView quickReplyList;

    @NonNull
    public final LinearLayout waitingLayout;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView nameTextSmall;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView callingIndicator;

    @NonNull
    public final LinearLayout callerLayout;

    @NonNull
    public final LinearLayout declineLayout;

    @NonNull
    public final ImageView rejectButton;

    @NonNull
    public final LinearLayout ringingLayout;

    @NonNull
    public final ImageView startCallButton;

    @NonNull
    public final LinearLayout cancelLayout;

    /**
     * Last field and last lookup; its AnimImageView type comes from the project's anim package and
     * is enforced by the same implicit cast in bind.
     */
    @NonNull
    public final AnimImageView giftAnimView;

    /**
     * Parameter order must match the argument order in bind. Many parameters share a type
     * (ImageView, TextView, LinearLayout), so two swapped arguments of the same type still compile
     * and silently bind the wrong view to a field.
     */
    public ActivityVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView blurBackground,
                                @NonNull ImageView bgAvatar,
                                @NonNull FrameLayout remoteViewContainer,
                                @NonNull RelativeLayout connectedLayout,
                                @NonNull FrameLayout localViewContainer,
                                @NonNull ImageView bgAvatarSmall,
                                @NonNull ImageView blurBackgroundSmall,
                                @NonNull LinearLayout timerLayout, @NonNull Chronometer callTimer,
                                @NonNull TextView priceText,
                                @NonNull MessageRecyclerView messageList,
                                @NonNull LinearLayout chatPanel, @NonNull ImageView chatToolsButton,
                                @NonNull ImageView sendMsgButton, @NonNull ImageView giftButton,
                                @NonNull ImageView userInfoButton, @NonNull ImageView muteButton,
                                @NonNull ImageView switchCameraButton,
                                @NonNull ImageView hangUpButton,
                                @NonNull RecyclerView quickReplyList,
                                @NonNull LinearLayout waitingLayout, @NonNull ImageView avatarView,
                                @NonNull TextView nameText, @NonNull TextView nameTextSmall,
                                @NonNull TextView statusText, @NonNull ImageView callingIndicator,
                                @NonNull LinearLayout callerLayout,
                                @NonNull LinearLayout declineLayout,
                                @NonNull ImageView rejectButton,
                                @NonNull LinearLayout ringingLayout,
                                @NonNull ImageView startCallButton,
                                @NonNull LinearLayout cancelLayout,
                                @NonNull AnimImageView giftAnimView) {
        this.rootView = rootView;
        this.blurBackground = blurBackground;
        this.bgAvatar = bgAvatar;
        this.remoteViewContainer = remoteViewContainer;
        this.connectedLayout = connectedLayout;
        this.localViewContainer = localViewContainer;
        this.bgAvatarSmall = bgAvatarSmall;
        this.blurBackgroundSmall = blurBackgroundSmall;
        this.timerLayout = timerLayout;
        this.callTimer = callTimer;
        this.priceText = priceText;
        this.messageList = messageList;
        this.chatPanel = chatPanel;
        this.chatToolsButton = chatToolsButton;
        this.sendMsgButton = sendMsgButton;
        this.giftButton = giftButton;
        this.userInfoButton = userInfoButton;
        this.muteButton = muteButton;
        this.switchCameraButton = switchCameraButton;
        this.hangUpButton = hangUpButton;
        this.quickReplyList = quickReplyList;
        this.waitingLayout = waitingLayout;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.nameTextSmall = nameTextSmall;
        this.statusText = statusText;
        this.callingIndicator = callingIndicator;
        this.callerLayout = callerLayout;
        this.declineLayout = declineLayout;
        this.rejectButton = rejectButton;
        this.ringingLayout = ringingLayout;
        this.startCallButton = startCallButton;
        this.cancelLayout = cancelLayout;
        this.giftAnimView = giftAnimView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Covariant override of ViewBinding.getRoot, so callers get the RelativeLayout without
        // casting.
        return rootView;
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the root's own layout attributes are not
        // turned into LayoutParams in that case.
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still lets the inflater build LayoutParams for
        // that parent, while the conditional addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this labeled block with id still holding the id being
        // searched. If call_timer is missing, the eight ids before it are found, the message names
        // call_timer, and the twenty-four lookups after it never run.
        missingId: {
            id = R.id.blur_background;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself, and returns null when the root is not a ViewGroup. Its generic result is
            // cast at this assignment, so a view of the wrong class throws ClassCastException here
            // instead of giving null.
            ImageView blurBackground = ViewBindings.findChildViewById(rootView, id);
            if (blurBackground == null) {
                break missingId;
            }

            id = R.id.bg_avatar;
            ImageView bgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (bgAvatar == null) {
                break missingId;
            }

            id = R.id.remote_view_container;
            FrameLayout remoteViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (remoteViewContainer == null) {
                break missingId;
            }

            id = R.id.connected_layout;
            RelativeLayout connectedLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectedLayout == null) {
                break missingId;
            }

            id = R.id.local_view_container;
            FrameLayout localViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (localViewContainer == null) {
                break missingId;
            }

            id = R.id.bg_avatar_small;
            ImageView bgAvatarSmall = ViewBindings.findChildViewById(rootView, id);
            if (bgAvatarSmall == null) {
                break missingId;
            }

            id = R.id.blur_background_small;
            ImageView blurBackgroundSmall = ViewBindings.findChildViewById(rootView, id);
            if (blurBackgroundSmall == null) {
                break missingId;
            }

            id = R.id.timer_layout;
            LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
            if (timerLayout == null) {
                break missingId;
            }

            id = R.id.call_timer;
            Chronometer callTimer = ViewBindings.findChildViewById(rootView, id);
            if (callTimer == null) {
                break missingId;
            }

            id = R.id.price_text;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.message_list;
            // Same implicit cast as elsewhere, but to the project's MessageRecyclerView type, so a
            // plain RecyclerView under message_list fails here.
            MessageRecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
            if (messageList == null) {
                break missingId;
            }

            id = R.id.chat_panel;
            LinearLayout chatPanel = ViewBindings.findChildViewById(rootView, id);
            if (chatPanel == null) {
                break missingId;
            }

            id = R.id.chat_tools_button;
            ImageView chatToolsButton = ViewBindings.findChildViewById(rootView, id);
            if (chatToolsButton == null) {
                break missingId;
            }

            id = R.id.send_msg_button;
            ImageView sendMsgButton = ViewBindings.findChildViewById(rootView, id);
            if (sendMsgButton == null) {
                break missingId;
            }

            id = R.id.gift_button;
            ImageView giftButton = ViewBindings.findChildViewById(rootView, id);
            if (giftButton == null) {
                break missingId;
            }

            id = R.id.user_info_button;
            ImageView userInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (userInfoButton == null) {
                break missingId;
            }

            id = R.id.mute_button;
            ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = R.id.switch_camera_button;
            ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }

            id = R.id.hang_up_button;
            ImageView hangUpButton = ViewBindings.findChildViewById(rootView, id);
            if (hangUpButton == null) {
                break missingId;
            }

            id = R.id.quick_reply_list;
            // A plain RecyclerView satisfies this lookup; a subclass such as the one used for
            // messageList would also be accepted.
            RecyclerView quickReplyList = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyList == null) {
                break missingId;
            }

            id = R.id.waiting_layout;
            LinearLayout waitingLayout = ViewBindings.findChildViewById(rootView, id);
            if (waitingLayout == null) {
                break missingId;
            }

            id = R.id.avatar_view;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.name_text_small;
            TextView nameTextSmall = ViewBindings.findChildViewById(rootView, id);
            if (nameTextSmall == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.calling_indicator;
            ImageView callingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (callingIndicator == null) {
                break missingId;
            }

            id = R.id.caller_layout;
            LinearLayout callerLayout = ViewBindings.findChildViewById(rootView, id);
            if (callerLayout == null) {
                break missingId;
            }

            id = R.id.decline_layout;
            LinearLayout declineLayout = ViewBindings.findChildViewById(rootView, id);
            if (declineLayout == null) {
                break missingId;
            }

            id = R.id.reject_button;
            ImageView rejectButton = ViewBindings.findChildViewById(rootView, id);
            if (rejectButton == null) {
                break missingId;
            }

            id = R.id.ringing_layout;
            LinearLayout ringingLayout = ViewBindings.findChildViewById(rootView, id);
            if (ringingLayout == null) {
                break missingId;
            }

            id = R.id.start_call_button;
            ImageView startCallButton = ViewBindings.findChildViewById(rootView, id);
            if (startCallButton == null) {
                break missingId;
            }

            id = R.id.cancel_layout;
            LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
            if (cancelLayout == null) {
                break missingId;
            }

            id = R.id.gift_anim_view;
            // Reaching past this check means all thirty-three lookups succeeded, so the
            // constructor below receives no null view.
            AnimImageView giftAnimView = ViewBindings.findChildViewById(rootView, id);
            if (giftAnimView == null) {
                break missingId;
            }

            // Arguments are listed in constructor order; with so many same-typed views, keep this
            // list and the parameter list in step when adding or removing a view.
            return new ActivityVideoBinding((RelativeLayout) rootView, blurBackground, bgAvatar,
                remoteViewContainer, connectedLayout, localViewContainer, bgAvatarSmall,
                blurBackgroundSmall, timerLayout, callTimer, priceText, messageList, chatPanel,
                chatToolsButton, sendMsgButton, giftButton, userInfoButton, muteButton,
                switchCameraButton, hangUpButton, quickReplyList, waitingLayout, avatarView,
                nameText, nameTextSmall, statusText, callingIndicator, callerLayout, declineLayout,
                rejectButton, ringingLayout, startCallButton, cancelLayout, giftAnimView);
        }
        // getResourceName gives the full package:type/entry form, so the exception names the
        // missing id instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
