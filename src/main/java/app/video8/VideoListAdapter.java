/*
 * Fills a RecyclerView with one row per VideoItem for a VideoFragment, taking thumbnail, avatar,
 * name, state badge, country and level icon from each item and its account. Binding picks
 * drawables and button visibility from account fields and attaches handlers that open the profile
 * or chat, start a voice or video call, or show the fragment's more popup. Say-hi and calls first
 * go through HttpManager pay and verify with the fragment's loading dialog shown; each callback
 * hides it, then updates the row or navigates and sends a report tagged with a CallStatusCodes
 * value.
 */
package app.video8;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.call.CallNavigator;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.constants3.CallStatusCodes;
import app.dialog.LoadingDialog;
import app.event.HiEvent;
import app.im.ImHelper;
import app.image.ImageLoader;
import app.model2.ChatSession;
import app.model3.AccountBean;
import app.model3.BooleanFlags;
import app.model3.ToggleConfig;
import app.model3.VideoItem;
import app.popup2.ChatNoticeHelper;
import app.util.MessageFormatter;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base4.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;
import com.milero.olim.android.base.base4.video.fragment.VideoFragment;
import com.milero.olim.android.base.base4.video.util.VideoListItemView;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import g.o0_2;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Taken from the fragment once, in the constructor, so the adapter must be created after the
     * fragment is attached. A null value here would break inflation in onCreateViewHolder as well
     * as the preload and chat-opening calls.
     */
    public Context context = null;
    public final VideoFragment fragment;
    /**
     * The caller's list, kept by reference and read on every count and bind. After changing it,
     * the caller must notify this adapter so RecyclerView's positions stay in step with the list.
     */
    public final List<VideoItem> items;

    public VideoListAdapter(List<VideoItem> items, VideoFragment fragment) {
        this.items = items;
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    private void openPersonalInfo(VideoItem item, View view) {
        PersonalInfoActivity.start(fragment.getContext(), item.account.username);
    }

    private void onHiClick(VideoItem item, VideoViewHolder holder, View view) {
        this.sayHi(item.account.username, holder, item);
    }

    private void openTalk(VideoItem item, View view) {
        TalkActivity.start(context, item.account);
    }

    /**
     * Both call buttons pass account.createdText as the user id, whereas the profile and say-hi
     * paths use username. Only the call type differs between the two buttons.
     */
    private void onCallClick(VideoItem video, View view) {
        this.startCall(video.account.createdText, ChatSession.VOICE_CHAT, video.account);
    }

    private void onVideoClick(VideoItem video, View view) {
        this.startCall(video.account.createdText, ChatSession.VIDEO_CHAT, video.account);
    }

    private void onMoreClick(View view) {
        fragment.showMorePopup();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows the loading dialog, then asks HttpManager.verify whether the call may go ahead; each
     * of the three callbacks hides the dialog first. Only onSuccess starts a call, and it picks
     * the screen from callType, so any other callType just closes the dialog.
     */
    public final void startCall(String userId, String callType, AccountBean anchor) {

        fragment.showLoadingDialog();
        HttpManager.getInstance().verify(fragment.toString(), userId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onError(int code, String message) {
                fragment.hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                // Reports with STATUS_2006. For example, code 401 with message denied gives the
                // detail text code:401, msg:denied.
                ChatRequestHelper.sendRequest("VideoFragment", "onAllowCallError", CallStatusCodes.STATUS_2006, "code:" + code + ", msg:" + message);
            }

            @Override
            public void onSuccess(BooleanFlags object) {
                fragment.hideLoadingDialog();
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(fragment.getActivity(), anchor);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(fragment.getActivity(), anchor);
                }
            }

            @Override
            public void onStatus(int status) {
                fragment.hideLoadingDialog();
                // STATUS_REJECTED opens VipActivity with the argument 3, and STATUS_PENDING opens
                // DiamondsActivity. Any other status opens nothing, yet every status is still
                // reported with STATUS_2007 below.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(fragment.getContext(), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(fragment.getContext());
                }
                ChatNoticeHelper.sendNotice("type:", status, "VideoFragment", "onAllowCallError", CallStatusCodes.STATUS_2007);
            }
        });
    }

    /**
     * Rows are recycled, so each branch below sets visibility for both states and every listener
     * is reassigned; skipping one would leave the previous item's state on screen.
     */
    @Override
    public void onBindViewHolder(@o0_2 VideoViewHolder holder, int position) {
        VideoItem item = items.get(position);
        // Pre-cache this item's video
        VideoCacheManager.getProxy(context).preload(item.videoUrl, position);

        ImageLoader.loadRounded(fragment, item.thumbUrl, holder.thumbView, R.drawable.video_place_holder, R.drawable.video_error_holder, DensityUtil.dpToPx(fragment.getContext(), 20.0F));
        holder.anchorName.setText(item.account.email);
        // Only the exact string 1 in roleName selects meal_place_holder. TextUtils.equals accepts
        // null, so a null or any other value takes the female_place_holder branch.
        if (TextUtils.equals(item.account.roleName, "1")) {
            ImageLoader.loadRounded(fragment, item.account.idCard, holder.headerImage, R.drawable.meal_place_holder, R.drawable.meal_place_holder, 15);
        } else {
            ImageLoader.loadRounded(fragment, item.account.idCard, holder.headerImage, R.drawable.female_place_holder, R.drawable.female_place_holder, 15);
        }

        holder.headerImage.setOnClickListener(view -> this.openPersonalInfo(item, view));
        // Three outcomes: not locked hides the badge; locked and deleted shows video_busy_state;
        // locked and not deleted shows online_state_anchor_video_fg.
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
        ImageLoader.load(fragment, item.account.avatar, holder.countryIcon);

        // active decides which of the hi and message buttons is shown. sayHi sets it to true on
        // success or on error code 27, so rebinding this row keeps the message button.
        if (item.account.active) {
            holder.hiButton.setVisibility(View.GONE);
            holder.messageButton.setVisibility(View.VISIBLE);
        } else {
            holder.hiButton.setVisibility(View.VISIBLE);
            holder.messageButton.setVisibility(View.GONE);
        }

        holder.hiButton.setOnClickListener(view -> this.onHiClick(item, holder, view));
        holder.messageButton.setOnClickListener(view -> this.openTalk(item, view));
        holder.callButton.setOnClickListener(view -> this.onCallClick(item, view));
        holder.videoButton.setOnClickListener(view -> this.onVideoClick(item, view));
        // Only a token equal to the string 3 hides the video button; null or any other value shows
        // it.
        if (TextUtils.equals(item.account.token, "3")) {
            holder.videoButton.setVisibility(View.GONE);
        } else {
            holder.videoButton.setVisibility(View.VISIBLE);
        }

        holder.moreSelectButton.setOnClickListener(view -> this.onMoreClick(view));

        // The level icon needs both a non-null linkInfo and a linkType above 0. linkTitle is
        // passed to loadIcon as the image source, so a linkType of 0 hides the icon whatever
        // linkTitle holds.
        if (item.linkInfo != null && item.linkInfo.linkType > 0) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(fragment, item.linkInfo.linkTitle, holder.levelIcon, R.drawable.level_icon_place_holder, R.drawable.level_icon_place_holder);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
    }

    @o0_2
    @Override
    public VideoViewHolder onCreateViewHolder(@o0_2 ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to parent itself. parent is
        // still passed so that the layout params from item_video_item are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Shows the loading dialog, then calls HttpManager.pay for userId, which is the account
     * username. Success and error code 27 both switch the row to the message button and set
     * account.active, but only success shows hi_suc, creates a HiEvent and sends the hi text over
     * IM.
     */
    public final void sayHi(String userId, VideoViewHolder holder, VideoItem item) {

        fragment.showLoadingDialog();
        HttpManager.getInstance().pay(fragment.toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onError(int code, String message) {
                fragment.hideLoadingDialog();
                // Code 14 reopens the fragment's loadingDialog in STYLE_DEFAULT right after it was
                // hidden. Code 27 updates the row as a success would, and any other code shows
                // hi_failed. Every code is reported with STATUS_2003.
                if (code == 14) {
                    fragment.loadingDialog.show(LoadingDialog.STYLE_DEFAULT);
                } else if (code == 27) {
                    holder.messageButton.setVisibility(View.VISIBLE);
                    holder.hiButton.setVisibility(View.GONE);
                    item.account.active = true;
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("VideoFragment", "onSayHiError", CallStatusCodes.STATUS_2003, MessageFormatter.format("code:", code, ",msg:", message));
            }

            @Override
            public void onSuccess(ToggleConfig switches) {
                fragment.hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                bq.c_2.f().o(new HiEvent(userId));
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.hiButton.setVisibility(View.GONE);
                item.account.active = true;
                // Sends the localized hi string to account.createdText. Success needs no action; a
                // failure code goes to ChatNoticeHelper, and an exception goes to
                // ChatRequestHelper, reported as no message when its message is null or empty.
                ImHelper.sendMessage(item.account.createdText, fragment.getString(R.string.hi), item.account.remark, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "VideoFragment", "sendHiIM", CallStatusCodes.STATUS_2005);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("VideoFragment", "sendHiIM", CallStatusCodes.STATUS_2005, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });
            }
        });
    }

    /**
     * Looks up each child view once per holder. titleText and thumbView are searched inside
     * videoItemView and the rest in the whole row; each id must exist in item_video_item,
     * otherwise the field stays null and binding calls on it fail.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public TextView titleText;
        public ImageView levelIcon;
        public ImageView moreSelectButton;
        public ImageView messageButton;
        public ImageView videoButton;
        public ImageView callButton;
        public ImageView hiButton;
        public TextView countryName;
        public ImageView countryIcon;
        public TextView anchorName;
        public ImageView anchorState;
        public ImageView headerImage;
        public FrameLayout container;

        public VideoListItemView videoItemView;
        public int position;

        public VideoViewHolder(View view) {

            super(view);
            videoItemView = view.findViewById(com.milero.olim.android.R.id.video_item_view);
            titleText = videoItemView.findViewById(com.milero.olim.android.R.id.tv_title);
            thumbView = videoItemView.findViewById(com.milero.olim.android.R.id.iv_thumb);
            container = view.findViewById(com.milero.olim.android.R.id.container);

            headerImage = view.findViewById(com.milero.olim.android.R.id.iv_headerImg);
            anchorState = view.findViewById(com.milero.olim.android.R.id.iv_anchorState);
            anchorName = view.findViewById(com.milero.olim.android.R.id.tv_anchorName);
            countryIcon = view.findViewById(com.milero.olim.android.R.id.iv_country);
            countryName = view.findViewById(com.milero.olim.android.R.id.tv_country);
            hiButton = view.findViewById(com.milero.olim.android.R.id.iv_hi);
            callButton = view.findViewById(com.milero.olim.android.R.id.iv_callPhone);
            videoButton = view.findViewById(com.luck.picture.lib.R.id.iv_video);
            messageButton = view.findViewById(com.milero.olim.android.R.id.iv_Message);
            moreSelectButton = view.findViewById(com.milero.olim.android.R.id.iv_moreSelect);
            levelIcon = view.findViewById(com.milero.olim.android.R.id.iv_level);
        }
    }
}
