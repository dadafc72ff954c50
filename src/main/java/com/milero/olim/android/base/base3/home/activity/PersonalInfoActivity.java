/*
 * Shows one user's profile: the user id comes from the launching intent, the presenter loads it,
 * and onUserInfoLoaded fills the header and three horizontal lists, while onLoadFailed shows a
 * retry button. The header buttons lead to a paid say-hi request, chat, a call permission check
 * before a video call, or an action popup. Every request is tagged with toString(), so onDestroy
 * can cancel this instance's pending work in HttpManager, FollowManager and MemberInfoManager. The
 * activity is registered on EventBus from onCreate to onDestroy, and a VIP recharge event re-reads
 * member info and reapplies the flag to the photo and video adapters.
 */
package com.milero.olim.android.base.base3.home.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import quickadapter.BaseQuickAdapter;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;
import com.milero.olim.android.base.base3.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import navigation.CallNavigator;

import text.MessageFormatter;

import helper.FollowManager;
import helper.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.list.adapter.GiftAdapter;
import app.list.adapter.PhotoAdapter;
import app.list.adapter.VideoAdapter;

import app.popup2.ChatNoticeHelper;

import popup.ActionPopup;

import im.ImHelper;

import app.contact.PersonalInfoContract;
import app.contact.PersonalInfoPresenter;

import databinding.PersonalInfoBinding;

import app.model3.HomeData;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.model3.BooleanFlags;

import image.ImageLoader;

import options.ImageOptions;

import app.crypto.UserManager;

import app.model2.ChatSession;

import eventbus.EventBus;
import eventbus.Subscribe;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import callback.ResultCallback;

