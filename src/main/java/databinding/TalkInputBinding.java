/*
 * Exposes typed references to the views of the layout_talk_input layout: a LinearLayout holding a
 * voice control, a mode toggle, the text row with its edit field and emoji button, a hold-to-talk
 * label, gallery and send images, and a panel with the EmojiWidget. It is used standalone through
 * inflate, or nested by TalkBinding, which passes the included root to bind. In both cases bind
 * resolves all ten children in order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.michat.view.EmojiWidget;
import com.milero.olim.android.R;

/**
 * View binding for R.layout.layout_talk_input.
 */
public final class TalkInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout voiceButton;

    @NonNull
    public final ImageView modeButton;

    @NonNull
    public final LinearLayout textLayout;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView emojiButton;

    @NonNull
    public final TextView holdTalkButton;

    @NonNull
    public final ImageView galleryButton;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final LinearLayout panelLayout;

    @NonNull
    public final EmojiWidget emojiPanel;

    public TalkInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout voiceButton,
                            @NonNull ImageView modeButton, @NonNull LinearLayout textLayout,
                            @NonNull EditText editText, @NonNull ImageView emojiButton,
                            @NonNull TextView holdTalkButton, @NonNull ImageView galleryButton,
                            @NonNull ImageView sendButton, @NonNull LinearLayout panelLayout,
                            @NonNull EmojiWidget emojiPanel) {
        this.rootView = rootView;
        this.voiceButton = voiceButton;
        this.modeButton = modeButton;
        this.textLayout = textLayout;
        this.editText = editText;
        this.emojiButton = emojiButton;
        this.holdTalkButton = holdTalkButton;
        this.galleryButton = galleryButton;
        this.sendButton = sendButton;
        this.panelLayout = panelLayout;
        this.emojiPanel = emojiPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TalkInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static TalkInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the layout's own LinearLayout. Attaching
        // happens only through the explicit addView, so bind sees the same root either way.
        View root = inflater.inflate(R.layout.layout_talk_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TalkInputBinding bind(@NonNull View rootView) {
        int id;
        // The label gives all ten lookups one failure path: each null result leaves the block with
        // id naming the view that was not found.
        missingId: {
            // Field names do not follow the ids here: ll_novip is exposed as voiceButton and
            // iv_voice as modeButton. Changes to the layout must keep these pairings.
            id = R.id.ll_novip;
            LinearLayout voiceButton = ViewBindings.findChildViewById(rootView, id);
            if (voiceButton == null) {
                break missingId;
            }

            id = R.id.iv_voice;
            ImageView modeButton = ViewBindings.findChildViewById(rootView, id);
            if (modeButton == null) {
                break missingId;
            }

            id = R.id.text_layout;
            LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.iv_emoji;
            ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
            if (emojiButton == null) {
                break missingId;
            }

            id = R.id.hold_talk_button;
            TextView holdTalkButton = ViewBindings.findChildViewById(rootView, id);
            if (holdTalkButton == null) {
                break missingId;
            }

            id = R.id.iv_picture;
            ImageView galleryButton = ViewBindings.findChildViewById(rootView, id);
            if (galleryButton == null) {
                break missingId;
            }

            id = R.id.iv_send;
            ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.panel_layout;
            LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.emoji_panel;
            // The lookup's generic result is checked against EmojiWidget only at this assignment.
            // A different view type under emoji_panel fails with ClassCastException rather than
            // the missing-id message.
            EmojiWidget emojiPanel = ViewBindings.findChildViewById(rootView, id);
            if (emojiPanel == null) {
                break missingId;
            }

            // The cast requires the given root to be a LinearLayout. When nested, that root is the
            // included layout's root found by TalkBinding.
            return new TalkInputBinding((LinearLayout) rootView, voiceButton, modeButton,
                textLayout, editText, emojiButton, holdTalkButton, galleryButton, sendButton,
                panelLayout, emojiPanel);
        }
        // Reached only after a break. id still holds the last id attempted, so the message names
        // exactly the first absent child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
