/*
 * Shows one user's profile, chosen by the user id passed in the launch intent. onCreate builds the
 * views and calls loadData, which asks the presenter for the profile; the presenter answers
 * through showPersonalInfo or showLoadError. From the loaded page the user can say hi (a paid
 * request followed by an IM text), start a video call after a server check, open the menu popup,
 * or open photos and videos. Listeners registered with HttpManager, FollowManager and
 * MemberInfoManager are keyed by toString(), and releaseResources drops them all in onDestroy. A
 * VIP recharge event fetches the member state again and switches the photo and video adapters'
 * editable flag.
 */
package com.milero.olim.android.base.base5.home.activity;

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

import app.binding.PersonalInfoBinding;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;
import app.country.PersonalGiftAdapter;
import app.country.PersonalPhotoAdapter;
import app.country.PersonalVideoAdapter;
import app.model2.ChatSession;
import app.model3.BooleanFlags;
import app.model3.FileInfo;
import app.model3.HomeData;
import app.model3.MediaUrls;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.popup2.ChatNoticeHelper;

import call.CallNavigator;

import callback.ResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.ImageReviewActivity;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import contact2.PersonalInfoContract;
import contact2.PersonalInfoPresenter;

import app.follow.FollowManager;
import dialog.LoadingDialog;

import im.ImHelper;

import image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popup.ProfileMenuPopup;

