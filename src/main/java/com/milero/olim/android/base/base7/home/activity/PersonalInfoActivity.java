/*
 * Shows another user's profile page and the actions a visitor can take from it. onCreate reads the
 * user id from the intent, builds the presenter and views, then loadData asks the presenter for
 * the profile, which answers through showProfile or showError to switch between the loading,
 * content and retry views. showProfile binds the header through bindUser and fills the photo,
 * video and gift lists through updateDetails. The vip flag sets the photo and video adapters' edit
 * mode, which decides what item taps open, and a VipRechargeEvent refreshes it later. Blocking,
 * call checks and saying hi each show the loading dialog, and every one of their callbacks
 * dismisses it; requests are keyed by toString() so onDestroy can drop them.
 */
package com.milero.olim.android.base.base7.home.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import binding.PersonalInfoBinding;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;
import com.milero.olim.android.base.base7.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import format.MessageFormatter;

import helper.FollowManager;
import helper.LoadingDialog;

import im.ImHelper;

import image.ImageLoader;

import imaging.GlideRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import app.social2.ProfileContract;
import app.social2.ProfilePresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.PersonalGiftAdapter;
import personal.PersonalPhotoAdapter;
import personal.PersonalVideoAdapter;

import popup.MorePopup;

import recycler.RecyclerAdapter;

import app.popup2.ChatNoticeHelper;

import app.model2.ChatSession;

import app.crypto.UserManager;

/**
 * 用户主页页面
 */