public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, PersonalInfoContract.PersonalInfoPresenterApi> implements PersonalInfoContract.PersonalInfoView, View.OnClickListener {

    /**
     * Intent extra key. start() writes the user id under it and onCreate reads it back.
     */
    public static String USER_ID_KEY = "intent_key_user_id";

    /**
     * Id of the profile being shown. onCreate overwrites it with the intent extra, which is null
     * if the extra was never put.
     */
    private String userId = "";
    /**
     * Assigned only in showUserInfo, so it stays null until the first successful load; the video
     * call, chat and say-hi IM paths read it and rely on that load having finished.
     */
    private ProductInfo userInfo;//当前用户信息

    /**
     * Dialog shown only when the say-hi request fails with error code 14.
     */
    private LoadingDialog sayHiHelper;

    private PhotoAdapter photoAdapter;
    private VideoAdapter videoAdapter;
    private GiftAdapter tagAdapter;

    /**
     * Set first thing in onDestroy and read by the animation end listener so the self-restarting
     * call animation stops.
     */
    private boolean destroyed;
    private Activity activity;

    @Override
    public PersonalInfoBinding createBinding() {
        return PersonalInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = PersonalInfoActivity.this;

        userId = getIntent().getStringExtra(USER_ID_KEY);
        // The presenter must exist before loadData below, which calls presenter.loadPersonalInfo.
        setPresenter(new PersonalInfoPresenter(this));

        initView();
        loadData();

        // Registered after the views and adapters are built, so event handlers such as getVipEvent
        // find them initialised.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        View focusView = getCurrentFocus();
        // Set before super.onDestroy so an animation ending during teardown does not start another
        // round.
        destroyed = true;
        if (focusView != null) {
            focusView.clearFocus();
        }
        // Each cancel call uses the same toString() tag that pay, verify, requestUrl and
        // requestMemberInfo received, tying the cleanup to this instance's requests only.
        HttpManager.getInstance().removeListeners(toString());
        FollowManager.getInstance().cancelRequest(toString());

        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequest(toString());
        super.onDestroy();
    }


    private void initView() {
        binding.moreButton.setOnClickListener(this);
        binding.videoCallButton.setOnClickListener(this);
        binding.chatButton.setOnClickListener(this);
        binding.sayHiButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.guideCloseButton.setOnClickListener(this);

        // Adapters and the loading dialog are created here, before loadData, because the load
        // callbacks write into them.
        initAdapters();
        initSayHiHelper();
        startCallAnimation();
        showGuideIfNeeded();
    }

    private void initAdapters() {
        photoAdapter = new PhotoAdapter(this);
        binding.rvPhoto.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvPhoto.setAdapter(photoAdapter);
        photoAdapter.r(R.id.ll_mask, R.id.iv_photo);
        // The lambda forwards adapter, tapped child view and item position to onPhotoChildClick.
        photoAdapter.g((baseQuickAdapter, view, i) -> {
            onPhotoChildClick(baseQuickAdapter,view,i);
        });

        videoAdapter = new VideoAdapter(this);
        binding.rvVideo.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvVideo.setAdapter(videoAdapter);
        videoAdapter.r(R.id.ll_mask, R.id.iv_img);
        videoAdapter.g((baseQuickAdapter, view, i) -> {
            onVideoChildClick(baseQuickAdapter,view,i);
        });

        tagAdapter = new GiftAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        binding.rvGift.setLayoutManager(layoutManager);
        binding.rvGift.setAdapter(tagAdapter);

        // Retry reruns the full load, which again hides the content and shows the spinner.
        binding.errorLayout.retryButton.setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * A tap on the mask opens the VIP page with source "5". A tap on the photo depends on
     * photoAdapter.getBlurred(), which updateLists sets from the vip flag. When it is true, every
     * item label goes to the viewer at the tapped index: with three photos and a tap on the third,
     * the viewer gets three URLs and index 2. Otherwise only position 0 opens.
     */
    private void onPhotoChildClick(BaseQuickAdapter baseQuickAdapter,View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(activity, "5");
            return;
        }
        if (view.getId() == R.id.iv_photo) {
            ArrayList<String> imgList = new ArrayList<>();
            if (photoAdapter.getBlurred()) {
                for (TagItem tagItem : photoAdapter.getData()) {
                    imgList.add(tagItem.label);
                }
                ImageReviewActivity.start(activity, imgList, position);
            } else {
                // Only the first photo opens in this case; it goes in as a one-item list, so index
                // 0 still matches.
                if (position == 0) {
                    imgList.add(photoAdapter.getItem(position).label);
                    ImageReviewActivity.start(activity, imgList, position);
                }
            }
        }
    }

    /**
     * A mask tap goes to the VIP page like photos do; an image tap plays the tapped item using its
     * token and url.
     */
    private void onVideoChildClick(BaseQuickAdapter baseQuickAdapter,View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(activity, "5");
            return;
        }
        if (view.getId() == R.id.iv_img) {
            VideoActivity.start(activity, videoAdapter.getItem(position).token,videoAdapter.getItem(position).url);
        }
    }

    private void onRetryClick(View v) {
        loadData();
    }

    private void initSayHiHelper() {
        sayHiHelper = new LoadingDialog(PersonalInfoActivity.this);
    }

    /**
     * The guide shows at most once: the stored flag is reset to 0 as soon as it is shown, so later
     * visits skip it.
     */
    private void showGuideIfNeeded() {
        if (UserManager.getInstance().getShowGuide() == 1) {
            binding.guideLayout.setVisibility(View.VISIBLE);
            UserManager.getInstance().setShowGuide(0);
        }

    }

    /**
     * Each call inflates a fresh animator set on callIcon, and its end callback calls this method
     * again, looping until destroyed is true. Cancel and repeat callbacks do nothing.
     */
    private void startCallAnimation() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animator_phone_incoming_call);
        set.setTarget(binding.callIcon);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!destroyed) {
                    startCallAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Switches to the loading state; the presenter answers through onUserInfoLoaded or
     * onLoadFailed.
     */
    private void loadData() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        presenter.loadPersonalInfo(userId);
    }

    /**
     * Dispatch is by view identity against the binding fields, not by id.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.moreButton) {
            new ActionPopup(this, userId, 1).show(binding.root, true);
        } else if (v == binding.videoCallButton) {
            // The call target is userInfo.thumbnailId, checked as a video chat before any call
            // screen opens.
            checkAllowCall(userInfo.thumbnailId, ChatSession.VIDEO_CHAT);
        } else if (v == binding.sayHiButton) {
            sayHi(userId);
        } else if (v == binding.chatButton) {
            TalkActivity.start(activity, userInfo);
        } else if (v == binding.backButton) {
            finish();
        } else if (v == binding.guideCloseButton) {
            binding.guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打招呼
     */
    private void sayHi(String userId) {
        // The dialog opened here is dismissed first in both callbacks, before any other UI work.
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig config) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().o(new HiEvent(userId));
                // Same button state that showUserInfo uses for an already selected user, so the
                // page switches to chat without a reload.
                binding.chatButton.setVisibility(View.VISIBLE);
                binding.sayHiButton.setVisibility(View.GONE);
                //发送IM消息
                ImHelper.sendMessage(userInfo.thumbnailId,
                        getString(R.string.hi),
                        userInfo.brand,
                        false,
                        new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }

                            @Override
                            public void onFailed(int code) {
                                // An IM send failure is only reported with its code; the user
                                // already saw the success toast.
                                ChatNoticeHelper.sendNotice("im response code:", code, "PersonalInfoActivity", "sendHiIM", 1020);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                // Fallback text when the throwable is null or has an empty
                                // message.
                                String msg = "no message";
                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    msg = throwable.getMessage();
                                }
                                ChatRequestHelper.sendRequest("PersonalInfoActivity", "sendHiIM", 1020, msg);
                            }
                        }
                );
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                // Code 14 opens the dedicated dialog and code 27 shows nothing; every other code
                // gets the generic failure toast. All codes are reported with tag 1006.
                if (errorCode == 14) {
                    sayHiHelper.show(LoadingDialog.HI_ERROR_TYPE);
                } else if (errorCode != 27) {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                String msg = MessageFormatter.format("code:", errorCode, ",msg:", errorMsg);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006, msg);
            }
        });
    }

    @Override
    public void onUserInfoLoaded(HomeData result) {
        binding.moreButton.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.retryButton.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        showUserInfo(result.product);
        updateLists(result);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.retryButton.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
    }

    /**
     * The vip flag goes to both adapters' setBlurred before their data is set. The gift adapter
     * receives data only when category.items has entries. Each section is shown only if its
     * adapter holds at least one item after these calls.
     */
    private void updateLists(HomeData data) {
        photoAdapter.setBlurred(data.vip);
        videoAdapter.setBlurred(data.vip);
        photoAdapter.t1(data.orders);
        videoAdapter.t1(data.tags);
        if (data.category.items != null && data.category.items.size() != 0) {
            tagAdapter.t1(data.category.items);
        }
        // The count is turned into text by string concatenation.
        binding.tvGiftCount.setText(data.category.count + "");
        binding.photoLayout.setVisibility(photoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.videoLayout.setVisibility(videoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.giftLayout.setVisibility(tagAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showUserInfo(ProductInfo userInfo) {
        // Kept for the click handlers and request callbacks that later need the target user.
        this.userInfo = userInfo;

        final ImageOptions imageOptions = new ImageOptions()
                .x0(R.mipmap.personal_bg_placeholder)
                .y(R.mipmap.personal_bg_placeholder);

        // A non-empty iconUrl is used as the background. Otherwise size "1" picks the male default
        // and any other value picks the female one, with the same placeholder options in both
        // cases.
        if (!TextUtils.isEmpty(userInfo.iconUrl)) {
            com.bumptech.glide.Glide.H(this).q(userInfo.iconUrl).a(imageOptions)
                    .l1(binding.ivBackground);
        } else {
            com.bumptech.glide.Glide.H(this).p(userInfo.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg).a(imageOptions)
                    .l1(binding.ivBackground);
        }
        ImageLoader.loadImage(activity, userInfo.description, binding.ivAvatar);

        binding.tvNickname.setText(userInfo.subtitle);
        // Only "2" selects the female gender icon; any other value shows the male one.
        if (userInfo.size.equals("2")) {
            binding.ivGender.setImageResource(R.drawable.female_tv_left_drawable);
        } else {
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        }
        binding.tvAge.setText(userInfo.quantity+"");
        // selected true shows chat in place of say hi; sayHi success makes the same switch.
        if (userInfo.selected) {
            binding.chatButton.setVisibility(View.VISIBLE);
            binding.sayHiButton.setVisibility(View.GONE);
        } else {
            binding.chatButton.setVisibility(View.GONE);
            binding.sayHiButton.setVisibility(View.VISIBLE);
        }

        binding.videoCallButton.setVisibility(View.VISIBLE);

        // visible decides whether the state row appears at all; locked then picks busy or online
        // text and dot.
        if (userInfo.visible) {
            binding.onlineStateLayout.setVisibility(View.VISIBLE);
            if (this.userInfo.locked) {
                binding.tvOnlineState.setText(getResources().getString(R.string.busy));
                binding.onlineStateDot.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                binding.tvOnlineState.setText(getResources().getString(R.string.online));
                binding.onlineStateDot.setBackgroundResource(R.drawable.personal_online);
            }
        } else {
            binding.onlineStateLayout.setVisibility(View.GONE);
        }
        // An id of 0 leaves the id row as the layout set it.
        if(userInfo.id != 0L){
            binding.tvUserId.setText(userInfo.id + "");
            binding.userIdLayout.setVisibility(View.VISIBLE);
        }

        // Locale.US keeps the digits ASCII; the pattern gives year.month.day hour:minute:second.
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String timeCreate = localFormat.format(userInfo.modifiedAt);

        binding.tvTime.setText(timeCreate);

        TextView tvHeightValue = binding.tvHeight;
        StringBuilder heightBuilder = new StringBuilder();
        // Writes rank with a "cm" suffix into the height view; the next call writes height with
        // "kg" into the weight view.
        TextViewUtils.appendAndSetText(heightBuilder, userInfo.rank, "cm", tvHeightValue);
        TextView tvWeightValue = binding.tvWeight;
        StringBuilder weightBuilder = new StringBuilder();
        TextViewUtils.appendAndSetText(weightBuilder, userInfo.height, "kg", tvWeightValue);
    }


    /**
     * Delivered on the main thread. It re-requests member info and passes the returned enabled
     * flag to both adapters; on failure it only reports, tagged 1019.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag timedFlag) {
                setAdaptersEnabled(timedFlag.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                String message = MessageFormatter.format("code: ", code, ", msg: ", msg);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "getVipAfterRecharge", 1019, message);
            }

        });
    }

    /**
     * Does nothing unless both adapters exist; otherwise both get the same flag.
     */
    private void setAdaptersEnabled(boolean vip) {
        if (videoAdapter != null && photoAdapter != null) {
            videoAdapter.setBlurred(vip);
            photoAdapter.setBlurred(vip);
        }
    }

    /**
     * 检查是否允许id的用户与我进行视频/语音通话
     */
    private void checkAllowCall(String id, String type) {
        // The loading dialog opened here is dismissed first in every callback.
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), id, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags callResult) {
                dismissLoadingDialog();
                // The requested type picks the call screen; any type other than video or voice
                // just closes the dialog.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(activity, userInfo);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(activity, userInfo);
                }
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                // STATUS_REJECTED opens the VIP page with source "3" and STATUS_PENDING opens the
                // diamonds page. Every status, including others, is reported with tag 1007.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(PersonalInfoActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                String msg = "code:" + errCode + ", msg:" + errMsg;
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, msg);
            }
        });
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * 拉黑某人
     *
     * @param targetId targetId
     */
    private void blockUser(final String targetId) {
        // On success it shows a toast, posts a BlockPersonEvent with the target id and closes this
        // page. On error it shows the failure toast and reports with tag 1016.
        showLoadingDialog();
        HttpManager.getInstance().requestUrl(toString(), targetId, new HttpManager.StringCallback() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                EventBus.getDefault().o(new BlockPersonEvent(targetId));
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.block_failed);
                String message = "code: " + errorCode + ", msg: " + errorMsg;
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "block", 1016, message);
            }
        });
    }


    private void reserved() {
    }

    /**
     * Entry point. It packs the user id under USER_ID_KEY for onCreate to read.
     */
    public static void start(Context context,
                             String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(USER_ID_KEY, userId);
        context.startActivity(intent);
    }

}
