/*
 * Shows another user's profile for a user id taken from the launching Intent and lets the viewer
 * report, say hi, chat or start a video call. onCreate wires the views and adapters, then loadData
 * asks the presenter, which answers through showPersonalInfo or showPersonalInfoFailure to switch
 * between the loading, content and retry states. bindUserInfo keeps the loaded ProductInfo in
 * userInfo, and the chat, call and hi actions read it later, so they rely on a load having
 * succeeded. Requests are tagged with this activity's toString(), and onDestroy cancels by that
 * same tag and unregisters from EventBus.
 */
package com.milero.olim.android.base.base6.home.activity;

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

import recycler.BaseItemAdapter;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;
import com.milero.olim.android.base.base6.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.country.PersonalGiftAdapter;
import app.country.PersonalPhotoAdapter;
import app.country.PersonalVideoAdapter;

import helper.FollowManager;
import helper.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.userinfo.PersonalInfoContract;
import app.userinfo.PersonalInfoPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import glide.GlideRequest;

import popup.ReportPopup;

import databinding.PersonalInfoBinding;

import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import app.crypto.UserManager;

import callback.ResultCallback;

import imageloader.ImageLoader;

import im.ImHelper;

import app.model2.ChatSession;

import app.popup2.ChatNoticeHelper;

import call.CallNavigator;

