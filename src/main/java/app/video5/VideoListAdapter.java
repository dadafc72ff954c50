/*
 * Binds VideoItem rows into item_video_item cards for VideoFragment: each bind gives PlayerManager
 * the video URL and position, loads the row's images, sets the state icons and button visibility
 * from the item's user fields, and wires the buttons. The hi, voice and video buttons go through
 * HttpManager, and each of those calls shows the fragment's loading dialog first and hides it in
 * every callback. The items list and each user object are shared with the caller, and a hi that
 * succeeds or returns code 27 sets user.active so later binds show the message button.
 */
package app.video5;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base1.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;
import com.milero.olim.android.base.base1.video.fragment.VideoFragment;
import com.milero.olim.android.base.base1.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import g.NonNull;

import java.util.List;

import app.popup2.ChatNoticeHelper;

import app.common.ToastUtils;

import w9.ImHelper;

import app.codes2.ResultCodes;

import app.model2.ChatSession;
import app.model3.AccountBean;
import app.model3.BooleanFlags;
import app.model3.SayHiResult;
import app.model3.VideoItem;

import zi.HiEvent;

import gk.LoadingDialog;

import ti.ImageLoader;

import d9.CallNavigator;

import app.common.HttpManager;

import app.common.DensityUtil;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {

    /**
     * Stored by reference rather than copied, so the caller and the adapter share one list; when
     * the caller changes it, RecyclerView must be notified so that getItemCount and the drawn rows
     * agree.
     */
    public final List<VideoItem> items;
    public final VideoFragment fragment;
    /**
     * Read once from the fragment in the constructor and used to inflate rows and open chats;
     * Fragment.getContext returns null before attach, so build the adapter only after the fragment
     * is attached.
     */
    public Context context=null;

    public VideoListAdapter(List<VideoItem> items, VideoFragment frag) {
        this.items = items;
        this.fragment=frag;
        context = frag.getContext();
    }

    /**
     * Inner rather than static, so each holder references its adapter; child views are looked up
     * once per holder and reused across the rebinds of a recycled row.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        public VideoListItemView videoItemView;        // item视图
        public android.widget.FrameLayout container;   // 容器
        public TextView titleView;                     // 视频标题
        public ImageView thumbView;                    // 视频封面
        public int position;                           // 视频位置

        //item底部布局控件
        public ImageView headerImage;//头像
        public ImageView anchorStateView;//在线状态
        public TextView anchorNameView;//姓名
        public ImageView countryFlagView;//旗
        public TextView countryNameView;//国家名称
        public ImageView hiButton;//hi按钮
        public ImageView callButton;//呼叫按钮
        public ImageView videoButton;//视频按钮
        public ImageView messageButton;//消息按钮
        public ImageView moreButton;//更多按钮
        public ImageView levelView;//等级图标

        public VideoHolder(View itemView) {
            super(itemView);

            videoItemView = itemView.findViewById(R.id.video_item_view);
            titleView = videoItemView.findViewById(R.id.tv_title);//视频标题
            thumbView = videoItemView.findViewById(R.id.iv_thumb);//视频图片
            container = itemView.findViewById(R.id.container);//播放容器

            //item底部布局控件
            headerImage = itemView.findViewById(R.id.iv_headerImg);//头像
            anchorStateView = itemView.findViewById(R.id.iv_anchorState);//在线状态
            anchorNameView = itemView.findViewById(R.id.tv_anchorName);//姓名
            countryFlagView = itemView.findViewById(R.id.iv_country);//旗
            countryNameView = itemView.findViewById(R.id.tv_country);//国家名称
            hiButton = itemView.findViewById(R.id.iv_hi);//hi按钮
            callButton = itemView.findViewById(R.id.iv_callPhone);//呼叫按钮
            // This id comes from the com.luck.picture.lib R class, not the app's, so the row
            // layout must contain a view with that id or this field is null and the bind throws
            // when it sets the listener.
            videoButton = itemView.findViewById(com.luck.picture.lib.R.id.iv_video);//视频按钮
            messageButton = itemView.findViewById(R.id.iv_Message);//消息按钮
            moreButton = itemView.findViewById(R.id.iv_moreSelect);//更多按钮
            levelView = itemView.findViewById(R.id.iv_level);//等级图标
        }
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_item, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListAdapter.VideoHolder holder, int position) {
        VideoItem item = items.get(position);
        // Runs on every bind, so a row scrolled back into view passes the same URL and position to
        // PlayerManager again.
        PlayerManager.getInstance(context).addUrl(item.videoUrl, position);
        ImageLoader.loadRoundImage(fragment, item.thumbUrl, holder.thumbView,
                R.drawable.video_place_holder, R.drawable.video_error_holder,
                DensityUtil.dp2px(fragment.getContext(), 20f));

        holder.anchorNameView.setText(item.user.email);

        // TextUtils.equals is null-safe, so only a roleName of exactly "1" gets meal_place_holder
        // and any other value, null included, gets female_place_holder; the radius 15 is passed
        // unconverted, unlike the thumbnail's 20 dp.
        if (TextUtils.equals(item.user.roleName, "1")) {//男账号
            ImageLoader.loadRoundImage(fragment, item.user.idCard, holder.headerImage,
                    R.drawable.meal_place_holder, R.drawable.meal_place_holder, 15);
        } else {
            ImageLoader.loadRoundImage(fragment, item.user.idCard, holder.headerImage,
                    R.drawable.female_place_holder, R.drawable.female_place_holder, 15);
        }
        holder.headerImage.setOnClickListener(v -> {
            openProfile(item, v);
        });
        // The state icon shows only for a locked user, as busy if also deleted and online
        // otherwise. Like every toggle below, both branches set visibility, because a recycled
        // holder keeps the previous item's state.
        if (item.user.locked) {//显示用户状态
            holder.anchorStateView.setVisibility(View.VISIBLE);
            if (item.user.deleted) {
                holder.anchorStateView.setImageResource(R.drawable.video_busy_state);
            } else {
                holder.anchorStateView.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        } else {
            holder.anchorStateView.setVisibility(View.GONE);
        }

        holder.countryNameView.setText(item.user.remark);//国家名

        ImageLoader.loadImage(fragment, item.user.avatar, holder.countryFlagView);//国家旗

        // Exactly one of hi and message is visible: an active user gets the message button and any
        // other user gets hi.
        if (item.user.active) {
            holder.hiButton.setVisibility(View.GONE);
            holder.messageButton.setVisibility(View.VISIBLE);
        } else {
            holder.hiButton.setVisibility(View.VISIBLE);
            holder.messageButton.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so each lambda captures the current item and
        // holder, not the ones the recycled holder showed before.
        holder.hiButton.setOnClickListener(v -> {
            onSayHiClick(item, holder, v);
        });//hi按钮

        //消息按钮
        holder.messageButton.setOnClickListener(v -> {
            openChat(item, v);
        });

        holder.callButton.setOnClickListener(v -> {
            startAudioCall(item, v);
        });//呼叫按钮

        //视频按钮
        holder.videoButton.setOnClickListener(v -> {
            startVideoCall(item, v);
        });
        // A token of exactly "3" hides the video button, which still keeps the listener set above.
        if (TextUtils.equals(item.user.token, "3")) {
            holder.videoButton.setVisibility(View.GONE);
        } else {
            holder.videoButton.setVisibility(View.VISIBLE);
        }
        holder.moreButton.setOnClickListener(v -> {
            showMore(v);
        });//更多按钮

        // A null linkInfo or a linkType of zero or less hides the level icon; otherwise linkTitle
        // is passed to the loader as the image source.
        if (item.linkInfo != null && item.linkInfo.linkType > 0) {//等级图标
            holder.levelView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithHolder(fragment, item.linkInfo.linkTitle, holder.levelView,
                    R.drawable.level_icon_place_holder, R.drawable.level_icon_place_holder);
        } else {
            holder.levelView.setVisibility(View.GONE);
        }
    }

    //跳转到个人主页
    private void openProfile(VideoItem item, View view) {
        // Opens the profile by username, while hi and both call types send user.createdText as the
        // user id.
        PersonalInfoActivity.start(fragment.getContext(), item.user.username);
    }

    //点击SayHi
    private void onSayHiClick(VideoItem item, @NonNull VideoHolder holder, View view) {
        sayHi(item.user.createdText, holder, item);
    }

    //打开聊天界面
    private void openChat(VideoItem item, View view) {
        //跳转到聊天界面
        TalkActivity.start(context,item.user);
    }

    //开始语音通话
    private void startAudioCall(VideoItem item, View v) {
        requestCall(item.user.createdText, ChatSession.VOICE_CHAT, item.user);
    }

    //开始视频通话
    private void startVideoCall(VideoItem item, View v) {
        requestCall(item.user.createdText, ChatSession.VIDEO_CHAT, item.user);
    }

    //显示更多
    private void showMore(View v) {
        fragment.showMorePopup();
    }

    /**
     * Asks HttpManager.verify, with the fragment's toString as the first argument, and opens a
     * call only on success. VoiceType is compared with equals and so must not be null; both
     * callers pass VOICE_CHAT or VIDEO_CHAT, and on success any other value only hides the dialog.
     */
    public final void requestCall(String userId, final String VoiceType, final AccountBean user) {
        fragment.showLoadingDialog();
        HttpManager.getInstance().verify(fragment.toString(), userId, VoiceType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags flags) {
                fragment.hideLoadingDialog();
                if (VoiceType.equals(ChatSession.VIDEO_CHAT)) {
                    //1v1 视频聊天
                    CallNavigator.openVideoCall(fragment.getActivity(), user);
                } else if (VoiceType.equals(ChatSession.VOICE_CHAT)) {

                    //1v1 电话聊天
                    CallNavigator.openVoiceCall(fragment.getActivity(), user);
                }
            }

            @Override
            public void onStatus(int status) {
                fragment.hideLoadingDialog();
                // A rejected status opens VipActivity with "3" and a pending one opens
                // DiamondsActivity; any other status only hides the dialog, and the notice below
                // is sent for every status.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(fragment.getContext(), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(fragment.getContext());
                }

                ChatNoticeHelper.sendNotice(
                        "type:",
                        status,
                        "VideoFragment",
                        "onAllowCallError",
                        ResultCodes.CODE_2007
                );
            }

            @Override
            public void onError(int code, String msg) {
                fragment.hideLoadingDialog();
                // Shows a fixed toast and reports the code and message under CODE_2006; no screen
                // is opened.
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest(
                        "VideoFragment",
                        "onAllowCallError",
                        ResultCodes.CODE_2006,
                        "code:" + code + ", msg:" + msg
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //调用网络打招呼
    public final void sayHi(String userId, VideoHolder holder, VideoItem item) {
        fragment.showLoadingDialog();
        // On success it hides the dialog, hands a HiEvent with userId to bq.c_2.f().o and switches
        // this holder to the message button at once; setting user.active keeps that state when the
        // row is rebound.
        HttpManager.getInstance().pay(fragment.toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(SayHiResult result) {
                fragment.hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                bq.c_2.f().o(new HiEvent(userId));
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.hiButton.setVisibility(View.GONE);
                item.user.active = true;
                // The hi text is sent only after the server call succeeds; a failure here is
                // reported under CODE_2005 but does not undo the button switch made above.
                ImHelper.sendText(item.user.createdText, fragment.getString(R.string.hi), item.user.remark, false,
                        new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                                ChatNoticeHelper.sendNotice("im response code:", code, "VideoFragment", "sendHiIM", ResultCodes.CODE_2005);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Falls back to "no message" when the exception is null or its
                                // message is empty, so the report always carries some text.
                                String errorMsg = "no message";
                                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                                    errorMsg = exception.getMessage();
                                }
                                ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", ResultCodes.CODE_2005, errorMsg);
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                fragment.hideLoadingDialog();
                // Code 14 shows the loading dialog's error state. Code 27 marks the user active
                // and switches the row to the message button just as success does, but with no
                // event or hi text, so later binds also show message. Any other code shows the
                // failure toast.
                if (code == 14) {
                    fragment.loadingDialog.show(LoadingDialog.TYPE_ERROR);
                } else if (code == 27) {
                    holder.messageButton.setVisibility(View.VISIBLE);
                    holder.hiButton.setVisibility(View.GONE);
                    item.user.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                // Sent for every error code, including 14 and 27.
                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", ResultCodes.CODE_2003, "code:" + code + ",msg:" + msg);
            }
        });

    }
}
