/*
 * Shows another user's profile, looked up by the user id in the launch intent. onCreate wires the
 * views, starts a looping call-button animation and asks the presenter for the profile. The answer
 * arrives through showPersonalInfo or showPersonalInfoError. A successful load fills the header
 * from the nested product record and fills the photo, video and gift lists from the rest of the
 * response. It also keeps that product record in userInfo, which the chat, say-hi and video-call
 * actions read later. Every network, follow and member-info request is tagged with toString(), so
 * onDestroy can hand the same tag back, and an event-bus subscription re-requests member info
 * after a recharge event.
 */
package com.milero.olim.android.base.base1.home.activity;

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

import app.personal.adapter.PersonalGiftAdapter;
import app.personal.adapter.PersonalPhotoAdapter;
import app.personal.adapter.PersonalVideoAdapter;

import call.CallNavigator;

import callback.ResultCallback;

import com.bumptech.glide.Glide;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;
import com.milero.olim.android.base.base1.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.presenter5.PersonalInfoContract;
import app.presenter5.PersonalInfoPresenter;

import databinding.PersonalInfoBinding;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import helper.FollowManager;
import helper.LoadingDialog;

import im.ImHelper;

import image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model3.BooleanFlags;
import app.model3.FileInfo;
import model.GiftItem;
import app.model3.HomeData;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import app.popup2.ChatNoticeHelper;

import options.ImageOptions;

import org.greenrobot.eventbus.ThreadMode;

import popup.MoreMenuPopup;

import recycler.ItemAdapter;

import app.model2.ChatSession;

import app.crypto.UserManager;

