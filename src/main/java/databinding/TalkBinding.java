/*
 * Exposes typed references to the views of the activity_talk layout under a RelativeLayout root.
 * These include the header controls, the status row, the call and option buttons, the banners, the
 * message list inside a swipe-refresh container, a question list, the input bar and the recording
 * hint. inflate builds the tree and passes it to bind, which looks each required view up by id in
 * a fixed order and stops at the first absent one with a NullPointerException naming it. The input
 * bar's found root is handed to TalkInputBinding.bind, so this binding nests a second one and
 * inherits its checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milero.olim.android.R;

/**
 * View binding for R.layout.activity_talk.
 */
public final class TalkBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout navButton;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ImageView incomingCallIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final LinearLayout statusLayout;

    @NonNull
    public final ImageView avatarStatusIcon;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView giftButton;

    @NonNull
    public final RelativeLayout audioCallButton;

    @NonNull
    public final RelativeLayout videoCallButton;

    @NonNull
    public final ImageView optionButton;

    @NonNull
    public final LinearLayout notificationBar;

    @NonNull
    public final TextView networkBanner;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout qaLayout;

    @NonNull
    public final TextView qaTitle;

    @NonNull
    public final RecyclerView qaRecycler;

    /**
     * A nested binding rather than a view. Its own fields reach the input bar's children, and its
     * getRoot returns the view found under input_bar.
     */
    @NonNull
    public final TalkInputBinding inputBar;

    @NonNull
    public final LinearLayout recordHintLayout;

    @NonNull
    public final View voiceCircle;

    @NonNull
    public final TextView recordHintText;

    public TalkBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout navButton,
                       @NonNull ImageView avatarView, @NonNull ImageView incomingCallIcon,
                       @NonNull TextView nameText, @NonNull LinearLayout statusLayout,
                       @NonNull ImageView avatarStatusIcon, @NonNull TextView statusText,
                       @NonNull ImageView giftButton, @NonNull RelativeLayout audioCallButton,
                       @NonNull RelativeLayout videoCallButton, @NonNull ImageView optionButton,
                       @NonNull LinearLayout notificationBar, @NonNull TextView networkBanner,
                       @NonNull TextView tipText, @NonNull SwipeRefreshLayout swipeRefresh,
                       @NonNull RecyclerView recyclerView, @NonNull LinearLayout qaLayout,
                       @NonNull TextView qaTitle, @NonNull RecyclerView qaRecycler,
                       @NonNull TalkInputBinding inputBar, @NonNull LinearLayout recordHintLayout,
                       @NonNull View voiceCircle, @NonNull TextView recordHintText) {
        // Stores the references exactly as given. The constructor performs no checks, so calling
        // it directly skips the null checks that bind applies.
        this.rootView = rootView;
        this.navButton = navButton;
        this.avatarView = avatarView;
        this.incomingCallIcon = incomingCallIcon;
        this.nameText = nameText;
        this.statusLayout = statusLayout;
        this.avatarStatusIcon = avatarStatusIcon;
        this.statusText = statusText;
        this.giftButton = giftButton;
        this.audioCallButton = audioCallButton;
        this.videoCallButton = videoCallButton;
        this.optionButton = optionButton;
        this.notificationBar = notificationBar;
        this.networkBanner = networkBanner;
        this.tipText = tipText;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.qaLayout = qaLayout;
        this.qaTitle = qaTitle;
        this.qaRecycler = qaRecycler;
        this.inputBar = inputBar;
        this.recordHintLayout = recordHintLayout;
        this.voiceCircle = voiceCircle;
        this.recordHintText = recordHintText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TalkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is required when attachToParent is true.
     */
    @NonNull
    public static TalkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only informs layout parameters here. The explicit addView below
        // does the attaching, so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.activity_talk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TalkBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single failure exit. Every null lookup breaks out of it with
        // id still holding the id just searched, while success returns from inside and never
        // reaches the throw.
        missingId: {
            // Field names differ from their ids (ll_head_nav becomes navButton), so searching for
            // a field name will not find the id. The pairings below are the only mapping between
            // the two.
            id = R.id.ll_head_nav;
            LinearLayout navButton = ViewBindings.findChildViewById(rootView, id);
            if (navButton == null) {
                break missingId;
            }

            id = R.id.avatar_view;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.incoming_call_icon;
            ImageView incomingCallIcon = ViewBindings.findChildViewById(rootView, id);
            if (incomingCallIcon == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.status_layout;
            LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.avatar_status_icon;
            ImageView avatarStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (avatarStatusIcon == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.iv_gift;
            ImageView giftButton = ViewBindings.findChildViewById(rootView, id);
            if (giftButton == null) {
                break missingId;
            }

            id = R.id.rl_audio_talk;
            RelativeLayout audioCallButton = ViewBindings.findChildViewById(rootView, id);
            if (audioCallButton == null) {
                break missingId;
            }

            id = R.id.rl_video_talk;
            RelativeLayout videoCallButton = ViewBindings.findChildViewById(rootView, id);
            if (videoCallButton == null) {
                break missingId;
            }

            id = R.id.iv_option;
            ImageView optionButton = ViewBindings.findChildViewById(rootView, id);
            if (optionButton == null) {
                break missingId;
            }

            id = R.id.notification_bar;
            LinearLayout notificationBar = ViewBindings.findChildViewById(rootView, id);
            if (notificationBar == null) {
                break missingId;
            }

            id = R.id.network_banner;
            TextView networkBanner = ViewBindings.findChildViewById(rootView, id);
            if (networkBanner == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // This id is also used by TeamActivityBinding's list. Lookups are scoped to rootView's
            // descendants, so each binding finds only its own layout's copy.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.qa_layout;
            LinearLayout qaLayout = ViewBindings.findChildViewById(rootView, id);
            if (qaLayout == null) {
                break missingId;
            }

            id = R.id.qa_title;
            TextView qaTitle = ViewBindings.findChildViewById(rootView, id);
            if (qaTitle == null) {
                break missingId;
            }

            id = R.id.qa_recycler;
            RecyclerView qaRecycler = ViewBindings.findChildViewById(rootView, id);
            if (qaRecycler == null) {
                break missingId;
            }

            id = R.id.input_bar;
            // Looked up as a plain View because only its presence matters here; the typed access
            // comes from the nested bind call.
            View inputBar = ViewBindings.findChildViewById(rootView, id);
            if (inputBar == null) {
                break missingId;
            }
            // If any child of the input bar is missing, TalkInputBinding.bind throws its own
            // NullPointerException from here, naming that inner id. This happens before the
            // remaining lookups below run.
            TalkInputBinding binding_inputBar = TalkInputBinding.bind(inputBar);

            id = R.id.record_hint_layout;
            LinearLayout recordHintLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordHintLayout == null) {
                break missingId;
            }

            id = R.id.voice_circle;
            // Kept as a plain View, so callers get no widget-specific methods from this field. Any
            // View type found under voice_circle is accepted.
            View voiceCircle = ViewBindings.findChildViewById(rootView, id);
            if (voiceCircle == null) {
                break missingId;
            }

            id = R.id.record_hint_text;
            TextView recordHintText = ViewBindings.findChildViewById(rootView, id);
            if (recordHintText == null) {
                break missingId;
            }

            // Only reached when all 23 lookups succeeded. The cast requires the root passed to
            // bind to be a RelativeLayout; otherwise ClassCastException is thrown instead of the
            // missing-id error.
            return new TalkBinding((RelativeLayout) rootView, navButton, avatarView,
                incomingCallIcon, nameText, statusLayout, avatarStatusIcon, statusText, giftButton,
                audioCallButton, videoCallButton, optionButton, notificationBar, networkBanner,
                tipText, swipeRefresh, recyclerView, qaLayout, qaTitle, qaRecycler,
                binding_inputBar, recordHintLayout, voiceCircle, recordHintText);
        }
        // getResourceName turns the integer id into its full package:type/entry name, so the
        // message identifies which view the layout lacks. For example, a layout without tip_text
        // fails here after the first thirteen lookups succeed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
