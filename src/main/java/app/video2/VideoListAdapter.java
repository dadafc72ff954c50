/*
 * Binds a list of VideoItem rows for VideoFragment, each showing a video thumbnail and the host
 * profile with its online state, country, level and action icons. Binding also preloads the row's
 * video and wires the clicks: the avatar opens a profile, the message icon opens a chat, the call
 * icons run startCall, and the hi icon runs sayHi. Both network actions show the fragment's
 * loading state and hide it in every callback, and on failure they send a report tagged with a
 * StatusCodes value. The adapter holds the caller's list by reference and writes hiSent back into
 * its items, so a later rebind keeps the result.
 */
package app.video2;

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
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base6.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;
import com.milero.olim.android.base.base6.video.fragment.VideoFragment;
import com.milero.olim.android.base.base6.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import gk.LoadingDialog;

import java.util.List;

import app.popup2.ChatNoticeHelper;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;

import bq.EventCenter;

import d9.CallNavigator;

import status.codes.StatusCodes;

import ti.ImageLoader;

import w9.ImHelper;

import app.model2.ChatSession;

import app.model3.BooleanFlags;
import app.model3.LinkInfo;
import app.model3.RankListBinding;
import app.model3.ToggleConfig;
import app.model3.VideoItem;

import zi.HiEvent;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    public final List<VideoItem> items;
    public Context context = null;
    public final VideoFragment fragment;
    /**
     * context is read from the fragment once, here, so the adapter must be built after the
     * fragment is attached. onCreateViewHolder inflates every row with this context.
     */
    public VideoListAdapter(List<VideoItem> items, VideoFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        context = fragment.getContext();
    }

    public static VideoFragment getFragment( VideoListAdapter adapter){
        return adapter.fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void openProfile(VideoItem item, View view) {
        PersonalInfoActivity.start(getFragment(this).getContext(), item.profile.userId);
    }

    private void onHiClick(VideoItem item,ViewHolder holder, View view) {
        VideoListAdapter.this.sayHi(item.profile.userId, holder, item);
    }

    private void onMessageClick(VideoItem item, View view) {
        TalkActivity.start(context, item.profile);
    }

    /**
     * The voice and video buttons differ only in the mode string passed to startCall, which picks
     * the screen opened after the check succeeds.
     */
    private void onCallClick(VideoItem item, View view) {
         startCall(item.profile.imAccount,ChatSession.VOICE_CHAT,item.profile);
    }

    private void onVideoCallClick(VideoItem item, View view) {
        startCall(item.profile.imAccount,ChatSession.VIDEO_CHAT,item.profile);
    }

    private void onMoreClick (View view){
        fragment.showMorePopup();
    }


    /**
     * Caches the row's views once per inflated layout. Its itemView field hides the inherited one
     * and holds the custom VideoListItemView; title and thumb are looked up inside it, while the
     * other views are found from the root view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        //自定义布局View
        public VideoListItemView itemView;
        public TextView title;

        public ImageView thumb;
        public FrameLayout container;
        public int position;
        //主播头像
        public ImageView  headerImg;
        //在线状态
        public ImageView stateIcon;
        //主播名字
        public TextView nameText;
        //国旗
        public ImageView countryIcon;
        //国家
        public TextView countryText;
        //打招呼
        public ImageView hiIcon;
        //语音通话
        public ImageView  callIcon;
        //视频
        public ImageView  videoIcon;
        //消息
        public ImageView  messageIcon;
        //更多选项
        public ImageView  moreIcon;
        //等级
        public ImageView levelIcon;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view.findViewById(R.id.video_item_view);
            title = itemView.findViewById(R.id.tv_title);
            thumb = itemView.findViewById(R.id.iv_thumb);
            container = view.findViewById(R.id.container);

            headerImg = view.findViewById(R.id.iv_headerImg);
            stateIcon = view.findViewById(R.id.iv_anchorState);
            nameText = view.findViewById(R.id.tv_anchorName);
            countryIcon = view.findViewById(R.id.iv_country);
            countryText = view.findViewById(R.id.tv_country);
            hiIcon = view.findViewById(R.id.iv_hi);
            callIcon = view.findViewById(R.id.iv_callPhone);
            videoIcon= view.findViewById(com.luck.picture.lib.R.id.iv_video);
            messageIcon =view.findViewById(R.id.iv_Message);
            moreIcon= view.findViewById(R.id.iv_moreSelect);
            levelIcon  =view.findViewById(R.id.iv_level);


        }
    }



    /**
     * Asks the server whether this call may start, tagging the request with the fragment's
     * toString. On success the mode picks the video or voice call screen, and any other mode opens
     * nothing. onStatus sends a rejected status to the VIP page and a pending one to the diamonds
     * page, and reports every status with CODE_2007. onError shows a toast and reports with
     * CODE_2006.
     */
    public final void startCall(String imAccount, String callMode,RankListBinding profile) {
        getFragment(this).showLoading();HttpManager.getInstance().verify(getFragment(this).toString(), imAccount, callMode, new HttpManager.VerifyCallback() {
            @Override
            public void onError(int code, String msg) {

                getFragment(VideoListAdapter.this).hideLoading();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest(VideoFragment.class.getSimpleName(), "onAllowCallError", StatusCodes.CODE_2006, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(BooleanFlags callInfo) {
                getFragment(VideoListAdapter.this).hideLoading();
                if (callMode.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getFragment(VideoListAdapter.this).getActivity(), profile);
                } else if (callMode.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getFragment(VideoListAdapter.this).getActivity(), profile);
                }
            }

            @Override
            public void onStatus(int status) {
                getFragment(VideoListAdapter.this).hideLoading();
                if (status == HttpManager.STATUS_REJECTED) {//跳转到vip界面
                    VipActivity.start(getFragment(VideoListAdapter.this).getContext(), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(getFragment(VideoListAdapter.this).getContext());
                }
                ChatNoticeHelper.sendNotice("type:", status, VideoFragment.class.getSimpleName(), "onAllowCallError", StatusCodes.CODE_2007);
            }
        });
    }

    /**
     * 加载对应位置的视频信息
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Runs for every bind, including recycled holders, so every listener and every visibility
        // is set in both branches. Otherwise a row would keep icons or click targets from the item
        // it showed before.
        VideoItem item = items.get(position);
        // Starts caching this row's video ahead of playback, keyed by its URL and position.
        VideoProxyCache.getInstance(context).preload(item.videoUrl,position);
        // Thumbnail corners are rounded by 20 dp converted to pixels, while the avatar calls below
        // pass a raw 15.
        ImageLoader.loadRound(getFragment(this), item.thumbUrl,holder.thumb, R.drawable.video_place_holder, R.drawable.video_error_holder, DensityUtil.dp2px(getFragment(this).getContext(), 20.0F));
      //主播姓名

        holder.nameText.setText(item.profile.nickname);
        //主播头像加载
        if (TextUtils.equals(item.profile.gender,"1")){//男
            // Gender "1" gets its own placeholder; any other value, including null, uses the
            // female placeholder.
            ImageLoader.loadRound(getFragment(this), item.profile.avatarUrl, holder.headerImg,R.drawable.meal_place_holder,R.drawable.meal_place_holder,15);

        }else {
            ImageLoader.loadRound(getFragment(this), item.profile.avatarUrl, holder.headerImg,R.drawable.female_place_holder,R.drawable.female_place_holder,15);
        }
        holder.headerImg.setOnClickListener(view->{openProfile(item,view);});
        //在线状态
        if (item.profile.online){//在线
            // An online host shows the busy image when busy and the online image otherwise; an
            // offline host has the icon hidden entirely.
            holder.stateIcon.setVisibility(View.VISIBLE);
            if (item.profile.busy){//忙碌
                holder.stateIcon.setImageResource(R.drawable.video_busy_state);

            }else {//在线
                holder.stateIcon.setImageResource(R.drawable.online_state_anchor_video_fg);
            }
        }else {
            holder.stateIcon.setVisibility(View.GONE);
        }

        //主播国家和国旗
        holder.countryText.setText(item.profile.country);
        ImageLoader.load(getFragment(this), item.profile.countryFlagUrl,holder.countryIcon);
        //HI与聊天
        if (item.profile.hiSent){
            // hiSent, which sayHi sets, swaps the hi icon for the message icon, so a greeting is
            // offered only once per host in this list.
            holder.hiIcon.setVisibility(View.GONE);
            holder.messageIcon.setVisibility(View.VISIBLE);
        }else {
            holder.hiIcon.setVisibility(View.VISIBLE);
            holder.messageIcon.setVisibility(View.GONE);
        }
        //语音与视频通话
        holder.hiIcon.setOnClickListener(view->{onHiClick(item,holder,view);});
        holder.messageIcon.setOnClickListener(view->{onMessageClick(item,view);});
        holder.callIcon.setOnClickListener(view->{onCallClick(item,view);});
        holder.videoIcon.setOnClickListener(view->{onVideoCallClick(item,view);});
        // Only the exact videoCallCode "3" hides the video button; any other value, including
        // null, shows it.
        if (TextUtils.equals(item.profile.videoCallCode,"3")){//不可进行视频通话
            holder.videoIcon.setVisibility(View.GONE);
        }else {
            holder.videoIcon.setVisibility(View.VISIBLE);
        }
        holder.moreIcon.setOnClickListener(view->{onMoreClick(view);});
        //等级图标
        if (item.linkInfo!=null&&item.linkInfo.linkType>0){
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder( getFragment(this), item.linkInfo.linkTitle, holder.levelIcon,R.drawable.level_icon_place_holder,R.drawable.level_icon_place_holder);

        }else {
            holder.levelIcon.setVisibility(View.GONE);

        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_item, parent, false);
        return new ViewHolder(view);
    }



    /**
     * 打招呼
     */
    public final void sayHi(String partnerId, ViewHolder holder, VideoItem item){
        // On success this posts a HiEvent, switches this holder to the message icon, and marks the
        // item so a rebind keeps that state. It then sends a text greeting over IM, whose failures
        // are only reported with CODE_2005.
        getFragment(this).showLoading();
        HttpManager.getInstance().pay(getFragment(this).toString(), partnerId, new HttpManager.PayCallback() {
            @Override public void onSuccess(ToggleConfig response) {
                getFragment(VideoListAdapter.this).hideLoading();ToastUtils.showToast(R.string.hi_suc);
                EventCenter.getInstance().post(new HiEvent(partnerId));
                holder.messageIcon.setVisibility(View.VISIBLE);
                holder.hiIcon.setVisibility(View.GONE);
                item.profile.hiSent = true;
                ImHelper.sendText(item.profile.imAccount, getFragment(VideoListAdapter.this).getString(R.string.hi), item.profile.country, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, VideoFragment.class.getSimpleName(), "sendHiIM", StatusCodes.CODE_2005);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest(VideoFragment.class.getSimpleName(), "sendHiIM", StatusCodes.CODE_2005, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });
            }

            @Override public void onError(int code, String msg) {
                getFragment(VideoListAdapter.this).hideLoading();
                // Code 14 opens the fragment's loading dialog of TYPE_HI. Code 27 marks the
                // greeting as sent just like success, but with no toast or IM message. Any other
                // code shows a failure toast. Every error is reported with CODE_2003.
                if (code == 14) {
                    getFragment(VideoListAdapter.this).loadingDialog.show(LoadingDialog.TYPE_HI);
                } else if (code == 27) {
                    holder.messageIcon.setVisibility(View.VISIBLE);
                    holder.hiIcon.setVisibility(View.GONE);
                    item.profile.hiSent = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest(VideoFragment.class.getSimpleName(), "onSayHiError", StatusCodes.CODE_2003, "code:" + code + ",msg:" + msg);
            }
        });
    }
}
