/*
 * Binds a list of OrderBean rows to video cards inside a VideoFragment, showing each payer's
 * avatar, online state, country, level icon and action buttons. The say-hi button calls sayHi and
 * the two call buttons call requestCall. Both show the fragment's loading indicator, run an
 * HttpManager request tagged with the fragment's toString, and hide the indicator in every
 * callback. Payer flags decide which buttons appear, and sayHi writes payer.active back into the
 * shared list so a later rebind keeps the message button.
 */
package app.video7;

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

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.constants2.ResultCodes;
import app.popup2.ChatNoticeHelper;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base3.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;
import com.milero.olim.android.base.base3.video.fragment.VideoFragment;
import com.milero.olim.android.base.base3.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.call.CallNavigator;

import app.format.MessageFormatter;

import app.dialog.LoadingDialog;

import java.util.List;

import app.image.ImageLoader;

import app.im.ImHelper;

import app.model2.ChatSession;

import app.model3.AccountBean;
import app.model3.OrderBean;
import app.model3.ToggleConfig;
import app.model3.BooleanFlags;

import app.event.HiEvent;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Kept by reference, not copied, so any change to the list must be followed by a notify call
     * to keep getItemCount and binding in step.
     */
    public final List<OrderBean> items;
    public final VideoFragment fragment;
    /**
     * Read from the fragment once, in the constructor, so the adapter must be created after the
     * fragment is attached. onCreateViewHolder inflates with it, and openTalk starts TalkActivity
     * with it.
     */
    public Context context = null;

    public VideoListAdapter(List<OrderBean> items, VideoFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        context = fragment.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void openPersonalInfo(OrderBean item, View view) {
        PersonalInfoActivity.start(fragment.getContext(), item.payer.username);
    }

    private void onHiClick(OrderBean item, VideoViewHolder holder, View view) {
        sayHi(item.payer.username, holder, item);
    }

    private void openTalk(OrderBean item, View view) {
        TalkActivity.start(context, item.payer);
    }

    /**
     * The callButton handler requests a VOICE_CHAT session, and the videoButton handler below
     * requests VIDEO_CHAT. requestCall later picks the call screen purely from this type string.
     */
    private void onVideoCallClick(OrderBean item, View view) {
        requestCall(item.payer.createdText, ChatSession.VOICE_CHAT, item.payer);
    }

    private void onAudioCallClick(OrderBean item, View view) {
        requestCall(item.payer.createdText, ChatSession.VIDEO_CHAT, item.payer);
    }

    private void onMoreClick(View view) {
        fragment.showMorePopup();
    }

    /**
     * imId is the payer's createdText and sessionType is one of the ChatSession constants. The
     * account is used only after the server allows the call, to open the call screen.
     */
    public final void requestCall(final String imId, final String sessionType, final AccountBean account) {
        fragment.showLoading();
        // fragment.toString() is passed as the request tag. Every callback below hides the loading
        // indicator shown above, so each outcome returns the screen to an idle state.
        HttpManager.getInstance().verify(fragment.toString(), imId, sessionType, new HttpManager.VerifyCallback() {
            @Override
            public void onError(int code, String description) {
                fragment.hideLoading();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("VideoFragment", "onAllowCallError", ResultCodes.CODE_2006, "code:" + code + ", msg:" + description);
            }

            @Override
            public void onSuccess(BooleanFlags flags) {
                fragment.hideLoading();
                // A sessionType that matches neither constant falls through both branches, so the
                // loader is hidden with no navigation.
                if (sessionType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(fragment.getActivity(), account);
                } else if (sessionType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(fragment.getActivity(), account);
                }
            }

            @Override
            public void onStatus(int status) {
                fragment.hideLoading();
                // STATUS_REJECTED opens VipActivity with argument "3", and STATUS_PENDING opens
                // DiamondsActivity. Any other status navigates nowhere, yet every status is
                // reported with CODE_2007.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(fragment.getContext(), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(fragment.getContext());
                }
                ChatNoticeHelper.sendNotice("type:", status, "VideoFragment", "onAllowCallError", ResultCodes.CODE_2007);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder videoViewHolder, int i) {
        OrderBean orderBean = items.get(i);
        // Runs on every bind, including rebinds of the same row when it scrolls back into view.
        PlayUrlResolver.getInstance(context).resolve(orderBean.orderNo, i);

        // The thumbnail's corner value is 20dp converted to pixels, while the header image below
        // passes 15 unconverted.
        ImageLoader.loadRoundImage(fragment, orderBean.status, videoViewHolder.thumbImage, R.drawable.video_place_holder, R.drawable.video_error_holder, DensityUtil.dp2px(fragment.getContext(), 20.0F));

        videoViewHolder.anchorName.setText(orderBean.payer.email);
        // A roleName of exactly "1" picks the male placeholder. Any other value falls to the
        // female one, including null, since TextUtils.equals tolerates null.
        if (TextUtils.equals(orderBean.payer.roleName, "1")) {//男
            ImageLoader.loadRoundImage(fragment, orderBean.payer.idCard, videoViewHolder.headerImage, R.drawable.meal_place_holder, R.drawable.meal_place_holder, 15);
        } else {//女
            ImageLoader.loadRoundImage(fragment, orderBean.payer.idCard, videoViewHolder.headerImage, R.drawable.female_place_holder, R.drawable.female_place_holder, 15);
        }
        videoViewHolder.headerImage.setOnClickListener(view -> openPersonalInfo(orderBean, view));

        // Holders are recycled, so every flag below sets visibility in both branches. Dropping an
        // else would leave the previous row's state on screen.
        if (orderBean.payer.locked) {//在线
            videoViewHolder.anchorStateIcon.setVisibility(View.VISIBLE);
            if (orderBean.payer.deleted) {//忙线
                videoViewHolder.anchorStateIcon.setImageResource(R.drawable.video_busy_state);
            } else {//上线
                videoViewHolder.anchorStateIcon.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        } else {//离线
            videoViewHolder.anchorStateIcon.setVisibility(View.GONE);
        }

        videoViewHolder.countryName.setText(orderBean.payer.remark);
        ImageLoader.loadImage(fragment, orderBean.payer.avatar, videoViewHolder.countryIcon);
        // payer.active chooses between the two buttons. sayHi sets it to true, so a row that has
        // been greeted keeps showing the message button when it is rebound.
        if (orderBean.payer.active) {
            videoViewHolder.hiButton.setVisibility(View.GONE);
            videoViewHolder.messageButton.setVisibility(View.VISIBLE);
        } else {
            videoViewHolder.hiButton.setVisibility(View.VISIBLE);
            videoViewHolder.messageButton.setVisibility(View.GONE);
        }
        // Listeners are reassigned on each bind and capture this bind's orderBean, so a recycled
        // holder acts on the row it currently shows.
        videoViewHolder.hiButton.setOnClickListener(view -> onHiClick(orderBean, videoViewHolder, view));
        videoViewHolder.messageButton.setOnClickListener(view -> openTalk(orderBean, view));
        videoViewHolder.callButton.setOnClickListener(view -> onVideoCallClick(orderBean, view));
        videoViewHolder.videoButton.setOnClickListener(view -> onAudioCallClick(orderBean, view));

        // A token equal to "3" hides videoButton, which removes the VIDEO_CHAT option for that
        // payer while the VOICE_CHAT callButton stays.
        if (TextUtils.equals(orderBean.payer.token, "3")) {
            videoViewHolder.videoButton.setVisibility(View.GONE);
        } else {
            videoViewHolder.videoButton.setVisibility(View.VISIBLE);
        }

        videoViewHolder.moreButton.setOnClickListener(view -> onMoreClick(view));

        // The level icon needs a non-null link with linkType above 0, so a linkType of 2 shows it
        // and 0 hides it. linkTitle is passed as the image to load.
        if (orderBean.link != null && orderBean.link.linkType > 0) {
            videoViewHolder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(fragment, orderBean.link.linkTitle, videoViewHolder.levelIcon, R.drawable.level_icon_place_holder, R.drawable.level_icon_place_holder);
        } else {
            videoViewHolder.levelIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the stored context and attachToRoot false, as RecyclerView requires, so
        // the parent only supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_item,
                viewGroup, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * Looks up every view once, when the holder is created, so binding reuses these fields instead
     * of calling findViewById on each bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoListItemView videoItemView;
        public TextView titleText;
        public ImageView thumbImage;
        public ImageView headerImage;
        public ImageView anchorStateIcon;
        public FrameLayout container;
        public TextView anchorName;
        public ImageView countryIcon;
        public TextView countryName;
        public ImageView hiButton;
        public ImageView callButton;
        public ImageView videoButton;
        public ImageView messageButton;
        public ImageView levelIcon;
        public ImageView moreButton;
        public int position;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoItemView = itemView.findViewById(R.id.video_item_view);
            // titleText and thumbImage are looked up inside the VideoListItemView rather than the
            // whole row.
            titleText = videoItemView.findViewById(R.id.tv_title);
            thumbImage = videoItemView.findViewById(R.id.iv_thumb);
            container = itemView.findViewById(R.id.container);
            headerImage = itemView.findViewById(R.id.iv_headerImg);
            anchorStateIcon = itemView.findViewById(R.id.iv_anchorState);
            anchorName = itemView.findViewById(R.id.tv_anchorName);
            countryIcon = itemView.findViewById(R.id.iv_country);
            countryName = itemView.findViewById(R.id.tv_country);
            hiButton = itemView.findViewById(R.id.iv_hi);
            callButton = itemView.findViewById(R.id.iv_callPhone);
            // Uses an id from com.luck.picture.lib.R rather than the app's R, so the row layout
            // must declare iv_video with that id.
            videoButton = itemView.findViewById(com.luck.picture.lib.R.id.iv_video);
            messageButton = itemView.findViewById(R.id.iv_Message);
            moreButton = itemView.findViewById(R.id.iv_moreSelect);
            levelIcon = itemView.findViewById(R.id.iv_level);
        }
    }

    /**
     * imId here is payer.username, while the follow-up IM message goes to payer.createdText.
     * holder and item are captured so the result can update that row's buttons and data.
     */
    public final void sayHi(String imId, final VideoViewHolder holder, OrderBean item) {
        fragment.showLoading();
        HttpManager.getInstance().pay(fragment.toString(), imId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig ToggleConfig) {
                fragment.hideLoading();
                ToastUtils.showToast(R.string.hi_suc);
                bq.c_2.f().o(new HiEvent(imId));
                // On success the row switches to the message button, and payer.active is set on
                // the shared item to match what onBindViewHolder will draw later.
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.hiButton.setVisibility(View.GONE);
                AccountBean account = item.payer;
                account.active = true;
                // The greeting message is sent only after the server accepts the hi. If it fails,
                // the button switch is not undone; the failure is only reported with CODE_2005.
                ImHelper.sendText(account.createdText, fragment.getString(R.string.hi), account.remark, false, new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {
                        ChatNoticeHelper.sendNotice("im response code:", i, "VideoFragment", "sendHiIM", ResultCodes.CODE_2005);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // A null throwable or an empty message is reported as "no message", so the
                        // report never carries null text.
                        ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", ResultCodes.CODE_2005, throwable == null || TextUtils.isEmpty(throwable.getMessage()) ? "no message" : throwable.getMessage());
                    }

                });
            }

            @Override
            public void onError(int code, String description) {
                fragment.hideLoading();
                // Code 14 opens the fragment's progress dialog in its SAY_HI_ERROR mode. Code 27
                // updates the row exactly as a success would, but sends no IM message. Any other
                // code shows a failure toast. Every code is reported with CODE_2003.
                if (code == 14) {
                    fragment.progressDialog.show(LoadingDialog.SAY_HI_ERROR);
                } else if (code == 27) {
                    holder.messageButton.setVisibility(View.VISIBLE);
                    holder.hiButton.setVisibility(View.GONE);
                    item.payer.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", ResultCodes.CODE_2003, MessageFormatter.format("code:", code, ",msg:", description));
            }
        });
    }
}
