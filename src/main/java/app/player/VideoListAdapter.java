/*
 * Binds OrderBean entries, mostly their payer account, into video cards and wires each card's
 * actions: profile, greeting, chat, voice call, video call and the fragment's more menu. Each bind
 * also asks VideoProxyCache to preload the card's video. sayHi and startCall both show the
 * fragment's loading indicator and call HttpManager. Every callback hides the indicator before
 * acting. Outcomes are reported through ChatRequestHelper or ChatNoticeHelper with ResultCodes
 * values. A greeting that succeeds or was already sent sets payer.active, so later binds show the
 * message icon.
 */
package app.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base5.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;
import com.milero.olim.android.base.base5.video.fragment.VideoFragment;
import com.milero.olim.android.base.base5.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.call.CallNavigator;
import app.codes.ResultCodes;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.dialog.LoadingDialog;
import app.event.HiEvent;
import app.im.ImHelper;
import app.image.ImageLoader;
import app.popup2.ChatNoticeHelper;

import app.common.ToastUtils;

import app.model2.ChatSession;

import app.model3.AccountBean;
import app.model3.BooleanFlags;
import app.model3.OrderBean;
import app.model3.SayHiResult;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Taken from the fragment at construction and used for inflation, the video cache and opening
     * chat; it is null if the fragment had no context at that moment.
     */
    public Context context = null;
    public final List<OrderBean> items;
    public final VideoFragment fragment;

    public VideoListAdapter(List<OrderBean> items, VideoFragment fragment) {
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
        OrderBean item = items.get(position);
        // Runs on every bind with orderNo and the position, so binding the same row again calls it
        // again.
        VideoProxyCache.getInstance(context).preload(item.orderNo, position);
        ImageLoader.loadRoundImage(fragment, item.status, holder.thumbView,
                R.drawable.video_place_holder,
                R.drawable.video_error_holder,
                DensityUtil.dp2px(fragment.getContext(), 20));
        holder.anchorName.setText(item.payer.email);

        // A roleName of "1" chooses meal_place_holder for loading and error; any other value
        // chooses female_place_holder.
        if (TextUtils.equals(item.payer.roleName, "1")) {
            ImageLoader.loadRoundImage(fragment, item.payer.idCard, holder.headerImg, R.drawable.meal_place_holder, R.drawable.meal_place_holder, 15);
        } else {
            ImageLoader.loadRoundImage(fragment, item.payer.idCard, holder.headerImg, R.drawable.female_place_holder, R.drawable.female_place_holder, 15);
        }
        // Listeners are set again on every bind, replacing the old ones, so a recycled card acts
        // on the item it now shows.
        holder.headerImg.setOnClickListener(v -> openProfile(item, v));

        // The state icon shows only when locked is true; deleted then selects the busy icon,
        // otherwise the online one.
        if(item.payer.locked){
            holder.anchorStateIcon.setVisibility(View.VISIBLE);
            if (item.payer.deleted) {
                holder.anchorStateIcon.setImageResource(R.drawable.video_busy_state);
            }else{
                holder.anchorStateIcon.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        }else{
            holder.anchorStateIcon.setVisibility(View.GONE);
        }

        holder.countryName.setText(item.payer.remark);
        ImageLoader.loadCountryFlag(fragment, item.payer.avatar, holder.countryFlag);

        // Exactly one of the greeting and message icons is visible; sayHi switches the same pair
        // after a greeting.
        if(item.payer.active){//true已经交互，反之
            holder.hiIcon.setVisibility(View.GONE);
            holder.messageIcon.setVisibility(View.VISIBLE);
        }else{
            holder.hiIcon.setVisibility(View.VISIBLE);
            holder.messageIcon.setVisibility(View.GONE);
        }

        holder.hiIcon.setOnClickListener(v -> onSayHiClicked(item, holder, v));
        holder.messageIcon.setOnClickListener(v -> openChat(item, v));
        holder.callIcon.setOnClickListener(v -> onVoiceCallClicked(item, v));
        holder.videoIcon.setOnClickListener(v -> onVideoCallClicked(item, v));


        // A token of "3" hides the video-call icon.
        if(TextUtils.equals(item.payer.token,"3")){
            holder.videoIcon.setVisibility(View.GONE);
        }else{
            holder.videoIcon.setVisibility(View.VISIBLE);
        }

        holder.moreIcon.setOnClickListener(v -> onMoreClicked(v));

        // The level badge needs a non-null link with linkType above 0, so a missing link or
        // linkType 0 hides it; linkTitle is the badge image source.
        if(null != item.link && item.link.linkType > 0){
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(fragment, item.link.linkTitle, holder.levelIcon,
                    R.drawable.level_icon_place_holder,
                    R.drawable.level_icon_place_holder);
        }else{
            holder.levelIcon.setVisibility(View.GONE);
        }

    }

    private void openProfile(OrderBean item, View v) {
        PersonalInfoActivity.start(fragment.getContext(), item.payer.username);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contextView = LayoutInflater.from(context).inflate(R.layout.item_video_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(contextView);
        return holder;
    }

    private void onSayHiClicked(OrderBean item, VideoViewHolder holder, View v) {
        // The greeting goes to payer.username, while chat and calls take payer or
        // payer.createdText.
        sayHi(item.payer.username, holder, item);
    }

    private void openChat(OrderBean item, View v) {
        TalkActivity.start(context, item.payer);
    }

    private void onVoiceCallClicked(OrderBean item, View v) {
        // Voice and video differ only in the ChatSession constant, which startCall later uses to
        // pick the call screen.
        startCall(item.payer.createdText, ChatSession.VOICE_CHAT, item.payer);
    }

    private void onVideoCallClicked(OrderBean item, View v) {
        startCall(item.payer.createdText, ChatSession.VIDEO_CHAT, item.payer);
    }

    private void onMoreClicked(View v) {
        fragment.showMorePopup();
    }


    public final void sayHi(String username, VideoViewHolder holder, OrderBean orderBean) {
        fragment.showLoading();
        // This is the greeting request. Success shows a toast, posts a HiEvent on the default
        // EventBus, updates the card and sends the greeting over IM.
        HttpManager.getInstance().pay(fragment.toString(), username, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(SayHiResult sayHiResult) {
                fragment.hideLoading();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(username));
                // The holder's icons are switched at once, and payer.active is set so that later
                // binds of this item agree.
                holder.messageIcon.setVisibility(View.VISIBLE);
                holder.hiIcon.setVisibility(View.GONE);
                orderBean.payer.active = true;
                // Sends the localized hi string to payer.createdText, with payer.remark and false
                // as further arguments; success needs no action and failures are only reported.
                ImHelper.sendText(orderBean.payer.createdText, fragment.getString(R.string.hi), orderBean.payer.remark, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "VideoFragment", "sendHiIM", ResultCodes.CODE_2005);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Falls back to "no message" when the exception is null or has an empty
                        // message, so the report always carries text.
                        String errorMsg = null != exception && !TextUtils.isEmpty(exception.getMessage())
                                ? exception.getMessage() : "no message";
                        ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", ResultCodes.CODE_2005, errorMsg);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                fragment.hideLoading();
                // 14 opens the loading dialog in its say-hi mode. 27 counts as already greeted and
                // updates the card like a success, but with no toast, event or IM message. Any
                // other code shows the failure toast.
                if (errorCode == 14) {
                    fragment.loadingDialog.show(LoadingDialog.TYPE_SAY_HI);
                } else if (errorCode == 27) {// 已经打招呼了
                    holder.messageIcon.setVisibility(View.VISIBLE);
                    holder.hiIcon.setVisibility(View.GONE);
                    orderBean.payer.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                // Every error, 27 included, is reported with CODE_2003 and text such as
                // "code:27,msg:...".
                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", ResultCodes.CODE_2003, "code:" + errorCode + ",msg:" + msg);
            }
        });
    }

    public final void startCall(String targetUserName, String chatSource, AccountBean pairUser) {
        fragment.showLoading();
        HttpManager.getInstance().verify(fragment.toString(), targetUserName, chatSource,
                new HttpManager.VerifyCallback() {
                    @Override
                    public void onSuccess(BooleanFlags body) {
                        fragment.hideLoading();
                        // The call screen follows chatSource; a value other than the two constants
                        // opens nothing.
                        if (chatSource.equals(ChatSession.VIDEO_CHAT)) {
                            CallNavigator.startVideoCall(fragment.getActivity(), pairUser);
                        } else if (chatSource.equals(ChatSession.VOICE_CHAT)) {
                            CallNavigator.startVoiceCall(fragment.getActivity(), pairUser);
                        }
                    }

                    @Override
                    public void onStatus(int status) {
                        fragment.hideLoading();
                        // STATUS_REJECTED opens the VIP page with the argument "3" and
                        // STATUS_PENDING opens the diamonds page. Other statuses open nothing, and
                        // every status is reported with CODE_2007.
                        if (status == HttpManager.STATUS_REJECTED) {
                            VipActivity.start(fragment.getContext(), "3");
                        } else if (status == HttpManager.STATUS_PENDING) {
                            DiamondsActivity.start(fragment.getContext());
                        }
                        ChatNoticeHelper.sendNotice("type:", status, "VideoFragment", "onAllowCallError", ResultCodes.CODE_2007);
                    }

                    @Override
                    public void onError(int code, String message) {
                        fragment.hideLoading();
                        // Request errors show a generic toast and are reported with CODE_2006, the
                        // code and the message.
                        ToastUtils.showToast(R.string.check_allow_call_error);
                        ChatRequestHelper.sendRequest("VideoFragment", "onAllowCallError", ResultCodes.CODE_2006, "code:" + code + ", msg:" + message);
                    }
                }
        );



    }

    /**
     * Looks up every view once per inflated card, so binds only set content and listeners.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoListItemView videoItemView;
        public ImageView thumbView;
        public TextView titleView;
        public FrameLayout container;
        public ImageView headerImg;
        public ImageView anchorStateIcon;
        public TextView anchorName;
        public ImageView countryFlag;
        public TextView countryName;

        public ImageView hiIcon;
        public ImageView callIcon;
        public ImageView videoIcon;
        public ImageView messageIcon;
        public ImageView moreIcon;
        public ImageView levelIcon;

        public int position;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoItemView = itemView.findViewById(R.id.video_item_view);
            // Title and thumbnail are searched inside videoItemView, not the whole card, so the
            // layout must have a video_item_view that holds both ids, or this line throws
            // NullPointerException.
            titleView = videoItemView.findViewById(R.id.tv_title);
            thumbView = videoItemView.findViewById(R.id.iv_thumb);

            container = itemView.findViewById(R.id.container);

            headerImg = itemView.findViewById(R.id.iv_headerImg);
            anchorStateIcon = itemView.findViewById(R.id.iv_anchorState);
            anchorName = itemView.findViewById(R.id.tv_anchorName);
            countryFlag = itemView.findViewById(R.id.iv_country);
            countryName = itemView.findViewById(R.id.tv_country);

            hiIcon = itemView.findViewById(R.id.iv_hi);
            callIcon = itemView.findViewById(R.id.iv_callPhone);
            // The video-call icon id comes from the picture library's R class, so the card layout
            // must use that id.
            videoIcon = itemView.findViewById(com.luck.picture.lib.R.id.iv_video);
            messageIcon = itemView.findViewById(R.id.iv_Message);
            moreIcon = itemView.findViewById(R.id.iv_moreSelect);
            levelIcon = itemView.findViewById(R.id.iv_level);
        }
    }
}