public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, PersonalInfoContract.Presenter> implements PersonalInfoContract.View2, View.OnClickListener {
    /**
     * Intent extra key that start writes and onCreate reads back.
     */
    public static String INTENT_KEY_USER_ID = "intent_key_user_id";
    /**
     * Overwritten in onCreate by the intent extra, which is null if the activity was started
     * without that extra.
     */
    public String userId = "";
    public LoadingDialog sayHiHelper;
    public Activity activity;
    public PersonalPhotoAdapter photoAdapter;
    public PersonalVideoAdapter videoAdapter;
    /**
     * Holds GiftItem entries despite its name; it is filled only in bindUserData and shown in the
     * gift row.
     */
    public PersonalGiftAdapter tagAdapter;
    /**
     * Used by both background loads in renderUserInfo, so a pending or failed image shows the same
     * placeholder either way.
     */
    public final ImageOptions placeholderOptions = new ImageOptions()
            .placeholder(R.mipmap.personal_bg_placeholder)
            .error(R.mipmap.personal_bg_placeholder);
    /**
     * Set only when renderUserInfo runs; the video-call, chat and say-hi paths read its imAccount
     * and imExtra fields.
     */
    public ProductInfo userInfo;
    /**
     * Set in onDestroy and read by the ring animation listener, which stops restarting itself once
     * this is true.
     */
    public boolean destroyed;

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Static entry point; onCreate reads the id back from INTENT_KEY_USER_ID.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(INTENT_KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public PersonalInfoBinding createBinding() {
        return PersonalInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        userId = getIntent().getStringExtra(INTENT_KEY_USER_ID);
        // The presenter must exist before loadData, which calls presenter.loadPersonalInfo at
        // once, and initView must run before it because loadData touches binding views.
        setPresenter(new PersonalInfoPresenter(this));
        initView();
        loadData();
        // Registered after the first load is requested; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public final void showGuide() {
        // the guide is shown once, then its status is reset
        if (UserManager.getInstance().getGuideStatus() == 1) {
            binding.llGuide.setVisibility(View.VISIBLE);
            UserManager.getInstance().setGuideStatus(0);
        }
    }

    @Override
    public void onDestroy() {
        View view = getCurrentFocus();
        // Set before teardown so that a ring animation ending after this point does not schedule
        // another pass.
        destroyed = true;
        if (view != null) {
            view.clearFocus();
        }
        // toString() is the tag every request in this class was made with, so each manager gets
        // back exactly the tag this instance used.
        HttpManager.getInstance().removeListeners(toString());
        FollowManager.getInstance().cancelRequests(toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequest(toString());
        super.onDestroy();
    }

    /**
     * Builds three horizontal lists. Only the photo and video lists get child-click handlers, and
     * the gift list gets none. The error view's click re-runs loadData, so tapping it retries a
     * failed load.
     */
    public final void initAdapters() {
        photoAdapter = new PersonalPhotoAdapter(this);
        binding.rvPhotos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvPhotos.setAdapter(photoAdapter);
        // Only clicks on these two child ids reach onPhotoItemClick, which tells the mask from the
        // image by id.
        photoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_photo);
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onPhotoItemClick(adapter, view, position);
        });

        videoAdapter = new PersonalVideoAdapter(this);
        binding.rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvVideos.setAdapter(videoAdapter);
        videoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_img);
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onVideoItemClick(adapter, view, position);
        });

        tagAdapter=new PersonalGiftAdapter(this);
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this);
        tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        binding.rvGifts.setLayoutManager(tagLayoutManager);
        binding.rvGifts.setAdapter(tagAdapter);

        binding.errorLayout.errorView.setOnClickListener(v -> {
            loadData();
        });
    }

    /**
     * This LoadingDialog is used only by sayHi's error path, which switches it to its hint status.
     */
    public final void initSayHiHelper() {
        sayHiHelper = new LoadingDialog(this);
    }

    /**
     * Inflates a fresh AnimatorSet on every pass. Because onAnimationEnd calls this method again,
     * the animation loops with no repeat count until destroyed becomes true.
     */
    public final void startRingAnimation() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animator_phone_incoming_call);
        set.setTarget(binding.ivCallAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // repeat until the activity is destroyed
                if (destroyed) {
                    return;
                }
                startRingAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Registers this activity as the click listener for six views, which onClick tells apart by
     * identity. Adapters and the dialog helper are built before the animation starts and the guide
     * check runs.
     */
    public final void initView() {
        binding.ivMore.setOnClickListener(this);
        binding.llVideoCall.setOnClickListener(this);
        binding.tvChat.setOnClickListener(this);
        binding.tvSayHi.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivGuideClose.setOnClickListener(this);
        initAdapters();
        initSayHiHelper();
        startRingAnimation();
        showGuide();
    }

    /**
     * Shows the loading view and hides the content; the presenter's answer later reveals the
     * content or the error view. The error view's click calls this again.
     */
    public final void loadData() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
        presenter.loadPersonalInfo(userId);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view with a binding field by reference.
        if (view == binding.ivMore) {
            MoreMenuPopup menu = new MoreMenuPopup(this, userId, 1);
            menu.show(binding.root, true);
        } else if (view == binding.llVideoCall) {
            // Reads userInfo, which is set only after a successful load.
            checkAllowCall(userInfo.imAccount, ChatSession.VIDEO_CHAT);
        } else if (view == binding.tvSayHi) {
            sayHi(userId);
        } else if (view == binding.tvChat) {
            TalkActivity.start(activity, userInfo);
        } else if (view == binding.ivBack) {
            finish();
        } else if (view == binding.ivGuideClose) {
            binding.llGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a loading dialog and asks HttpManager to verify the call type for the target account;
     * every outcome dismisses the dialog. On success the call screen matching the type opens. On a
     * status result, STATUS_REJECTED opens the VIP screen with "3" and STATUS_PENDING opens the
     * diamonds screen. On an error a toast is shown and the code and message are reported.
     */
    public final void checkAllowCall(String targetIMAccount, String type) {
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), targetIMAccount, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                dismissLoadingDialog();
                // This class only ever passes VIDEO_CHAT, but the voice branch is handled as well.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(activity, userInfo);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(activity, userInfo);
                }
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(PersonalInfoActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                // Runs for every status value, including ones that open no screen.
                ChatNoticeHelper.sendNotice("type:", status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * onClick passes userId as productId; that id goes both to pay and into the posted HiEvent. On
     * success the chat and say-hi buttons are switched the same way renderUserInfo does for a
     * selected profile, and a greeting message with the localized hi text is sent. If that message
     * fails, the failure is only reported and the buttons stay switched.
     */
    public final void sayHi(final String productId) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), productId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig data) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(productId));
                binding.tvChat.setVisibility(View.VISIBLE);
                binding.tvSayHi.setVisibility(View.GONE);
                ImHelper.sendMessage(userInfo.imAccount, getString(R.string.hi), userInfo.imExtra, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "PersonalInfoActivity", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Falls back to "no message" when the throwable is null or its message is
                        // empty, so the report always carries some text.
                        ChatRequestHelper.sendRequest("PersonalInfoActivity",
                                "sendHiIM",
                                1020, throwable != null && !TextUtils.isEmpty(throwable.getMessage())
                                        ? throwable.getMessage() : "no message");
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // code 14 shows the helper's hint state, code 27 shows no toast
                if (code == 14) {
                    sayHiHelper.showStatus(LoadingDialog.STATUS_HINT);
                } else if (code != 27) {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                // Reported for every error code, including 14 and 27.
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006, "code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Runs on the main thread because of the annotation, so it may touch the adapters. It
     * re-fetches member info after a recharge and passes its enabled flag on to setAdapterEnabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                setAdapterEnabled(memberInfo.enabled);
            }
            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("PersonalInfoActivity",
                        "getVipAfterRecharge",
                        1019, "code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * Does nothing if either adapter is missing. Otherwise the same flag goes to both hide
     * setters, just as bindUserData passes response.vip to both.
     */
    public final void setAdapterEnabled(boolean enabled) {
        if (videoAdapter == null || photoAdapter == null) {
            return;
        }
        videoAdapter.setHideCover(enabled);
        photoAdapter.setHidePhotos(enabled);
    }

    /**
     * Fills the header from the product record and keeps that record in userInfo for the click
     * handlers.
     */
    public final void renderUserInfo(ProductInfo response) {
        userInfo = response;

        // Loads the remote background when iconUrl is non-empty; otherwise picks a local drawable
        // by size, where "1" gives male_bg and any other value gives female_bg.
        if (!TextUtils.isEmpty(response.iconUrl)) {
            Glide.with(this)
                    .load(response.iconUrl)
                    .apply(placeholderOptions)
                    .into(binding.ivBackground);
        } else {
            Glide.with(this)
                    .load(response.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg)
                    .apply(placeholderOptions)
                    .into(binding.ivBackground);
        }

        ImageLoader.display(activity,response.description,binding.ivAvatar);

        binding.tvSubtitle.setText(response.subtitle);
        // The icon test uses "2": "2" gives the female icon and every other value gives
        // male_flag_visitor.
        if (response.size.equals("2")) {
            binding.ivGender.setImageResource(R.drawable.female_tv_left_drawable);
        } else {
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        }

        // Concatenating with "" makes the value a String, so setText shows it as text rather than
        // using it as a resource id.
        binding.tvQuantity.setText("" + response.quantity);
        // selected decides whether chat or say-hi is shown; a successful sayHi later switches to
        // chat.
        if (response.selected) {
            binding.tvChat.setVisibility(View.VISIBLE);
            binding.tvSayHi.setVisibility(View.GONE);
        } else {
            binding.tvChat.setVisibility(View.GONE);
            binding.tvSayHi.setVisibility(View.VISIBLE);
        }

        binding.llVideoCall.setVisibility(View.VISIBLE);
        // visible decides whether the online row appears; within it, locked selects the busy text
        // and dot, otherwise the online ones.
        if (userInfo.visible) {
            binding.llOnlineState.setVisibility(View.VISIBLE);
            if (userInfo.locked) {
                binding.tvOnlineState.setText(getResources().getString(R.string.busy));
                binding.viewOnlineDot.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);

            } else {
                binding.tvOnlineState.setText(getResources().getString(R.string.online));
                binding.viewOnlineDot.setBackgroundResource(R.drawable.personal_online);
            }
        } else {
            binding.llOnlineState.setVisibility(View.GONE);
        }

        // An id of 0 leaves the id row as the layout defines it.
        if (response.id != 0) {
            binding.tvUserId.setText("" + response.id);
            binding.llUserId.setVisibility(View.VISIBLE);
        }

        // A fixed US locale keeps ASCII digits in the year.month.day hour:minute:second text
        // whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        String date = format.format(userInfo.modifiedAt);
        binding.tvModifiedTime.setText(date);

        // Each call starts from a new StringBuilder and appends the unit suffix given here.
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.rank, "cm", binding.tvHeight);
        TextViewUtils.appendAndSetText(new StringBuilder(), userInfo.height, "kg", binding.tvWeight);
    }

    /**
     * Applies response.vip to both media adapters before replacing their lists. The gift list is
     * replaced only when the new items are non-null and non-empty; otherwise the adapter keeps its
     * earlier items, and llGifts visibility follows whatever it holds. Each row is visible only if
     * its adapter has data after the update.
     */
    public final void bindUserData(HomeData response) {
        photoAdapter.setHidePhotos(response.vip);
        videoAdapter.setHideCover(response.vip);

        photoAdapter.setList(response.orders);
        videoAdapter.setList(response.tags);

        List<GiftItem> gifts = response.category.items;
        if (gifts != null && gifts.size() != 0) {
            tagAdapter.setList(response.category.items);
        }

        // The count is shown even when the gift items are empty.
        binding.tvGiftCount.setText(""+response.category.count);

        binding.llPhotos.setVisibility(photoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llVideos.setVisibility(videoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);

        binding.llGifts.setVisibility(tagAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    public final void noOp() {}

    @Override
    public void showPersonalInfo(HomeData response) {
        binding.ivMore.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.errorView.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        renderUserInfo(response.product);
        bindUserData(response);
    }

    @Override
    public void showPersonalInfoError(int code, String msg) {
        binding.loadingView.setVisibility(View.GONE);
        binding.errorLayout.errorView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
    }

    /**
     * The mask opens the VIP screen with "5". For the image, when getHidePhotos is true every URL
     * is passed along with the tapped position. Otherwise only position 0 opens, with a one-item
     * list. For example, with three photos and the flag false, tapping position 2 does nothing.
     */
    private void onPhotoItemClick(ItemAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(activity, "5");
        } else if (view.getId() == R.id.iv_photo) {
            ArrayList<String> list = new ArrayList<>();
            if (photoAdapter.getHidePhotos()) {
                for (TagItem item : photoAdapter.getData()) {
                    list.add(item.url);
                }
                ImageReviewActivity.start(activity, list, position);
            } else {
                if (position == 0) {
                    list.add(((TagItem) photoAdapter.getItem(position)).url);
                    ImageReviewActivity.start(activity, list, position);
                }
            }
        }
    }

    /**
     * The mask opens the VIP screen with "5"; the image opens the video screen with that item's
     * video and cover URLs.
     */
    private void onVideoItemClick(ItemAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(activity, "5");
        } else if (view.getId() == R.id.iv_img) {
            VideoActivity.start(activity,
                    ((FileInfo) videoAdapter.getItem(position)).videoUrl,
                    ((FileInfo) videoAdapter.getItem(position)).coverUrl);
        }
    }

    /**
     * Dismisses the dialog on both outcomes. On success it shows a toast, posts BlockPersonEvent
     * with the id and closes the screen; on error it shows a toast and reports the code and
     * message.
     */
    public final void blockUser(final String userId) {
        showLoadingDialog();
        HttpManager.getInstance().requestUrl(toString(), userId, new HttpManager.StringCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                EventBus.getDefault().post(new BlockPersonEvent(userId));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.block_failed);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "block", 1016, "code: " + code + ", msg: " + msg);
            }
        });
    }
}