public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, ProfileContract.ProfilePresenter>
        implements ProfileContract.ProfileView, View.OnClickListener {

    /**
     * Intent extra key under which start() stores the profile's user id and onCreate reads it
     * back.
     */
    public static String EXTRA_USER_ID = "intent_key_user_id";

    public Activity mContext;
    public PersonalPhotoAdapter mPersonalPhotoAdapter;
    public PersonalVideoAdapter mPersonalVideoAdapter;
    public PersonalGiftAdapter mPersonalLabelAdapter;
    public LoadingDialog dialog;
    /**
     * Set from the intent in onCreate and used to load the profile, say hi and open the more
     * popup; calls and chat use fields of mUserInfo instead.
     */
    public String mUserId = "";
    /**
     * Last profile bound by bindUser; it stays null until the first successful load, and the call,
     * chat and hi paths read it.
     */
    public ProductInfo mUserInfo;

    /**
     * Shared by both background image loads in bindUser, so a loading or failed image shows the
     * same placeholder.
     */
    public final GlideRequest requestOptions = new GlideRequest()
            .placeholder(R.mipmap.personal_bg_placeholder)
            .error(R.mipmap.personal_bg_placeholder);

    /**
     * Routes taps inside a photo item. The mask opens the VIP screen with "5" and the photo opens
     * the viewer. In edit mode every photo's label is passed with the tapped position, so with
     * three photos a tap on index 2 opens the viewer on the third. Otherwise only position 0
     * opens, with a one-item list.
     */
    private void onPhotoItemClick(RecyclerAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(mContext, "5");
        } else if (view.getId() == R.id.iv_photo) {
            ArrayList<String> imagesList = new ArrayList<>();
            // 编辑模式全部点可以
            if (mPersonalPhotoAdapter.isEditMode()) {
                List<TagItem> titles = mPersonalPhotoAdapter.getData();
                for (TagItem title : titles) {
                    imagesList.add(title.label);
                }
                ImageReviewActivity.start(mContext, imagesList, position);
            } else {
                // 非编辑模式第一张可以看
                if (position == 0) {
                    // Position is 0 on this branch, so it is a valid index into the one-item list.
                    imagesList.add(mPersonalPhotoAdapter.getItem(position).label);
                    ImageReviewActivity.start(mContext, imagesList, position);
                }
            }
        }
    }

    /**
     * The mask opens the VIP screen with "5"; the thumbnail plays the tapped item, passing its
     * token and url to VideoActivity.
     */
    private void onVideoItemClick(RecyclerAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(mContext, "5");
        } else if (view.getId() == R.id.iv_img) {
            VideoActivity.start(mContext, mPersonalVideoAdapter.getItem(position).token, mPersonalVideoAdapter.getItem(position).url);
        }
    }

    /**
     * Re-running loadData shows the loading view again and asks the presenter for the same user.
     */
    private void onRetryClick(View view) {
        loadData();
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Presenter success callback. It reveals the more button and content and hides loading and
     * retry. It binds the header before the lists, so mUserInfo is set by the time any list item
     * is tapped.
     */
    @Override
    public void showProfile(HomeData data) {
        binding.moreButton.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.retryButton.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        bindUser(data.product);
        updateDetails(data);
    }

    /**
     * Set in onDestroy; the pulse animation's end listener checks it and stops restarting itself
     * once it is true.
     */
    public boolean destroyed;

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Sends the block request. On success it posts BlockPersonEvent with the id so subscribers can
     * react, then closes this screen. On failure the screen stays open, and the code and message
     * are reported through ChatRequestHelper.
     */
    public final void blockUser(final String userId) {
        showLoadingDialog();
        HttpManager.getInstance().requestUrl(toString(), userId, new HttpManager.StringCallback() {

            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                EventBus.getDefault().post(new BlockPersonEvent(userId));
                PersonalInfoActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.block_failed);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "block", 1016, "code: " + errorCode + ", msg: " + msg);
            }
        });

    }

    // 发起视频前确认能否发起
    public final void checkAllowCall(String chatterId, String chatterType) {
        // Asks the server whether a call of chatterType to chatterId may start. onSuccess opens
        // the video or voice call screen with mUserInfo; any other type opens nothing. onStatus
        // sends a rejected status to the VIP screen with "3" and a pending status to the diamonds
        // screen, then reports the status. onError shows a toast and reports the code.
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), chatterId, chatterType, new HttpManager.VerifyCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + errorCode + ", msg:" + msg);
            }

            @Override
            public void onSuccess(BooleanFlags booleanFlags) {
                dismissLoadingDialog();
                if (chatterType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(mContext, mUserInfo);
                } else if (chatterType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(mContext, mUserInfo);
                }
            }

            @Override
            public void onStatus(int type) {
                dismissLoadingDialog();
                if (type == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(PersonalInfoActivity.this, "3");
                } else if (type == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", type, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }
        });
    }


    /**
     * The vip flag sets edit mode on the photo and video adapters before their lists are loaded.
     * The gift list is replaced only when category.photos is non-empty, so a null or empty list
     * keeps the previous gifts. Each section is then hidden when its adapter ends up empty.
     */
    public final void updateDetails(HomeData data) {
        mPersonalPhotoAdapter.setEditMode(data.vip);
        mPersonalVideoAdapter.setEditMode(data.vip);
        mPersonalPhotoAdapter.setList(data.orders);
        mPersonalVideoAdapter.setList(data.tags);
        if (data.category.photos != null && data.category.photos.size() != 0) {
            mPersonalLabelAdapter.setList(data.category.photos);
        }

        // Prefixing "" turns the total into a String before it reaches setText.
        binding.totalCountText.setText("" + data.category.total);


        // 没有数据的情况下隐藏布局
        binding.photoSection.setVisibility(mPersonalPhotoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.videoSection.setVisibility(mPersonalVideoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.giftSection.setVisibility(mPersonalLabelAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the three horizontal lists. The photo and video adapters register their mask and
     * image child ids so their child-click handlers fire; the gift adapter gets no click handling.
     * initView calls this before loadData, so the adapters exist before any profile arrives.
     */
    public final void initAdapters() {
        mPersonalPhotoAdapter = new PersonalPhotoAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        binding.photoRecycler.setLayoutManager(linearLayoutManager);
        binding.photoRecycler.setAdapter(mPersonalPhotoAdapter);
        mPersonalPhotoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_photo);
        mPersonalPhotoAdapter.setOnItemChildClickListener(this::onPhotoItemClick);

        mPersonalVideoAdapter = new PersonalVideoAdapter(this);
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        binding.videoRecycler.setLayoutManager(videoLayoutManager);
        binding.videoRecycler.setAdapter(mPersonalVideoAdapter);
        mPersonalVideoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_img);
        mPersonalVideoAdapter.setOnItemChildClickListener(this::onVideoItemClick);

        mPersonalLabelAdapter = new PersonalGiftAdapter(this);
        LinearLayoutManager labelLayoutManager = new LinearLayoutManager(this);
        labelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.giftRecycler.setLayoutManager(labelLayoutManager);
        binding.giftRecycler.setAdapter(mPersonalLabelAdapter);
        binding.errorView.retryButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * sayHi shows its status-14 tip through this dialog instance.
     */
    public final void initDialog() {
        dialog = new LoadingDialog(this);
    }

    /**
     * Shows the tip at most once: a stored status of 1 shows it and resets the status to 0, so
     * later visits skip it.
     */
    public final void showTipIfNeeded() {
        if (UserManager.getInstance().getTipStatus() == 1) {
            binding.tipView.setVisibility(View.VISIBLE);
            UserManager.getInstance().setTipStatus(0);
        }
    }

    /**
     * Stores the profile and fills the header. The background uses iconUrl when it is non-empty;
     * otherwise size "1" picks male_bg and any other value picks female_bg. The gender icon checks
     * for "2" instead, so a size of "3" gets the female background but the male icon.
     */
    public final void bindUser(ProductInfo data) {
        mUserInfo = data;
        if (!TextUtils.isEmpty(mUserInfo.iconUrl)) {
            com.bumptech.glide.b_2.H(this)
                    .q(mUserInfo.iconUrl)
                    .a(requestOptions)
                    .l1(binding.bgImage);
        } else {
            com.bumptech.glide.b_2.H(this)
                    .p(data.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg)
                    .a(requestOptions)
                    .l1(binding.bgImage);
        }
        ImageLoader.load(mContext, data.description, binding.avatarImage);
        binding.nameText.setText(data.subtitle);
        if (data.size.equals("2")) {
            binding.genderIcon.setImageResource(R.drawable.female_tv_left_drawable);
        } else {
            binding.genderIcon.setImageResource(R.drawable.male_flag_visitor);
        }

        binding.quantityText.setText("" + data.quantity);
        // The same chat/hi pair is flipped by sayHi after a successful hi.
        if (data.selected) {
            // 已经选定的情况下隐藏hi
            binding.chatButton.setVisibility(View.VISIBLE);
            binding.sayHiButton.setVisibility(View.GONE);
        } else {
            binding.chatButton.setVisibility(View.GONE);
            binding.sayHiButton.setVisibility(View.VISIBLE);
        }
        binding.videoCallButton.setVisibility(View.VISIBLE);
        // visible shows the status row at all; inside it, locked chooses the busy text and dot
        // over online.
        if (mUserInfo.visible) {
            binding.statusContainer.setVisibility(View.VISIBLE);
            if (mUserInfo.locked) {
                binding.statusText.setText(getResources().getString(R.string.busy));
                binding.statusDot.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                binding.statusText.setText(getResources().getString(R.string.online));
                binding.statusDot.setBackgroundResource(R.drawable.personal_online);

            }
        } else {
            binding.statusContainer.setVisibility(View.GONE);
        }
        // With an id of 0 this branch is skipped and idRow keeps whatever visibility it already
        // had.
        if (data.id != 0) {
            binding.idText.setText("" + data.id);
            binding.idRow.setVisibility(View.VISIBLE);
        }

        // A fixed US locale keeps the yyyy.MM.dd HH:mm:ss output the same whatever the device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String timeText = sdf.format(mUserInfo.modifiedAt);
        binding.timeText.setText(timeText);
        // rank is shown with "cm" in heightText and height with "kg" in weightText.
        TextViewUtils.appendAndSetText(new StringBuilder(), mUserInfo.rank, "cm", binding.heightText);
        TextViewUtils.appendAndSetText(new StringBuilder(), mUserInfo.height, "kg", binding.weightText);
    }

    @Override
    public PersonalInfoBinding createBinding() {
        return PersonalInfoBinding.inflate(getLayoutInflater());
    }

    /**
     * Registers this activity as click listener for six buttons, then builds the adapters and
     * dialog before starting the pulse and the tip.
     */
    public final void initView() {
        binding.moreButton.setOnClickListener(this);
        binding.videoCallButton.setOnClickListener(this);
        binding.chatButton.setOnClickListener(this);
        binding.sayHiButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.tipCloseButton.setOnClickListener(this);
        initAdapters();
        initDialog();

        startPulseAnimation();
        showTipIfNeeded();
    }

    /**
     * Each run inflates a fresh animator set on pulseView and starts another from onAnimationEnd,
     * so the pulse loops until destroyed is set.
     */
    public final void startPulseAnimation() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animator_phone_incoming_call);
        animator.setTarget(binding.pulseView);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!destroyed) {
                    startPulseAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * The result comes back through showProfile or showError, and each of those resets the loading
     * view.
     */
    public final void loadData() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
        presenter.loadProfile(mUserId);
    }

    /**
     * Dispatches by view identity. The video call passes mUserInfo.thumbnailId as the chatter id,
     * while saying hi passes mUserId.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.moreButton) {
            MorePopup popup = new MorePopup(this, mUserId, 1);
            popup.show(binding.root, true);
        } else if (v == binding.videoCallButton) {
            checkAllowCall(mUserInfo.thumbnailId, ChatSession.VIDEO_CHAT);
        } else if (v == binding.sayHiButton) {
            sayHi(mUserId);
        } else if (v == binding.chatButton) {
            TalkActivity.start(mContext, mUserInfo);
        } else if (v == binding.backButton) {
            finish();
        } else if (v == binding.tipCloseButton) {
            binding.tipView.setVisibility(View.GONE);
        }
    }

    public final void placeholder() {
    }


    /**
     * mContext and mUserId are set before initView, and the presenter is set before loadData calls
     * it. EventBus registration comes last, so VipRechargeEvent handling finds the adapters
     * already built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        setPresenter(new ProfilePresenterImpl(this));
        initView();
        loadData();
        EventBus.getDefault().register(this);

    }

    /**
     * destroyed is set first to end the pulse loop. Listeners and requests tagged with toString()
     * are then dropped from HttpManager, FollowManager and MemberInfoManager, and EventBus is
     * unregistered before super runs.
     */
    @Override
    public void onDestroy() {
        View focusedView = getCurrentFocus();
        destroyed = true;
        if (focusedView != null) {
            focusedView.clearFocus();
        }
        // 移除请求
        HttpManager.getInstance().removeListeners(toString());
        FollowManager.getInstance().cancelRequests(toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequests(toString());
        super.onDestroy();
    }

    // 打招呼
    public final void sayHi(String userId) {
        // On success it posts HiEvent, swaps the hi button for chat, and sends a hi IM message to
        // mUserInfo.thumbnailId with mUserInfo.brand; IM failures are only reported. On error,
        // status 14 shows the dialog's hi tip, status 27 shows nothing, and any other status shows
        // a toast. Every error is reported.
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig object) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(userId));

                binding.chatButton.setVisibility(View.VISIBLE);
                binding.sayHiButton.setVisibility(View.GONE);
                // 发起im消息
                ImHelper.sendMessage(mUserInfo.thumbnailId, getString(R.string.hi), mUserInfo.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {
                        ChatNoticeHelper.sendNotice("im response code:", i, "PersonalInfoActivity", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Falls back to "no message" when the throwable or its message is missing,
                        // so the report always carries text.
                        String msg = (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) ? throwable.getMessage() : "no message";
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "sendHiIM", 1020, msg);
                    }
                });
            }

            @Override
            public void onError(int status, String msg) {
                dismissLoadingDialog();
                if (status == 14) {
                    dialog.showTip(LoadingDialog.TIP_HI);
                } else if (status != 27) {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006, MessageFormatter.format("code:", status, ",msg:", msg));
            }
        });
    }

    // 根据vip而决定是否置灰控件
    public final void setAdaptersEnabled(boolean enabled) {
        // Does nothing until both adapters exist; the gift adapter is never affected.
        if (mPersonalVideoAdapter != null && mPersonalPhotoAdapter != null) {
            mPersonalVideoAdapter.setEditMode(enabled);
            mPersonalPhotoAdapter.setEditMode(enabled);
        }
    }

    // 订阅vip 订阅成功切换vip状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent data) {
        // 重新请求用户数据
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag object) {
                // The refreshed enabled flag replaces the vip flag that updateDetails applied, so
                // item taps follow the new state without reloading the profile.
                setAdaptersEnabled(object.enabled);
            }

            @Override
            public void onFailure(int code, String message) {
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "getVipAfterRecharge", 1019, MessageFormatter.format("code: ", code, ", msg: ", message));
            }
        });
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Hides loading and content and shows retry, whose click runs loadData again.
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.retryButton.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
    }

}