import eventbus.EventBus;
import eventbus.Subscribe;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, PersonalInfoContract.PersonalInfoCallbacks> implements PersonalInfoContract.PersonalInfoView, View.OnClickListener {
    /**
     * Set in onDestroy; the ring animation checks it so it stops starting itself again.
     */
    public boolean destroyed;
    public Activity hostActivity;
    /**
     * Null until bindUserInfo runs after a successful load.
     */
    public ProductInfo userInfo;
    public PersonalPhotoAdapter photoAdapter;
    public PersonalVideoAdapter videoAdapter;
    /**
     * Feeds the gifts list in rvGifts.
     */
    public PersonalGiftAdapter labelAdapter;
    /**
     * Shown with TYPE_NO_DIAMONDS when saying hi fails with code 14.
     */
    public LoadingDialog profileHelper;
    /**
     * Extra key written by start and read back in onCreate.
     */
    public static String userIdKey = "intent_key_user_id";
    public String userId = "";

    /**
     * The same placeholder image is used while the background loads and when it fails to load.
     */
    public final GlideRequest placeholderOptions = new GlideRequest().placeholder(R.mipmap.personal_bg_placeholder).error(R.mipmap.personal_bg_placeholder);


    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * The presenter is set before initView and loadData because loadData calls
     * presenter.loadPersonalInfo at once; EventBus registration comes last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        userId = intent.getStringExtra(userIdKey);
        setPresenter(new PersonalInfoPresenter(this));
        initView();
        loadData();
        EventBus.getDefault().register(this);

    }

    public final void onEmptyHook() {
    }

    private void onRetryClick(View view) {
        loadData();
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(userIdKey, userId);
        context.startActivity(intent);
    }

    /**
     * Hides the loader and retry button, shows the content and the more button, then binds the
     * header before the lists.
     */
    @Override
    public void showPersonalInfo(HomeData info) {
        binding.ivMore.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.btnRetry.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        bindUserInfo(info.product);
        refreshLists(info);
    }

    /**
     * Both media adapters take their unlocked (editable) state from info.vip before receiving
     * items, so the click handlers see the right state for the new data.
     */
    public final void refreshLists(HomeData info) {
        photoAdapter.setEditable(info.vip);
        videoAdapter.setEditable(info.vip);
        photoAdapter.setItems(info.orders);
        videoAdapter.setItems(info.tags);
        // A null or empty list leaves the adapter's earlier items in place instead of clearing
        // them.
        if (info.category.items != null && info.category.items.size() != 0) {
            labelAdapter.setItems(info.category.items);
        }
        // The count shown comes from the server field, not from the size of the list.
        binding.tvGiftCount.setText("" + info.category.count);
        // Each section is shown only when its adapter holds at least one item after the update.
        binding.llPhotos.setVisibility(photoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llVideos.setVisibility(videoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llGifts.setVisibility(labelAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the loader for the retry button; the retry button calls loadData again.
     */
    @Override
    public void showPersonalInfoFailure(int code, String msg) {
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.btnRetry.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
    }

    /**
     * Matches the clicked view by identity against the bound views.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.ivMore) {
            new ReportPopup(this, userId, 1).show(binding.rootLayout, true);
        } else if (v == binding.btnVideoCall) {
            // Reads userInfo, so it needs a profile that has already loaded.
            checkAllowCall(userInfo.nimAccount, ChatSession.VIDEO_CHAT);
        } else if (v == binding.btnSayHi) {
            sayHi(userId);
        } else if (v == binding.btnChat) {
            TalkActivity.start(hostActivity, userInfo);
        } else if (v == binding.ivBack) {
            finish();
        } else if (v == binding.btnGuideClose) {
            binding.guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ll_mask sends the user to VipActivity with "5"; iv_photo opens the image preview.
     */
    private void onPhotoItemChildClick(BaseItemAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(hostActivity, "5");
        } else if (view.getId() == R.id.iv_photo) {
            ArrayList<String> list = new ArrayList<>();
            if (photoAdapter.getEditable()) {
                // Labels go in adapter order, so position still points at the tapped photo:
                // tapping the third of five opens a five-item list at index 2.
                for (TagItem bean : photoAdapter.getData()) {
                    list.add(bean.label);
                }
                ImageReviewActivity.start(hostActivity, list, position);
            } else {
                // Without the unlocked state only the first photo can be previewed
                if (position == 0) {
                    list.add(photoAdapter.getItem(position).label);
                    ImageReviewActivity.start(hostActivity, list, position);
                }
            }

        }
    }

    /**
     * ll_mask opens VipActivity with "5"; iv_img plays the item's url with its token.
     */
    private void onVideoItemChildClick(BaseItemAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(hostActivity, "5");
        } else if (view.getId() == R.id.iv_img) {
            VideoActivity.start(hostActivity, videoAdapter.getItem(position).token, videoAdapter.getItem(position).url);
        }
    }


    /**
     * All three lists scroll horizontally. Only the ids given to addChildClickIds fire the child
     * click listeners.
     */
    public final void initAdapters() {
        photoAdapter = new PersonalPhotoAdapter(this);
        binding.rvPhotos.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvPhotos.setAdapter(photoAdapter);
        photoAdapter.addChildClickIds(R.id.ll_mask, R.id.iv_photo);
        photoAdapter.setOnChildClickListener((adapter, view, position) -> onPhotoItemChildClick(adapter, view, position));
        videoAdapter = new PersonalVideoAdapter(this);
        binding.rvVideos.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvVideos.setAdapter(videoAdapter);

        videoAdapter.addChildClickIds(R.id.ll_mask, R.id.iv_img);
        videoAdapter.setOnChildClickListener((adapter, view, position) -> onVideoItemChildClick(adapter, view, position));

        labelAdapter = new PersonalGiftAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvGifts.setLayoutManager(manager);
        binding.rvGifts.setAdapter(labelAdapter);
        binding.errorLayout.btnRetry.setOnClickListener(v -> {
            loadData();
        });
    }

    /**
     * Click listeners come first, then the adapters, the dialog, the looping call animation and
     * the one-time guide.
     */
    public final void initView() {
        binding.ivMore.setOnClickListener(this);
        binding.btnVideoCall.setOnClickListener(this);
        binding.btnChat.setOnClickListener(this);
        binding.btnSayHi.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.btnGuideClose.setOnClickListener(this);
        initAdapters();
        initProfileHelper();
        startRingAnimation();
        showGuideIfNeeded();
    }

    public final void initProfileHelper() {
        profileHelper = new LoadingDialog(this);
    }

    public final void showGuideIfNeeded() {
        // The guide shows only while the stored state is 1 and resets it to 0, so later visits
        // skip it.
        if (UserManager.getInstance().getGuideState() == 1) {
            binding.guideLayout.setVisibility(View.VISIBLE);
            UserManager.getInstance().setGuideState(0);
        }
    }

    /**
     * Each run inflates a fresh AnimatorSet; onAnimationEnd starts the next run until destroyed is
     * set.
     */
    public final void startRingAnimation() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animator_phone_incoming_call);
        animator.setTarget(binding.ivCallAnim);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Keep the animation looping until the activity is destroyed
                if (!destroyed) {
                    startRingAnimation();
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

    public final void bindUserInfo(ProductInfo info) {
        // Stored first so that the click actions can use it later.
        userInfo = info;
        if (!TextUtils.isEmpty(info.iconUrl)) {
            Glide.with(this).load(info.iconUrl).apply(placeholderOptions).into(binding.ivBackground);
        } else {
            // With no iconUrl, size "1" picks the male background and every other value picks the
            // female one.
            Glide.with(this).load(info.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg).apply(placeholderOptions).into(binding.ivBackground);
        }
        ImageLoader.loadImage(hostActivity, info.description, binding.ivAvatar);
        binding.tvSubtitle.setText(info.subtitle);
        // Size "2" picks the female icon and every other value picks the male icon.
        if (info.size.equals("2")) {
            binding.ivGender.setImageResource(R.drawable.female_tv_left_drawable);
        } else {
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        }
        binding.tvQuantity.setText(info.quantity + "");
        // When selected is true, the chat button replaces say-hi; sayHi makes the same swap after
        // a hi succeeds.
        if (info.selected) {
            binding.btnChat.setVisibility(View.VISIBLE);
            binding.btnSayHi.setVisibility(View.GONE);
        } else {
            binding.btnChat.setVisibility(View.GONE);
            binding.btnSayHi.setVisibility(View.VISIBLE);
        }
        binding.btnVideoCall.setVisibility(View.VISIBLE);
        // The online row is shown only when visible is true; locked then switches the label and
        // dot to the busy style.
        if (userInfo.visible) {
            binding.llOnlineState.setVisibility(View.VISIBLE);
            if (userInfo.locked) {
                binding.tvOnlineState.setText(getResources().getString(R.string.busy));
                binding.vOnlineState.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                binding.tvOnlineState.setText(getResources().getString(R.string.online));
                binding.vOnlineState.setBackgroundResource(R.drawable.personal_online);
            }
        } else {
            binding.llOnlineState.setVisibility(View.GONE);
        }
        // An id of 0 leaves the id row as the layout set it.
        if (info.id != 0) {
            binding.tvId.setText(info.id + "");
            binding.llId.setVisibility(View.VISIBLE);
        }
        // Gives text such as year.month.day hour:minute:second, with Locale.US keeping the digits
        // Latin.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String time = sdf.format(userInfo.modifiedAt);
        binding.tvModifiedTime.setText(time);
        // rank gets a "cm" suffix in the height view and height gets "kg" in the weight view.
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.rank, "cm", binding.tvHeight);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.height, "kg", binding.tvWeight);
    }

    /**
     * Shows the loader and hides the content before asking the presenter; the retry button calls
     * this too.
     */
    public final void loadData() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        presenter.loadPersonalInfo(userId);
    }

    /**
     * Asks the server whether a call is allowed, then starts a video or voice call from the
     * result. The loading dialog is dismissed on every outcome.
     */
    public final void checkAllowCall(String toNimAccount, String type) {
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), toNimAccount, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                dismissLoadingDialog();
                // Only the two known chat types start a call; any other type just closes the
                // dialog.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(hostActivity, userInfo);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(hostActivity, userInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                String info = "code:" + code + ", msg:" + msg;
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, info);
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                // A rejected status opens VipActivity with "3" and a pending one opens
                // DiamondsActivity; every status is reported.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(PersonalInfoActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                String info = "type:";
                ChatNoticeHelper.sendNotice(info, status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }
        });
    }

    /**
     * Sends the block request; on success it posts BlockPersonEvent so listeners can react, then
     * closes this screen.
     */
    public final void blockUser(final String toNimAccount) {
        showLoadingDialog();
        HttpManager.getInstance().requestUrl(toString(), toNimAccount, new HttpManager.StringCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                EventBus.getDefault().post(new BlockPersonEvent(toNimAccount));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.block_failed);
                String info = "code: " + code + ", msg: " + msg;
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "block", 1016, info);
            }
        });
    }

    /**
     * Sends the paid hi request. On success it posts HiEvent, swaps say-hi for chat and sends the
     * hi text over IM; IM failures are only reported.
     */
    public final void sayHi(String userId) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig data) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(userId));
                binding.btnChat.setVisibility(View.VISIBLE);
                binding.btnSayHi.setVisibility(View.GONE);
                ImHelper.sendText(userInfo.nimAccount, getString(R.string.hi), userInfo.imExtra, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        String info = "im response code:";
                        ChatNoticeHelper.sendNotice(info, code, "PersonalInfoActivity", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        String msg = "no message";
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            msg = exception.getMessage();
                        }
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "sendHiIM", 1020, msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // Code 14 opens the no-diamonds dialog, code 27 shows nothing, and any other code
                // shows the failure toast; every error is reported.
                if (code == 14) {
                    profileHelper.show(LoadingDialog.TYPE_NO_DIAMONDS);
                } else if (code == 27) {
                    // No toast for this code
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                String info = "code:" + code + ",msg:" + msg;
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006, info);
            }
        });
    }

    /**
     * Runs on the main thread after a VIP recharge, fetches member info again and unlocks or locks
     * the media lists from its enabled flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag timedFlag) {
                applyAdapterEnabled(timedFlag.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "getVipAfterRecharge", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * Does nothing unless both media adapters exist.
     */
    public final void applyAdapterEnabled(boolean enabled) {
        if (videoAdapter != null && photoAdapter != null) {
            videoAdapter.setEditable(enabled);
            photoAdapter.setEditable(enabled);
        }
    }

    @Override
    public PersonalInfoBinding createBinding() {
        return PersonalInfoBinding.inflate(getLayoutInflater());
    }


    /**
     * Setting destroyed first stops the ring loop from starting again. The cancels use the same
     * toString() tag the requests were sent with, so callbacks don't reach a finished activity.
     */
    @Override
    public void onDestroy() {
        View view = getCurrentFocus();
        destroyed = true;
        if (view != null) {
            view.clearFocus();
        }
        HttpManager.getInstance().removeListeners(toString());
        FollowManager.getInstance().cancel(toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancel(toString());
        super.onDestroy();
    }
}
