/*
 * Shows another user's profile page. onCreate reads the target user id from the launching intent
 * and asks the presenter to load it; the presenter answers through showPersonalInfo or
 * showPersonalInfoError, which switch between the loading, content and retry views. A successful
 * load stores the response's product in the profile field and fills the header, then feeds the
 * photo, video and list adapters from the rest of the response. Clicks go through onClick to the
 * greeting, chat, call-permission and action-popup flows. Network and membership callbacks are
 * keyed by this activity's toString(), and onDestroy uses the same key to remove them, unregisters
 * from EventBus and stops the looping call animation.
 */
package com.milero.olim.android.base.base2.home.activity;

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

import adapter.BaseQuickAdapter;

import eventbus.EventBus;
import eventbus.Subscribe;

import app.binding.PersonalInfoBinding;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.crypto.UserManager;

import app.model2.ChatSession;

import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import app.popup2.ChatNoticeHelper;

import app.profile2.PersonalListAdapter;
import app.profile2.PersonalPhotoAdapter;
import app.profile2.PersonalVideoAdapter;

import app.profile3.PersonalInfoContract;
import app.profile3.PersonalInfoPresenter;

import callback.ResultCallback;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;
import com.milero.olim.android.base.base2.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import call.CallNavigator;

import format.MessageFormatter;

import helper.FollowManager;
import helper.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import request.GlideRequest;

import image.ImageLoader;

import popup.ActionPopup;

