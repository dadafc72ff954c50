/*
 * Binds a list of video entries into RecyclerView rows and turns each row's buttons into server
 * requests and screen launches. onBindViewHolder fills a row from the item's account fields and
 * wires click lambdas that capture that item and holder. The hi button goes through sendHi and the
 * two call buttons go through requestCall; both show the fragment's request dialog before the
 * HttpManager request and hide it in every callback. A successful hi, or a status-27 error, sets
 * account.active to true on the shared item, so later rebinds of that position show the message
 * button instead of the hi button.
 */
package app.player2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.model2.ChatSession;
import app.model3.AccountBean;
import app.model3.BooleanFlags;
import app.model3.SayHiResult;
import app.model3.VideoItem;
import app.popup2.ChatNoticeHelper;

import app.eventbus.EventBus;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base7.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;
import com.milero.olim.android.base.base7.video.fragment.VideoFragment;
import com.milero.olim.android.base.base7.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.call.CallNavigator;

import app.text.MessageFormatter;

import app.annotation.NonNull;

import app.dialog.LoadingDialog;

import java.util.List;

import app.image.ImageLoader;

import app.util.ImHelper;

import app.event.HiEvent;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * The caller's list is stored by reference, and positions given to onBindViewHolder index
     * straight into it, so outside changes need the matching notify call.
     */
    public final List<VideoItem> items;
    public final VideoFragment fragment;
    /**
     * Taken once from the fragment in the constructor and reused for inflation, URL registration
     * and opening the chat screen.
     */
    public Context context = null;

    public VideoAdapter(List<VideoItem> items, VideoFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        context = fragment.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoItem item = items.get(position);
        // Registers this item's url against its adapter position with the PlayUrlProvider
        // singleton before any view of the row is filled.
        PlayUrlProvider.getInstance(context).bindPosition(item.url, position);

        // The last argument is 20 dp converted to pixels for this device, while the avatar load
        // below passes a raw 15.
        ImageLoader.load(fragment, item.coverUrl, holder.thumb, R.drawable.video_place_holder, R.drawable.video_error_holder, DensityUtil.dpToPx(fragment.getContext(), 20.0F));
        holder.anchorName.setText(item.account.email);
        // TextUtils.equals accepts a null roleName, which falls to the else branch; "1" picks
        // meal_place_holder for both drawable slots and any other value picks female_place_holder.
        if (TextUtils.equals(item.account.roleName, "1")) {
            ImageLoader.load(fragment, item.account.idCard, holder.headerImg, R.drawable.meal_place_holder, R.drawable.meal_place_holder, 15);
        } else {
            ImageLoader.load(fragment, item.account.idCard, holder.headerImg, R.drawable.female_place_holder, R.drawable.female_place_holder, 15);
        }

        // Listeners are reassigned on every bind because holders are recycled; each lambda
        // captures this position's item, so the profile opened matches the row as last bound.
        holder.headerImg.setOnClickListener(v -> openProfile(item, v));

        // The state icon shows only when account.locked is true, and deleted then picks the image;
        // for example locked=true, deleted=false gives online_state_anchor_video_fg, while
        // locked=false hides the icon whatever deleted is.
        if (item.account.locked) {
            holder.anchorState.setVisibility(View.VISIBLE);
            if (item.account.deleted) {
                holder.anchorState.setImageResource(R.drawable.video_busy_state);
            } else {
                holder.anchorState.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        } else {
            holder.anchorState.setVisibility(View.GONE);
        }

        holder.countryName.setText(item.account.remark);

        ImageLoader.load(fragment, item.account.avatar, holder.country);

        // Exactly one of the hi and message buttons is visible, driven by account.active, which
        // sendHi sets to true.
        if (item.account.active) {
            holder.hiButton.setVisibility(View.GONE);
            holder.messageButton.setVisibility(View.VISIBLE);
        } else {
            holder.hiButton.setVisibility(View.VISIBLE);
            holder.messageButton.setVisibility(View.GONE);
        }
        // The holder is handed to sendHi so its callbacks can swap this row's buttons directly,
        // without a rebind.
        holder.hiButton.setOnClickListener(v -> onHiClick(item, holder, v));
        holder.messageButton.setOnClickListener(v -> onMessageClick(item, v));
        // callButton sends ChatSession.VOICE_CHAT through onVideoCallClick, and videoButton sends
        // VIDEO_CHAT through onAudioCallClick; requestCall picks the call screen from that
        // chatType string alone.
        holder.callButton.setOnClickListener(v -> onVideoCallClick(item, v));
        holder.videoButton.setOnClickListener(v -> onAudioCallClick(item, v));

        // A token of "3" hides videoButton, the button that requests VIDEO_CHAT; any other token,
        // null included, shows it.
        if (TextUtils.equals(item.account.token, "3")) {
            holder.videoButton.setVisibility(View.GONE);
        } else {
            holder.videoButton.setVisibility(View.VISIBLE);
        }
        holder.moreButton.setOnClickListener(v -> onMoreClick(v));

        // The level icon needs a non-null link with a positive linkType, and its image URL is read
        // from linkTitle; for example linkType 0 hides it.
        if (item.link != null && item.link.linkType > 0) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(fragment, item.link.linkTitle, holder.levelIcon, R.drawable.level_icon_place_holder, R.drawable.level_icon_place_holder);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
    }

    private void openProfile(VideoItem item, View v) {
        PersonalInfoActivity.start(fragment.getContext(), item.account.username);
    }

    private void onHiClick(VideoItem item, VideoViewHolder viewHolder, View v) {
        sendHi(item.account.username, viewHolder, item);
    }

    private void onMessageClick(VideoItem item, View v) {
        TalkActivity.start(context, item.account);
    }

    private void onVideoCallClick(VideoItem item, View v) {
        AccountBean account = item.account;
        requestCall(account.createdText, ChatSession.VOICE_CHAT, account);
    }

    private void onAudioCallClick(VideoItem item, View v) {
        AccountBean account = item.account;
        requestCall(account.createdText, ChatSession.VIDEO_CHAT, account);
    }

    private void onMoreClick(View v) {
        fragment.showMorePopup();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does no view
     * searches.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoListItemView videoItemView;
        public TextView title;
        public ImageView thumb;
        public FrameLayout container;
        public int position;
        public ImageView headerImg, anchorState;
        public TextView anchorName;
        public ImageView country;
        public TextView countryName;
        public ImageView hiButton, messageButton, callButton, videoButton, moreButton;
        public ImageView levelIcon;

        public VideoViewHolder(View view) {
            super(view);
            videoItemView = view.findViewById(R.id.video_item_view);
            // These two are searched inside videoItemView, so their ids must sit under that view;
            // the other lookups search the whole row.
            title = videoItemView.findViewById(R.id.tv_title);
            thumb = videoItemView.findViewById(R.id.iv_thumb);
            container = view.findViewById(R.id.container);
            headerImg = view.findViewById(R.id.iv_headerImg);
            anchorState = view.findViewById(R.id.iv_anchorState);
            anchorName = view.findViewById(R.id.tv_anchorName);
            country = view.findViewById(R.id.iv_country);
            countryName = view.findViewById(R.id.tv_country);
            hiButton = view.findViewById(R.id.iv_hi);
            callButton = view.findViewById(R.id.iv_callPhone);
            videoButton = view.findViewById(com.luck.picture.lib.R.id.iv_video);
            messageButton = view.findViewById(R.id.iv_Message);
            moreButton = view.findViewById(R.id.iv_moreSelect);
            levelIcon = view.findViewById(R.id.iv_level);
        }
    }

    /**
     * Sends the greeting through HttpManager.pay, tagged with fragment.toString(), and the request
     * dialog stays up until one of the two callbacks runs. On success it shows a toast, posts a
     * HiEvent, swaps the row to the message button, marks the account active and then sends an IM
     * hi message. Failures of that IM send are only reported, never shown to the user.
     */
    public final void sendHi(final String userId, VideoViewHolder viewHolder, VideoItem item) {
        fragment.showRequestDialog();
        HttpManager.getInstance().pay(fragment.toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onError(int status, String message) {
                fragment.hideRequestDialog();
                // Status 14 opens the fragment's say-hi dialog through presenter2; status 27
                // updates the row and item as a success would; any other status shows the failure
                // toast. Every branch reports the status and message under code 2003.
                if (status == 14) {
                    fragment.presenter2.show(LoadingDialog.TYPE_SAY_HI);
                } else if (status == 27) {
                    viewHolder.messageButton.setVisibility(View.VISIBLE);
                    viewHolder.hiButton.setVisibility(View.GONE);
                    item.account.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", 2003, MessageFormatter.concat("code:", status, ",msg:", message));
            }

            @Override
            public void onSuccess(SayHiResult bean) {
                fragment.hideRequestDialog();
                ToastUtils.showToast(R.string.hi_suc);
                // The event carries the same userId that was passed to pay, and it is posted
                // before the row's buttons change.
                EventBus.getDefault().post(new HiEvent(userId));
                viewHolder.messageButton.setVisibility(View.VISIBLE);
                viewHolder.hiButton.setVisibility(View.GONE);
                item.account.active = true;
                // The IM message goes to createdText, not username, with the R.string.hi text and
                // the account's remark. onSuccess does nothing; onFailed and onException report
                // under code 2005, and onException falls back to "no message" when the throwable
                // or its message is empty.
                ImHelper.sendHiMessage(item.account.createdText,
                        fragment.getString(R.string.hi),
                        item.account.remark, false, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                                ChatNoticeHelper.sendNotice("im response code:", code, "VideoFragment", "sendHiIM", 2005);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", 2005,
                                        exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                            }
                        });
            }
        });
    }

    /**
     * Asks the server through HttpManager.verify whether a call of chatType to createdText may
     * start. onError shows a toast and reports under 2006. onSuccess opens the matching call
     * screen. onStatus may open VipActivity with "3" or DiamondsActivity, and reports every status
     * under 2007.
     */
    public final void requestCall(String createdText, String chatType, AccountBean account) {
        fragment.showRequestDialog();
        HttpManager.getInstance().verify(fragment.toString(), createdText, chatType, new HttpManager.VerifyCallback() {
            @Override
            public void onError(int status, String message) {
                fragment.hideRequestDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("VideoFragment", "onAllowCallError", 2006, "code:" + status + ", msg:" + message);
            }

            @Override
            public void onSuccess(BooleanFlags bean) {
                fragment.hideRequestDialog();
                // chatType must be non-null, since equals is called on it; both callers pass
                // ChatSession constants. A type matching neither constant only hides the dialog.
                if (chatType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(fragment.getActivity(), account);
                } else if (chatType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startAudioCall(fragment.getActivity(), account);
                }
            }

            @Override
            public void onStatus(int status) {
                fragment.hideRequestDialog();
                // STATUS_REJECTED opens VipActivity and STATUS_PENDING opens DiamondsActivity; any
                // other status opens nothing and is only reported.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(fragment.getContext(), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(fragment.getContext());
                }
                ChatNoticeHelper.sendNotice("type:", status, "VideoFragment", "onAllowCallError", 2007);
            }
        });
    }
}
