/*
 * Fills video-feed cards from OrderBean items for a VideoFragment and routes their buttons to
 * profile, chat, say-hi and call actions. Each bind preloads the item's video through
 * VideoProxyCache, loads images, sets every view's visibility from the payer's flags and attaches
 * click handlers that capture that bind's bean. Say-hi and calls go through HttpManager, with the
 * fragment's loading indicator shown first and hidden in each callback. A successful or
 * already-done hi sets payer.active, and later binds turn that into a message button in place of
 * the hi button.
 */
package app.video4;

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
import app.model3.BooleanFlags;
import app.model3.ToggleConfig;
import app.model3.OrderBean;
import app.popup2.ChatNoticeHelper;

import call.CallNavigator;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.video.fragment.VideoFragment;
import com.milero.olim.android.base.base7.video.util.VideoListItemView;
import com.netease.nimlib.sdk.RequestCallback;

import dialog.LoadingDialog;

import event.HiEvent;

import androidx.annotation.NonNull;

import im.ImHelper;

import image.ImageLoader;

import java.util.List;

/**
 * Binds OrderBean cards. The list is kept as passed, so the caller must notify the adapter after
 * changing it.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * Supplies the context, loading indicator, loading dialog, activity for call screens and the
     * more popup.
     */
    public final VideoFragment fragment;
    public final List<OrderBean> items;
    /**
     * Captured once from the fragment when the adapter is built; onCreateViewHolder and openChat
     * use it, so the fragment needs a context by then.
     */
    public Context context = null;

    public VideoListAdapter(List<OrderBean> items, VideoFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        this.context = this.fragment.getContext();
    }

    /**
     * Each handler reads the payer of the bean captured at bind time, not of whatever sits at that
     * position now.
     */
    private void openProfile(OrderBean item, View v) {
        app.model3.AccountBean accountBean = item.payer;
        PersonalInfoActivity.start(fragment.getContext(), accountBean.username);
    }

    private void onSayHiClick(final OrderBean item, final VideoViewHolder holder, View v) {
        app.model3.AccountBean accountBean = item.payer;
        sayHi(accountBean.username, holder, item);
    }

    private void openChat(OrderBean item, View v) {
        app.model3.AccountBean accountBean = item.payer;
        TalkActivity.start(context, accountBean);
    }

    /**
     * Voice and video calls both pass payer.createdText as the anchor id; only the chat type
     * differs.
     */
    private void onVoiceCallClick(OrderBean item, View v) {
        app.model3.AccountBean accountBean = item.payer;
        requestCall(accountBean.createdText, ChatSession.VOICE_CHAT, accountBean);
    }

    private void onVideoCallClick(OrderBean item, View v) {
        app.model3.AccountBean accountBean = item.payer;
        requestCall(accountBean.createdText, ChatSession.VIDEO_CHAT, accountBean);
    }

    private void onMoreClick(View v) {
        fragment.showMorePopup();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows loading, then asks HttpManager.verify whether this call type is allowed; each of the
     * three callbacks hides loading before acting.
     */
    public final void requestCall(String anchorId, final String chatType, final app.model3.AccountBean accountBean) {
        fragment.showLoading();

        HttpManager.getInstance().verify(fragment.toString(), anchorId, chatType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                fragment.hideLoading();

                // Only VIDEO_CHAT and VOICE_CHAT open a call screen; any other type just ends with
                // loading hidden.
                if (chatType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(fragment.getActivity(), accountBean);
                } else if (chatType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(fragment.getActivity(), accountBean);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Failure shows a toast and reports the code and message through
                // ChatRequestHelper.
                fragment.hideLoading();
                ToastUtils.showToast(R.string.check_allow_call_error);

                ChatRequestHelper.sendRequest("VideoFragment", "onAllowCallError", 2006, "code:" + code + ", msg:" + message);
            }

            @Override
            public void onStatus(int eventId) {
                fragment.hideLoading();
                // REJECTED opens the VIP page with type "3" and PENDING opens the diamonds page;
                // other ids only hide loading, and every id is reported.
                if (eventId == HttpManager.STATUS_REJECTED) {
                    VipActivity.startWithType(fragment.getContext(), "3");
                } else if (eventId == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(fragment.getContext());
                }

                ChatNoticeHelper.sendNotice("type:", eventId, "VideoFragment", "onAllowCallError", 2007);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder finalHolder, int position) {
        final OrderBean videoBean = items.get(position);
        // Preloading is keyed by orderNo and position and runs on every bind, including the
        // rebinding of a recycled holder.
        VideoProxyCache.getInstance(context).preload(videoBean.orderNo, position);

        ImageLoader.loadRoundImage(fragment, videoBean.status, finalHolder.thumb, R.drawable.video_place_holder, R.drawable.video_error_holder, DensityUtil.dp2px(fragment.getContext(), 20));

        finalHolder.anchorName.setText(videoBean.payer.email);
        // A payer.roleName equal to "1" picks one avatar placeholder; anything else, null
        // included, picks the other.
        if (TextUtils.equals(videoBean.payer.roleName, "1") ) {
            ImageLoader.loadRoundImage(fragment, videoBean.payer.idCard, finalHolder.headerImg, R.drawable.meal_place_holder, R.drawable.meal_place_holder, 15);
        } else {
            ImageLoader.loadRoundImage(fragment, videoBean.payer.idCard, finalHolder.headerImg, R.drawable.female_place_holder, R.drawable.female_place_holder, 15);
        }

        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this bind's bean, not the position.
        finalHolder.headerImg.setOnClickListener(v -> openProfile(videoBean, v));

        // Each branch sets visibility explicitly, so a recycled holder doesn't keep the previous
        // item's state; the icon appears only for locked payers, and shows the busy image when the
        // payer is also deleted.
        if (videoBean.payer.locked) {
            finalHolder.anchorState.setVisibility(View.VISIBLE);
            if (videoBean.payer.deleted) {
                finalHolder.anchorState.setImageResource(R.drawable.video_busy_state);
            } else {
                finalHolder.anchorState.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        } else {
            finalHolder.anchorState.setVisibility(View.GONE);
        }

        finalHolder.country.setText(videoBean.payer.remark);

        ImageLoader.loadImage(fragment, videoBean.payer.avatar, finalHolder.countryIcon);

        // active swaps the hi button for the message button; sayHi sets it, so rebinding keeps the
        // swap.
        if (videoBean.payer.active) {
            finalHolder.hiButton.setVisibility(View.GONE);
            finalHolder.messageButton.setVisibility(View.VISIBLE);
        } else {
            finalHolder.hiButton.setVisibility(View.VISIBLE);
            finalHolder.messageButton.setVisibility(View.GONE);
        }
        finalHolder.hiButton.setOnClickListener(v -> onSayHiClick(videoBean, finalHolder, v));
        finalHolder.messageButton.setOnClickListener(v -> openChat(videoBean, v));
        finalHolder.callButton.setOnClickListener(v -> onVoiceCallClick(videoBean, v));
        finalHolder.videoButton.setOnClickListener(v -> onVideoCallClick(videoBean, v));
        finalHolder.moreButton.setOnClickListener(v -> onMoreClick(v));

        // A payer.token equal to "3" hides only the video-call button; the voice button stays.
        if (TextUtils.equals(videoBean.payer.token, "3")) {
            finalHolder.videoButton.setVisibility(View.GONE);
        } else {
            finalHolder.videoButton.setVisibility(View.VISIBLE);
        }

        // A null link, or a linkType of zero or less, hides the level icon.
        if (videoBean.link != null && videoBean.link.linkType > 0) {
            finalHolder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(fragment, videoBean.link.linkTitle, finalHolder.levelIcon, R.drawable.level_icon_place_holder, R.drawable.level_icon_place_holder);
        } else {
            finalHolder.levelIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_video_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * Calls HttpManager.pay for the payer; on success it shows a toast, posts a HiEvent for other
     * subscribers, updates the card and sends the hi text over IM.
     */
    public final void sayHi(String username, VideoViewHolder holder, OrderBean item) {
        fragment.showLoading();
        HttpManager.getInstance().pay(fragment.toString(), username, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig data) {
                fragment.hideLoading();
                ToastUtils.showToast(R.string.hi_suc);

                org.greenrobot.eventbus.EventBus.getDefault().post(new HiEvent(username));

                // By the time the reply comes, the holder may show another item, so views change
                // only if it still has a position whose bean is this same object. For example,
                // after scrolling, a holder rebound to a different bean is left alone, while
                // item.payer.active below still makes the next bind of this bean show the message
                // button.
                int boundPosition = holder.getAdapterPosition();
                if (boundPosition != RecyclerView.NO_POSITION && items.get(boundPosition) == item) {
                    holder.messageButton.setVisibility(View.VISIBLE);
                    holder.hiButton.setVisibility(View.GONE);
                }
                item.payer.active = true;

                // Sends the localized hi string to payer.createdText with payer.remark; exceptions
                // and failure codes are only reported, and success does nothing more.
                ImHelper.sendText(item.payer.createdText, fragment.getString(R.string.hi), item.payer.remark, false, new RequestCallback<Void>() {
                    @Override
                    public void onException(Throwable throwable) {
                        // Falls back to "no message" when the throwable is null or its message is
                        // empty.
                        String message = (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) ? throwable.getMessage() : "no message";
                        ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", 2005, message);
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "VideoFragment", "sendHiIM", 2005);
                    }

                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                fragment.hideLoading();
                // Code 14 opens the loading dialog in its say-hi mode. Code 27 updates the card
                // and payer.active as a success does, but with no toast, event or IM. Any other
                // code shows a failure toast.
                if (code == 14) {
                    fragment.loadingDialog.show(LoadingDialog.SAY_HI_TYPE);
                } else if (code == 27) {
                    int boundPosition = holder.getAdapterPosition();
                    if (boundPosition != RecyclerView.NO_POSITION && items.get(boundPosition) == item) {
                        holder.messageButton.setVisibility(View.VISIBLE);
                        holder.hiButton.setVisibility(View.GONE);
                    }
                    item.payer.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }

                // Every error is reported with its code and message, whatever the code.
                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", 2003, "code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Holds views found once per inflated item; the adapter reassigns their content and listeners
     * on each bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumb;
        public VideoListItemView videoItemView;
        public int position;

        public FrameLayout container;

        public ImageView headerImg;
        public ImageView anchorState;
        public TextView anchorName;
        public ImageView countryIcon;
        public TextView country;

        public ImageView hiButton;
        public ImageView callButton;
        public ImageView videoButton;
        public ImageView messageButton;
        public ImageView moreButton;

        public ImageView levelIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);

            // title and thumb are searched inside the video item view, so the layout must contain
            // that view with those ids as its descendants.
            this.videoItemView = itemView.findViewById(R.id.video_item_view);
            this.title = videoItemView.findViewById(R.id.tv_title);
            this.thumb = videoItemView.findViewById(R.id.iv_thumb);

            this.container = itemView.findViewById(R.id.container);

            this.headerImg = itemView.findViewById(R.id.iv_headerImg);
            this.anchorState = itemView.findViewById(R.id.iv_anchorState);
            this.anchorName = itemView.findViewById(R.id.tv_anchorName);
            this.countryIcon = itemView.findViewById(R.id.iv_country);
            this.country = itemView.findViewById(R.id.tv_country);

            this.hiButton = itemView.findViewById(R.id.iv_hi);
            this.callButton = itemView.findViewById(R.id.iv_callPhone);
            // The video button id is resolved through a different R class than the other ids.
            this.videoButton = itemView.findViewById(com.luck.picture.lib.R.id.iv_video);
            this.messageButton = itemView.findViewById(R.id.iv_Message);
            this.moreButton =itemView.findViewById(R.id.iv_moreSelect);

            this.levelIcon =itemView.findViewById(R.id.iv_level);
        }
    }
}