import im.ImHelper;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, PersonalInfoContract.Presenter> implements PersonalInfoContract.View2, View.OnClickListener {

    /**
     * Extra key shared by start, which writes the user id, and onCreate, which reads it back.
     */
    public static String KEY_USER_ID = "intent_key_user_id";

    public Activity hostActivity;

    /**
     * Replaced in onCreate by the intent extra, which is null when the intent carries no such key.
     */
    public String userId = "";

    /**
     * Assigned only by bindProfile after a successful load. sayHi, checkAllowCall and the chat
     * click read ids from it, so those flows rely on a load having completed first.
     */
    public ProductInfo profile;

    public PersonalPhotoAdapter photoAdapter;

    public PersonalVideoAdapter videoAdapter;

    public PersonalListAdapter mediaAdapter;

    public LoadingDialog loadingDialog;

    /**
     * Set in onDestroy so the animation listener stops restarting the call animation.
     */
    public boolean destroyed;

    /**
     * Shared Glide options, so the cover shows the same placeholder while loading and when loading
     * fails.
     */
    public final GlideRequest placeholderRequest = new GlideRequest()
            .placeholder(R.mipmap.personal_bg_placeholder)
            .error(R.mipmap.personal_bg_placeholder);

    @Override
    public PersonalInfoBinding createBinding() {
        return PersonalInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        hostActivity = this;
        userId = getIntent().getStringExtra(KEY_USER_ID);
        // The presenter must be set before loadData, which calls presenter.loadPersonalInfo
        // straight away.
        setPresenter(new PersonalInfoPresenter(this));

        initView();
        loadData();
        // Registered only after the views and adapters exist, because getVipEvent ends up updating
        // both adapters.
        EventBus.getDefault().register(this);
    }

    public final void initView() {
        binding.ivMore.setOnClickListener(this);
        binding.llVideoCall.setOnClickListener(this);
        binding.tvChat.setOnClickListener(this);
        binding.tvSayHi.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tipClose.setOnClickListener(this);
        initAdapters();
        initLoadingDialog();
        // Starts an animation that restarts itself each time it ends, until destroyed is set.
        startIncomingCallAnimation();
        updateRedDot();
    }

    public final void initAdapters() {
        //照片
        photoAdapter = new PersonalPhotoAdapter(hostActivity);
        binding.rvPhotos.setLayoutManager(new LinearLayoutManager(hostActivity,LinearLayoutManager.HORIZONTAL,false));
        binding.rvPhotos.setAdapter(photoAdapter);
        // Only taps on these two child views reach onPhotoItemClick; taps elsewhere in an item are
        // ignored.
        photoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_photo);
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> onPhotoItemClick(adapter, view, position));

        //视频
        videoAdapter = new PersonalVideoAdapter(hostActivity);
        binding.rvVideos.setLayoutManager(new LinearLayoutManager(hostActivity,LinearLayoutManager.HORIZONTAL,false));
        binding.rvVideos.setAdapter(videoAdapter);
        videoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_img);
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));

        mediaAdapter = new PersonalListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvList.setLayoutManager(manager);
        binding.rvList.setAdapter(mediaAdapter);
        // Retry runs the full load again, so the loading view reappears until the presenter calls
        // back.
        binding.errorLayout.retryView.setOnClickListener(v -> loadData());
    }

    public final void updateRedDot() {
        int count = UserManager.getInstance().getUnreadCount();
        // The tip is shown only when the count is exactly 1, and the count is then reset to 0 so
        // the tip does not return on the next open. A count of 2, for example, shows nothing and
        // leaves the stored value unchanged.
        if (count == 1){
            binding.tipLayout.setVisibility(View.VISIBLE);
            UserManager.getInstance().setUnreadCount(0);
        }
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
    }

    public final void loadData() {
        // Content stays hidden until showPersonalInfo or showPersonalInfoError switches the views.
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        presenter.loadPersonalInfo(userId);
    }
    /**
     * 照片item event
     */
    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The mask view opens the VIP page, and the photo view opens the image viewer.
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(hostActivity, "5");
        } else if (view.getId() == R.id.iv_photo) {
            ArrayList<String> urlList = new ArrayList<>();
            boolean hideBadge = photoAdapter.getHideBadge();
            // When badges are hidden, every photo's label is collected and the viewer opens at the
            // tapped index. Otherwise only position 0 opens, as a one-item list at index 0. With
            // three photos and badges shown, a tap on position 2 does nothing.
            if (hideBadge) {
                //全部大图展示
                List<TagItem> list = photoAdapter.getData();
                for (TagItem ti : list) {
                    urlList.add(ti.label);
                }
                ImageReviewActivity.start(hostActivity, urlList, position);
            } else {
                //指定一张大图展示
                if (position == 0) {
                    urlList.add(((TagItem)photoAdapter.getItem(position)).label);
                    ImageReviewActivity.start(hostActivity, urlList, position);
                }
            }
        }
    }

    /**
     * 视频item event
     */
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(hostActivity, "5");
        } else if (view.getId() == R.id.iv_img) {
            // The tapped item's token and url are both handed to the video page.
            VideoActivity.start(hostActivity, videoAdapter.getItem(position).token, videoAdapter.getItem(position).url);
        }
    }

    /**
     * Launches this page for a user id, which onCreate reads under KEY_USER_ID.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public void showPersonalInfo(HomeData response) {
        binding.ivMore.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.retryView.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        // bindProfile runs first, so profile is set before the adapters are filled.
        bindProfile(response.product);
        bindPersonalData(response);
    }

    @Override
    public void showPersonalInfoError(int code, String msg) {
        // The code and message are not used; the user only sees the retry view.
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.retryView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
    }

    /**
     * 屏蔽用户
     * @param userId
     */
    public final void blockUser(String userId) {
        // The loading dialog is dismissed in both callbacks. On success the activity posts a
        // BlockPersonEvent and then finishes; on error it stays open and reports the failure.
        showLoadingDialog();
        // this.toString() tags the callback so onDestroy can remove it through removeListeners.
        HttpManager.getInstance().requestUrl(this.toString(), userId, new HttpManager.StringCallback() {
            @Override
            public void onSuccess(String url) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                // Posted before finish so that other subscribers learn of the block while this
                // page closes.
                EventBus.getDefault().post(new BlockPersonEvent(userId));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.block_failed);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "block", 1016,
                        "code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * 打招呼
     *
     * @param userId
     */
    public final void sayHi(String userId) {
        showLoadingDialog();
        // Greeting request. On success it swaps the greeting button for the chat button without
        // reloading, then sends a greeting text over IM.
        HttpManager.getInstance().pay(this.toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig bean) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(userId));
                binding.tvChat.setVisibility(View.VISIBLE);
                binding.tvSayHi.setVisibility(View.GONE);
                // The IM message goes to profile.thumbnailId with profile.brand. Success is
                // ignored, and failures and exceptions are only reported.
                ImHelper.sendTextMessage(profile.thumbnailId, getString(R.string.hi),
                        profile.brand, false, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                                ChatNoticeHelper.sendNotice("im response code:", code,
                                        "PersonalInfoActivity", "sendHiIM", 1020);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Falls back to a fixed text when the exception is null or has no
                                // message, so the report always carries a string.
                                String errorMsg = exception != null && !TextUtils.isEmpty(exception.getMessage())
                                        ? exception.getMessage() : "no message";
                                ChatRequestHelper.sendRequest("PersonalInfoActivity", "sendHiIM", 1020, errorMsg);
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // Code 14 puts the dialog into its greeting-error state, code 27 shows nothing,
                // and any other code shows the failure toast. Every code is reported below.
                if (code == 14) {
                    loadingDialog.setState(LoadingDialog.STATE_HI_ERROR);
                } else if (code != 27) {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006,
                        MessageFormatter.format("code:", code, ",msg:", msg));
            }

        });
    }

    /**
     * Asks whether a call of the given type is allowed. Two status constants send the user to the
     * VIP or diamonds page, and other statuses are only reported. Success starts a call matching
     * type, so type must be non-null.
     */
    public final void checkAllowCall(String profileId, final String type) {
        showLoadingDialog();
        HttpManager.getInstance().verify(this.toString(), profileId, type, new HttpManager.VerifyCallback() {
            @Override
            public void onStatus(int statusCode) {
                dismissLoadingDialog();
                if (statusCode == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(PersonalInfoActivity.this, "3");
                } else if (statusCode == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                // Runs for every status, including the two that navigate.
                ChatNoticeHelper.sendNotice("type:", statusCode,
                        "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onSuccess(BooleanFlags response) {
                dismissLoadingDialog();
                // A type that is neither video nor voice just closes the dialog and starts
                // nothing.
                if (type.equals(ChatSession.VIDEO_CHAT)){
                    CallNavigator.startVideoCall(hostActivity, profile);
                }else if (type.equals(ChatSession.VOICE_CHAT)){
                    CallNavigator.startVoiceCall(hostActivity, profile);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008,
                        "code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * Delivered on the main thread because the result updates the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // Fetches membership again after a recharge and applies result.enabled as the badge-hiding
        // flag on both adapters.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                setHideBadge(result.enabled);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "getVipAfterRecharge", 1019,
                        MessageFormatter.format("code: ", errCode, ", msg: ", msg));
            }
        });
    }

    public final void setHideBadge(boolean hideBadge) {
        // Skips the update when either adapter is still missing, rather than updating just one.
        if (videoAdapter != null && photoAdapter != null) {
            videoAdapter.setHideBadge(hideBadge);
            photoAdapter.setHideBadge(hideBadge);
        }
    }

    /**
     * Loads a new AnimatorSet on each cycle, because onAnimationEnd calls this method again. The
     * loop ends only if destroyed is already true when a cycle ends.
     */
    public final void startIncomingCallAnimation() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.animator_phone_incoming_call);
        set.setTarget(binding.ivCallAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (destroyed) {
                    return;
                }
                startIncomingCallAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.start();
    }

    public final void bindProfile(ProductInfo profile) {
        this.profile = profile;
        // When there is no icon URL, a size of "1" picks the male background and any other size
        // picks the female one.
        if (!TextUtils.isEmpty(profile.iconUrl)) {
            Glide.with(this).load(profile.iconUrl).apply(placeholderRequest).into(binding.ivCover);
        } else {
            Glide.with(this).load(profile.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg).apply(placeholderRequest).into(binding.ivCover);
        }
        ImageLoader.load(hostActivity, profile.description, binding.ivAvatar);
        binding.tvSubtitle.setText(profile.subtitle);
        // A size of "2" picks the female icon and any other value the male icon, so "3" gives the
        // female background but the male icon.
        if (profile.size.equals("2")) {
            binding.ivGender.setImageResource(R.drawable.female_tv_left_drawable);
        } else {
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        }
        // Concatenating with an empty string turns the number into text; passing an int directly
        // to setText would be treated as a resource id.
        binding.tvQuantity.setText(profile.quantity + "");
        // An already selected profile shows the chat button, and an unselected one shows the
        // greeting button.
        if (profile.selected) {
            binding.tvChat.setVisibility(View.VISIBLE);
            binding.tvSayHi.setVisibility(View.GONE);
        } else {
            binding.tvChat.setVisibility(View.GONE);
            binding.tvSayHi.setVisibility(View.VISIBLE);
        }
        binding.llVideoCall.setVisibility(View.VISIBLE);
        //是否开启在线状态提示
        if (this.profile.visible) {
            binding.llOnlineState.setVisibility(View.VISIBLE);
            if (this.profile.locked) {
                binding.tvOnlineState.setText(getResources().getString(R.string.busy));
                binding.viewOnlineDot.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                binding.tvOnlineState.setText(getResources().getString(R.string.online));
                binding.viewOnlineDot.setBackgroundResource(R.drawable.personal_online);
            }
        } else {
            binding.llOnlineState.setVisibility(View.GONE);
        }
        // An id of 0 leaves tvId unset and llId at whatever visibility it already has.
        if (profile.id != 0) {
            binding.tvId.setText(profile.id+"");
            binding.llId.setVisibility(View.VISIBLE);
        }
        // Locale.US keeps the digits and separators the same on every device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String formattedDate = sdf.format(this.profile.modifiedAt);
        binding.tvModifiedAt.setText(formattedDate);
        // Appends the unit suffix to the value before setting it on the view.
        TextViewUtils.appendAndSetText(new StringBuilder(),this.profile.rank,"cm", binding.tvRank);
        TextViewUtils.appendAndSetText(new StringBuilder(),this.profile.height,"kg", binding.tvHeight);
    }

    public final void bindPersonalData(HomeData response) {
        // The VIP flag is applied before the data, so items bind with the matching badge state.
        photoAdapter.setHideBadge(response.vip);
        videoAdapter.setHideBadge(response.vip);
        photoAdapter.setData(response.orders);
        videoAdapter.setData(response.tags);
        // The list adapter is filled only when items are non-null and non-empty; otherwise it
        // keeps what it already held. category itself must be non-null here.
        if (response.category.items != null && response.category.items.size() != 0) {
            mediaAdapter.setData(response.category.items);
        }
        binding.tvListCount.setText(response.category.count+"");

        // Each section is hidden when its adapter holds no items.
        binding.llPhotos.setVisibility(photoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llVideos.setVisibility(videoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llListSection.setVisibility(mediaAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view against the binding fields, not by id.
        if (v == binding.ivMore) {
            ActionPopup ap = new ActionPopup(this, userId, 1);
            ap.show(binding.rootView, true);
        } else if (v == binding.llVideoCall) {
            // Uses the loaded profile's thumbnailId as the call target, so this needs a completed
            // load.
            checkAllowCall(profile.thumbnailId, ChatSession.VIDEO_CHAT);
        } else if (v == binding.tvSayHi) {
            sayHi(userId);
        } else if (v == binding.tvChat) {
            TalkActivity.start(hostActivity, profile);
        } else if (v == binding.ivBack) {
            finish();
        } else if (v == binding.tipClose) {
            binding.tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Focus is cleared before teardown while the view tree still exists.
        if (getCurrentFocus()!=null){
            getCurrentFocus().clearFocus();
        }
        // Set before the listeners are removed, so a cycle ending later does not restart the
        // animation.
        destroyed = true;
        // Uses the same toString() key the requests were registered under.
        HttpManager.getInstance().removeListeners(this.toString());
        FollowManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().removeListeners(this.toString());
        super.onDestroy();
    }
}
