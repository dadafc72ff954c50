/*
 * Binds a list of OrderBean records to RecyclerView rows of a video feed, each showing a
 * thumbnail, the payer's profile details and action buttons. onBindViewHolder queues a cache
 * preload for the row, fills images and text, and wires buttons to handlers that either open
 * screens or go through HttpManager. Calls go through requestCall, which checks with the server
 * before opening a voice or video call. Greetings go through sendHi, which on success sends an IM
 * text and switches the row from the greeting button to the message button. Both show the
 * fragment's loading indicator first and hide it in each callback.
 */
package app.videofeed;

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
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base2.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;
import com.milero.olim.android.base.base2.video.fragment.VideoFragment;
import com.milero.olim.android.base.base2.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.model2.ChatSession;
import app.model3.AccountBean;
import app.model3.BooleanFlags;
import app.model3.OrderBean;
import app.model3.ToggleConfig;
import app.popup2.ChatNoticeHelper;
import bus.EventDispatcher;
import call.CallNavigator;
import dialog.LoadingDialog;
import event.HiEvent;
import im.ImHelper;
import image.ImageLoader;

import java.util.List;

/**
 * <pre>
 *     desc  : item适配器
 * </pre>
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its live size, so the owner must notify
     * the adapter after changing it.
     */
    public final List<OrderBean> items;
    public final VideoFragment fragment;
    public Context context = null;

    public VideoListAdapter(List<OrderBean> items, VideoFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        // Captured once; it is null if the fragment is not attached at construction, and
        // onCreateViewHolder inflates with it.
        this.context = fragment.getContext();
    }


    private void openProfile(OrderBean item,View v){
        OrderBean orderBean = item;
        // The profile screen is keyed by the payer's username.
        PersonalInfoActivity.start(fragment.getContext(), orderBean.payer.username);
    }

    private void onHiClick(OrderBean item,VideoViewHolder holder,View v){
        OrderBean orderBean = item;
        sendHi(orderBean.payer.username,holder,item);
    }

    private void openChat(OrderBean item,View v){
        OrderBean orderBean = item;
        TalkActivity.start(context,orderBean.payer);
    }

    private void onCallClick(OrderBean item,View v){
        // The payer's createdText is sent as the verify data; only the call type differs from
        // onVideoCallClick.
        requestCall(item.payer.createdText, ChatSession.VOICE_CHAT,item.payer);
    }

    private void onVideoCallClick(OrderBean item,View v){
        requestCall(item.payer.createdText, ChatSession.VIDEO_CHAT,item.payer);
    }

    private void onMoreClick(View v){
        fragment.showMorePopup();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * data goes to the server check, type picks which call screen opens on success, and item is
     * handed to CallNavigator.
     */
    public final void requestCall(String data, String type, AccountBean item) {
        fragment.showLoading();
        HttpManager.getInstance().verify(fragment.toString(), data, type,
                new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                fragment.hideLoading();
                // A type other than VIDEO_CHAT or VOICE_CHAT passes the check but starts no call.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(fragment.getActivity(), item);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(fragment.getActivity(), item);
                }
            }

            @Override
            public void onError(int code, String msg) {
                fragment.hideLoading();
                ToastUtils.showToast(R.string.check_allow_call_error);

                // Reports the failure under id 2006 with the code and message.
                ChatRequestHelper.sendRequest("VideoFragment", "onAllowCallError",  2006, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onStatus(int status) {
                fragment.hideLoading();
                // REJECTED opens the VIP page with argument "3" and PENDING opens the diamonds
                // page. Any other status only hides the loading indicator and is reported under
                // 2007.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(fragment.getContext(), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(fragment.getContext());
                }

                ChatNoticeHelper.sendNotice("type:", status,"VideoFragment", "onAllowCallError", 2007);
            }
        });
    }



    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // position indexes the list directly. The preload is queued on every bind, rebinds of the
        // same row included, keyed by orderNo and position.
        OrderBean item = items.get(position);
        //总控代理类添加视频缓存
        VideoProxyCache.getInstance(context).addPreloadTask(item.orderNo,position);
        // 加载缩略图 (带圆角)
        ImageLoader.loadRoundImage(fragment,item.status,
                holder.thumbView,R.drawable.video_place_holder,
                R.drawable.video_error_holder,
                DensityUtil.dp2px(fragment.getContext(), 20.0f));
        // The name label shows the payer's email field.
        holder.anchorName.setText(item.payer.email);
        // roleName "1" selects one placeholder image; anything else, null included, gets the
        // female placeholder. The radius 15 is passed as is, while the thumbnail's 20 goes through
        // dp2px.
        if (TextUtils.equals(item.payer.roleName, "1")) {
            ImageLoader.loadRoundImage(fragment,item.payer.idCard,holder.headerImg,
                    R.drawable.meal_place_holder,
                    R.drawable.meal_place_holder,15);
        } else {
            ImageLoader.loadRoundImage(fragment,item.payer.idCard,holder.headerImg,
                    R.drawable.female_place_holder,
                    R.drawable.female_place_holder,15);
        }

        holder.headerImg.setOnClickListener(view -> openProfile(item,view));
        // Each branch sets visibility and image explicitly, so a recycled row does not keep the
        // previous item's badge.
        if (item.payer.locked) {
            holder.anchorState.setVisibility(View.VISIBLE);
            if (item.payer.deleted) {
                holder.anchorState.setImageResource(R.drawable.video_busy_state);
            }else {
                holder.anchorState.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        } else {
            holder.anchorState.setVisibility(View.GONE);
        }
        holder.countryName.setText(item.payer.remark);
        ImageLoader.loadImage(fragment, item.payer.avatar, holder.countryIcon);
        // Exactly one of the hi and message buttons shows, chosen by payer.active, which sendHi
        // sets to true.
        if (item.payer.active) {
            holder.hiButton.setVisibility(View.GONE);
            holder.messageButton.setVisibility(View.VISIBLE);
        } else {
            holder.hiButton.setVisibility(View.VISIBLE);
            holder.messageButton.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so they capture this row's item and holder, not a
        // recycled row's.
        holder.hiButton.setOnClickListener(view -> onHiClick(item,holder,view));
        holder.messageButton.setOnClickListener(view -> openChat(item,view));
        holder.callButton.setOnClickListener(view -> onCallClick(item,view));
        holder.videoButton.setOnClickListener(view -> onVideoCallClick(item,view));
        // token "3" hides the video-call button; any other value shows it.
        if (TextUtils.equals(item.payer.token, "3")) {
            holder.videoButton.setVisibility(View.GONE);
        }else {
            holder.videoButton.setVisibility(View.VISIBLE);
        }
        holder.moreButton.setOnClickListener(view -> onMoreClick(view));
        // The level icon needs a non-null link with a positive linkType; linkTitle is used as the
        // image source.
        if (item.link != null && item.link.linkType >0) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(fragment, item.link.linkTitle,
                    holder.levelIcon, R.drawable.level_icon_place_holder, R.drawable.level_icon_place_holder);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 主动加载视频item-layout
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * uusername goes to the pay request and into the HiEvent. holder and item let the callback
     * switch this row to the message button.
     */
    public final void sendHi(String uusername, VideoViewHolder holder,OrderBean item) {
        fragment.showLoading();
        HttpManager.getInstance().pay(fragment.toString(), uusername, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig data) {
                fragment.hideLoading();
                ToastUtils.showToast(R.string.hi_suc);
                EventDispatcher.getDefault().post(new HiEvent(uusername));

                holder.messageButton.setVisibility(View.VISIBLE);
                holder.hiButton.setVisibility(View.GONE);
                // The flag is stored on the model so later binds keep showing the message button.
                item.payer.active = true;
                // The IM greeting goes to createdText; if it fails the row stays switched and the
                // failure is only reported under 2005.
                ImHelper.sendText(item.payer.createdText, fragment.getString(R.string.hi), item.payer.remark, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "VideoFragment", "sendHiIM", 2005);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Falls back to "no message" when the exception or its message is null or
                        // empty.
                        String message = (exception != null && !TextUtils.isEmpty(exception.getMessage())) ? exception.getMessage() : "no message";
                        ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", 2005,message);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                fragment.hideLoading();
                // Code 14 opens the SAY_HI dialog. Code 27 switches the row as on success, but
                // sends no IM text. Other codes show a failure toast, and every error is reported
                // under 2003.
                if (code == 14) {
                    fragment.loadingDialog.show(LoadingDialog.SAY_HI);
                } else if (code == 27) {
                    holder.messageButton.setVisibility(View.VISIBLE);
                    holder.hiButton.setVisibility(View.GONE);
                    item.payer.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }

                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", 2003, "code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Looks up the row's views once per inflation so binding only sets their content.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{
        public int position;
        public VideoListItemView videoItemView;
        public ImageView thumbView;
        public TextView titleView;
        public FrameLayout container;
        public ImageView headerImg;
        public ImageView anchorState;
        public TextView anchorName;
        public TextView countryName;
        public ImageView countryIcon;
        public ImageView hiButton;
        public ImageView callButton;
        public ImageView videoButton;
        public ImageView messageButton;
        public ImageView moreButton;
        public ImageView levelIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoItemView = itemView.findViewById(R.id.video_item_view);
            // The title and thumbnail are looked up inside the nested video item view rather than
            // the whole row.
            titleView = videoItemView.findViewById(R.id.tv_title);
            thumbView = videoItemView.findViewById(R.id.iv_thumb);
            container = itemView.findViewById(R.id.container);
            headerImg = itemView.findViewById(R.id.iv_headerImg);
            anchorState = itemView.findViewById(R.id.iv_anchorState);
            anchorName = itemView.findViewById(R.id.tv_anchorName);
            countryIcon = itemView.findViewById(R.id.iv_country);
            countryName = itemView.findViewById(R.id.tv_country);
            hiButton = itemView.findViewById(R.id.iv_hi);
            callButton = itemView.findViewById(R.id.iv_callPhone);
            // This id comes from the picture library's R class, not the app's.
            videoButton = itemView.findViewById(com.luck.picture.lib.R.id.iv_video);
            messageButton = itemView.findViewById(R.id.iv_Message);
            moreButton = itemView.findViewById(R.id.iv_moreSelect);
            levelIcon = itemView.findViewById(R.id.iv_level);
        }
    }

}