public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, PersonalInfoContract.Presenter> implements PersonalInfoContract.View2, View.OnClickListener {

    /**
     * Intent extra key that start writes and onCreate reads.
     */
    public static String EXTRA_USER_ID = "intent_key_user_id";

    private Activity mActivity;

    private String mUserId = "";

    /**
     * Profile of the shown user, assigned only in showUserInfo; the hi message, the chat button
     * and the video call all read fields from it.
     */
    private ProductInfo mUserInfo;

    private PersonalPhotoAdapter personalPhotoAdapter;
    private PersonalVideoAdapter personalVideoAdapter;
    private PersonalGiftAdapter personalTagAdapter;

    /**
     * One Glide option set shared by both background loads, so a failed or pending load shows the
     * same placeholder.
     */
    private final RequestOptions placeholderGlideRequest = new RequestOptions().placeholder(R.mipmap.personal_bg_placeholder).error(R.mipmap.personal_bg_placeholder);

    /**
     * Used only to show the no-balance dialog when saying hi fails with code 14.
     */
    private LoadingDialog sayHiHelper;

    /**
     * Set first in onDestroy; the pulse animation's end listener checks it so the loop stops once
     * the page is gone.
     */
    private boolean isDestroyed = false;

    public static void start(Context activity, String userId) {
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    public PersonalInfoBinding createBinding() {
        return PersonalInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);

        // The presenter must exist before loadData runs a few lines below, because loadData calls
        // presenter.loadPersonalInfo.
        setPresenter(new PersonalInfoPresenter(this));

        initView();
        loadData();

        // Registered only after the adapters exist; releaseResources unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent getVipEvent) {
        // toString() is the listener key that releaseResources later passes to removeListeners. A
        // failure changes nothing on screen and is only reported.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                setAdaptersEnabled(result.enabled);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "getVipAfterRecharge", 1019, "code: " + errorCode + ", msg: " + msg);
            }
        });
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // isDestroyed is set before any cleanup, so an animation that ends during teardown does
        // not start another cycle.
        View currentFocus = getCurrentFocus();
        isDestroyed = true;
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        releaseResources();
        super.onDestroy();
    }

    /**
     * Every key here is toString(), the same key passed at registration, so all listeners this
     * page added are dropped.
     */
    private void releaseResources() {
        HttpManager.getInstance().removeListeners(toString());
        FollowManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().removeListeners(this.toString());
    }

    private void initView() {
        binding.ivMore.setOnClickListener(this);
        binding.llVideoCall.setOnClickListener(this);
        binding.llChat.setOnClickListener(this);
        binding.llSayHi.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivGuideClose.setOnClickListener(this);

        initAdapters();

        initSayHiHelper();

        startPulseAnimation();

        showGuideOnce();
    }

    /**
     * A stored guide state of 1 shows the guide and resets the state to 0. Later checks see 0 and
     * leave the guide hidden.
     */
    private void showGuideOnce() {
        if (UserManager.getInstance().getGuideState() == 1) {
            binding.llGuide.setVisibility(View.VISIBLE);
            UserManager.getInstance().setGuideState(0);
        }
    }

    private void startPulseAnimation() {
        AnimatorSet animatorSet;
        // A new AnimatorSet is loaded for each cycle. Its end listener calls this method again, so
        // the pulse on ivCall repeats without a repeat count.
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animator_phone_incoming_call);
        animatorSet.setTarget(binding.ivCall);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // keep repeating until the page is destroyed
                if (!isDestroyed) {
                    startPulseAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void initSayHiHelper() {
        sayHiHelper = new LoadingDialog(this);
    }

    /**
     * Sets up three horizontal lists. On photos and videos, a tap on the ll_mask cover opens the
     * VIP page with type "5"; the tags list has no click handling.
     */
    private void initAdapters() {
        // photos
        personalPhotoAdapter = new PersonalPhotoAdapter(this);
        binding.rvPhotos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvPhotos.setAdapter(personalPhotoAdapter);
        personalPhotoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_photo);
        personalPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_mask) {
                VipActivity.startWithType(mActivity, "5");
            } else if (view.getId() == R.id.iv_photo) {
                final ArrayList<String> photoUrls = new ArrayList<>();
                // When getEditable() is true, every photo URL goes to the viewer and the tapped
                // position is kept. Otherwise only position 0 opens, with a one-element list, so
                // index 0 still points at it.
                if (personalPhotoAdapter.getEditable()) {
                    for (TagItem photo : personalPhotoAdapter.getData()) {
                        photoUrls.add(photo.label);
                    }
                    ImageReviewActivity.start(mActivity, photoUrls, position);
                } else {
                    // only the first photo can be opened
                    if (position == 0) {
                        // getItem(0) is the tapped photo, so the one-element list opened at index
                        // 0 shows exactly that photo.
                        photoUrls.add(personalPhotoAdapter.getItem(position).label);
                        ImageReviewActivity.start(mActivity, photoUrls, position);
                    }
                }
            }
        });

        // videos
        personalVideoAdapter = new PersonalVideoAdapter(this);
        binding.rvVideos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvVideos.setAdapter(personalVideoAdapter);
        personalVideoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_img);
        // A video tap passes that item's token and url to the player.
        personalVideoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_mask) {
                VipActivity.startWithType(mActivity, "5");
            } else if (view.getId() == R.id.iv_img) {
                VideoActivity.start(mActivity, personalVideoAdapter.getItem(position).token, personalVideoAdapter.getItem(position).url);
            }
        });

        // tags
        personalTagAdapter = new PersonalGiftAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        binding.rvTags.setLayoutManager(layoutManager);
        binding.rvTags.setAdapter(personalTagAdapter);

        // retry
        binding.layoutError.tvRetry.setOnClickListener(view -> onRetryClick(view));
    }

    /**
     * Retrying repeats the full load, which shows the loading view again and hides the content
     * until the presenter answers.
     */
    private void onRetryClick(View view) {
        loadData();
    }

    /**
     * Pays for a greeting to uid. On success it posts HiEvent, swaps the say-hi button for the
     * chat button, and sends a "hi" IM text to mUserInfo.thumbnailId. An IM failure is only
     * reported and leaves the swapped buttons in place.
     */
    private void sayHi(String uid) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), uid, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig selectInfo) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(uid));
                binding.llChat.setVisibility(View.VISIBLE);
                binding.llSayHi.setVisibility(View.GONE);
                ImHelper.sendTextMessage(mUserInfo.thumbnailId, getString(R.string.hi), mUserInfo.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "PersonalInfoActivity", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "sendHiIM", 1020, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                // Code 14 opens the no-balance dialog and code 27 shows nothing. Any other code
                // shows the generic failure toast. All three cases are reported below.
                if (errorCode == 14) {
                    sayHiHelper.show(LoadingDialog.TYPE_NO_BALANCE);
                } else if (errorCode == 27) {
                    // no toast for this code
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006, "code:" + errorCode + ",msg:" + errorMsg);
            }
        });
    }

    /**
     * Blocks uid. On success it posts BlockPersonEvent for other screens and closes this page; on
     * failure the page stays open with a toast.
     */
    public final void blockUser(final String uid) {
        showLoadingDialog();
        HttpManager.getInstance().requestUrl(toString(), uid, new HttpManager.StringCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                EventBus.getDefault().post(new BlockPersonEvent(uid));
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.block_failed);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "block", 1016, "code: " + errorCode + ", msg: " + errorMsg);
            }
        });
    }

    /**
     * Fills the header from the profile. The background uses iconUrl when it is not empty.
     * Otherwise a size of "1" picks the male image, and any other value picks the female one.
     */
    private void showUserInfo(ProductInfo user) {
        mUserInfo = user;
        if (!TextUtils.isEmpty(user.iconUrl)) {
            Glide.with(this).load(user.iconUrl).apply(placeholderGlideRequest).into(binding.ivBackground);
        } else {
            Glide.with(this).load(user.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg)
                    .apply(placeholderGlideRequest)
                    .into(binding.ivBackground);
        }

        ImageLoader.loadAvatar(mActivity, user.description, binding.ivAvatar);

        binding.tvName.setText(user.subtitle);
        // Only "2" selects the female icon; every other size value shows the male flag.
        if (user.size.equals("2")) {
            binding.ivGender.setImageResource(R.drawable.female_tv_left_drawable);
        } else {
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        }
        binding.tvQuantity.setText(user.quantity + "");

        // selected decides which single action button shows: chat if true, say hi if false.
        if (user.selected) {
            binding.llChat.setVisibility(View.VISIBLE);
            binding.llSayHi.setVisibility(View.GONE);
        } else {
            binding.llChat.setVisibility(View.GONE);
            binding.llSayHi.setVisibility(View.VISIBLE);
        }

        binding.llVideoCall.setVisibility(View.VISIBLE);

        // The state row shows only when visible is true; locked then picks busy over online.
        if (mUserInfo.visible) {
            binding.llOnlineState.setVisibility(View.VISIBLE);
            if (mUserInfo.locked) {
                binding.tvOnlineState.setText(getResources().getString(R.string.busy));
                binding.viewStateDot.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                binding.tvOnlineState.setText(getResources().getString(R.string.online));
                binding.viewStateDot.setBackgroundResource(R.drawable.personal_online);
            }
        } else {
            binding.llOnlineState.setVisibility(View.GONE);
        }

        // A zero id leaves llUserId as the layout sets it, and the id row is only made visible for
        // a non-zero id.
        if (user.id != 0) {
            binding.tvUserId.setText(user.id + "");
            binding.llUserId.setVisibility(View.VISIBLE);
        }

        // Locale.US keeps the date digits and separators fixed whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String formattedElapsedHourTime = sdf.format(mUserInfo.modifiedAt);
        binding.tvTime.setText(formattedElapsedHourTime);


        // height
        TextViewUtils.appendAndSetText(new StringBuilder(), mUserInfo.rank, "cm", binding.tvHeight);
        // weight
        TextViewUtils.appendAndSetText(new StringBuilder(), mUserInfo.height, "kg", binding.tvWeight);
    }

    /**
     * Returns without change if either adapter has not been created yet.
     */
    private void setAdaptersEnabled(boolean enabled) {
        if (personalVideoAdapter == null || personalPhotoAdapter == null) {
            return;
        }
        personalVideoAdapter.setEditable(enabled);
        personalPhotoAdapter.setEditable(enabled);
    }

    /**
     * Shows the loading view and hides content before the request, so a slow answer never leaves
     * old content on screen.
     */
    private void loadData() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
        presenter.loadPersonalInfo(mUserId);
    }

    /**
     * The error code and message are not shown; the user only gets the retry button.
     */
    @Override
    public void showLoadError(int errorCode, String errorMsg) {
        binding.loadingView.setVisibility(View.GONE);
        binding.layoutError.tvRetry.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
    }

    /**
     * The more button appears only after a successful load. showUserInfo runs first, so mUserInfo
     * is set before any list binding.
     */
    @Override
    public void showPersonalInfo(HomeData result) {
        binding.ivMore.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.layoutError.tvRetry.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);

        showUserInfo(result.product);
        bindPersonalInfo(result);
    }

    /**
     * The vip flag from the profile sets editable on both media adapters, the same flag a recharge
     * event later updates. Photos and videos are always replaced, even by an empty list. Tags are
     * replaced only by a non-empty list, so an empty list keeps whatever the tag adapter already
     * held.
     */
    private void bindPersonalInfo(HomeData personalInfo) {
        personalPhotoAdapter.setEditable(personalInfo.vip);
        personalVideoAdapter.setEditable(personalInfo.vip);

        List<TagItem> fileResourceList = personalInfo.orders;
        personalPhotoAdapter.setList(fileResourceList);

        List<FileInfo> fileResourceListVideo = personalInfo.tags;
        personalVideoAdapter.setList(fileResourceListVideo);

        List<MediaUrls> urlInfoList = personalInfo.category.categories;
        if (urlInfoList != null && urlInfoList.size() != 0) {
            personalTagAdapter.setList(personalInfo.category.categories);
        }

        binding.tvTotal.setText(personalInfo.category.total + "");

        // hide sections without content
        binding.llPhotos.setVisibility(personalPhotoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llVideos.setVisibility(personalVideoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llTags.setVisibility(personalTagAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each branch matches the clicked view by identity against the binding's views, not by id.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.ivMore) {
            ProfileMenuPopup menuPop = new ProfileMenuPopup(this, mUserId, 1);
            menuPop.show(binding.root, true);
        } else if (v == binding.llVideoCall) {
            // The call target is the profile's thumbnailId, not mUserId.
            checkAllowCall(mUserInfo.thumbnailId, ChatSession.VIDEO_CHAT);
        } else if (v == binding.llSayHi) {
            sayHi(mUserId);
        } else if (v == binding.llChat) {
            TalkActivity.start(mActivity, mUserInfo);
        } else if (v == binding.ivBack) {
            finish();
        } else if (v == binding.ivGuideClose) {
            binding.llGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether a call of this type is allowed. On success it opens the video or
     * voice call screen for mUserInfo. STATUS_REJECTED opens the VIP page with type "3", and
     * STATUS_PENDING opens the diamonds page; every status is reported. Each path dismisses the
     * loading dialog first.
     */
    private void checkAllowCall(final String thumbnailId, final String type) {
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), thumbnailId, type, new HttpManager.VerifyCallback() {

            @Override
            public void onSuccess(BooleanFlags result) {
                dismissLoadingDialog();
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(mActivity, mUserInfo);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(mActivity, mUserInfo);
                }
            }

            @Override
            public void onStatus(int code) {
                dismissLoadingDialog();
                if (code == HttpManager.STATUS_REJECTED) {
                    VipActivity.startWithType(PersonalInfoActivity.this, "3");
                } else if (code == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", code, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + errorCode + ", msg:" + errorMsg);
            }
        });
    }

}
