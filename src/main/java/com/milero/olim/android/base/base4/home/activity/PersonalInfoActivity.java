/*
 * Shows another user's profile page for the user id carried in the launching intent. onCreate
 * wires views and adapters, then loadData asks the presenter, and the view callbacks
 * showPersonalInfo or onPersonalInfoError swap the loading, content and retry views.
 * showPersonalInfo fills the header through updateUserInfoViews, which stores the ProductInfo in
 * userInfo, and fills the photo, video and tag lists through bindUserInfo. Button handlers issue
 * network calls for say-hi, call checks and blocking, each tagged with this activity's toString()
 * so onDestroy can drop their listeners. An EventBus subscription refreshes the blur state of both
 * media lists after a VIP recharge.
 */
package com.milero.olim.android.base.base4.home.activity;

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
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseQuickAdapter;

import binding.PersonalInfoBinding;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.model2.ChatSession;
import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.MediaUrls;
import app.model3.ProductInfo;
import app.model3.TagItem;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.popup2.ChatNoticeHelper;
import app.personal.list.GiftAdapter;
import app.personal.list.PhotoAdapter;
import app.personal.list.VideoAdapter;
import callback.ResultCallback;
import contact.PersonalInfoContract;
import contact.PersonalInfoPresenterImpl;

import com.bumptech.glide.Glide;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;
import com.milero.olim.android.base.base4.video.activity.VideoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import eventbus.EventBus;
import eventbus.Subscribe;

import navigation.CallNavigator;

import manager.FollowManager;
import manager.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import loader.ImageLoader;

import im.ImHelper;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import image.GlideRequest;

import popup.MoreOptionsPopup;

public class PersonalInfoActivity extends BaseMvpActivity<PersonalInfoBinding, PersonalInfoContract.PersonalInfoPresenter>
        implements View.OnClickListener, PersonalInfoContract.PersonalInfoView {

    // Constants
    public static String USER_ID_KEY = "intent_key_user_id";

    /**
     * Starts empty and is replaced in onCreate by the intent extra; it is the id sent to the
     * presenter, the say-hi request and the more-options popup.
     */
    public String userId = "";
    /**
     * Null until updateUserInfoViews runs, so the video call, chat and say-hi success paths that
     * read it depend on a successful load first.
     */
    public ProductInfo userInfo;

    public VideoAdapter videoAdapter;
    public PhotoAdapter photoAdapter;
    public GiftAdapter tagAdapter;

    /**
     * Set in onDestroy; the breathing animation's end listener checks it to stop restarting
     * itself.
     */
    public boolean destroyed;
    /**
     * Created in initPresenter and shown with TYPE_SAY_HI when the say-hi request fails with code
     * 14.
     */
    public LoadingDialog hiHelper;
    public Activity activity;
    /**
     * Shared Glide options for the background image: the same placeholder is used while loading
     * and on failure.
     */
    public final GlideRequest avatarOptions = new GlideRequest().placeholder(R.mipmap.personal_bg_placeholder).error(R.mipmap.personal_bg_placeholder);

    /**
     * Opens the page for one user; the id travels as the USER_ID_KEY extra.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(USER_ID_KEY, userId);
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
        // Order matters: userId must be read and the presenter set before loadData passes the id
        // to it, and the EventBus subscription comes last so VIP events only arrive once the
        // adapters exist.
        userId = getIntent().getStringExtra(USER_ID_KEY);
        setPresenter(new PersonalInfoPresenterImpl(this));
        initView();
        loadData();
        EventBus.getDefault().register(this); //注册事件
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Photos and videos scroll horizontally and forward child clicks on their mask and image
     * views, while the tag list only displays items. The retry button is wired here too, so an
     * error simply reruns loadData.
     */
    public final void initRecyclerViews() {
        // 绑定 RecyclerView
        photoAdapter = new PhotoAdapter(this);
        binding.rvPhotos.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        binding.rvPhotos.setAdapter(photoAdapter);
        photoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_photo);
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> onPhotoItemChildClick(adapter, view, position));

        videoAdapter = new VideoAdapter(this);
        binding.rvVideos.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        binding.rvVideos.setAdapter(videoAdapter);
        videoAdapter.addChildClickViewIds(R.id.ll_mask, R.id.iv_img);
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> onVideoItemChildClick(adapter, view, position));

        tagAdapter = new GiftAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvTags.setLayoutManager(linearLayoutManager);
        binding.rvTags.setAdapter(tagAdapter);
        binding.errorState.btnRetry.setOnClickListener(view -> loadData());
    }

    public final void initView() {
        binding.ivMore.setOnClickListener(this);
        binding.btnVideoCall.setOnClickListener(this);
        binding.btnChat.setOnClickListener(this);
        binding.btnSayHi.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnCloseGuide.setOnClickListener(this);
        initRecyclerViews();

        initPresenter();
        startBreathingAnimation();
        checkGuideVisibility();
    }

    /**
     * The guide overlay shows only while the stored state is 1: showing it resets the state to 0,
     * so later visits skip it until the state is set to 1 again.
     */
    public final void checkGuideVisibility() {
        // 判断是否显示导览层
        if (UserManager.getInstance().getGuideState() == 1) {
            binding.guideLayout.setVisibility(View.VISIBLE);
            UserManager.getInstance().setGuideState(0);
        }
    }

    public final void initPresenter() {
        hiHelper = new LoadingDialog(this);
    }

    /**
     * Each cycle inflates a fresh AnimatorSet onto the ring icon and starts the next one when it
     * ends, giving a continuous loop that stops once onDestroy sets destroyed.
     */
    public final void startBreathingAnimation() {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.animator_phone_incoming_call);
        animatorSet.setTarget(binding.ivCallRing);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 页面销毁前循环播放
                if (!destroyed) {
                    startBreathingAnimation();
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

    /**
     * Hides the content and shows the loading view before the request; showPersonalInfo or
     * onPersonalInfoError hide the loading view again when the result comes back.
     */
    public final void loadData() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
        presenter.loadPersonalData(userId);
    }

    /**
     * A click on the mask opens the VIP page with source "5". A click on the photo opens the image
     * viewer: when photoAdapter.isBlurred() is true the viewer receives every label and starts at
     * the clicked position; otherwise only position 0 opens, as a one-element list, and clicks on
     * other positions do nothing.
     */
    private void onPhotoItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(activity, "5");
        } else if (view.getId() == R.id.iv_photo) {
            ArrayList<String> list = new ArrayList<>();
            if (photoAdapter.isBlurred()) {
                List<TagItem> data = photoAdapter.getData();
                for (TagItem tag : data) {
                    list.add(tag.label);
                }
                ImageReviewActivity.start(activity, list, position);
            } else {
                if (position == 0) {
                    list.add(photoAdapter.getItem(position).label);
                    ImageReviewActivity.start(activity, list, position);
                }
            }
        }
    }

    /**
     * Mask clicks go to the VIP page as for photos; image clicks open the video player with the
     * clicked item's token and url.
     */
    private void onVideoItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_mask) {
            VipActivity.start(activity, "5");
        } else if (view.getId() == R.id.iv_img) {
            VideoActivity.startVideoActivity(activity, videoAdapter.getItem(position).token, videoAdapter.getItem(position).url);
        }
    }

    /**
     * Returns early if either adapter is missing; otherwise both lists get the same blur flag.
     */
    public final void setAdaptersEnabled(boolean enabled) {
        if (videoAdapter == null || photoAdapter == null) return;
        videoAdapter.setBlurred(enabled);
        photoAdapter.setBlurred(enabled);
    }

    @Override
    public void onDestroy() {
        View focus = getCurrentFocus();
        // destroyed is set before super.onDestroy so a pending animation end does not restart the
        // loop; the managers are then told to drop work registered under this activity's
        // toString(), the same tag the requests in this class pass.
        destroyed = true;
        if (focus != null) focus.clearFocus();
        HttpManager.getInstance().removeListeners(this.toString());
        FollowManager.getInstance().cancelRequests(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequests(this.toString());
        super.onDestroy();
    }

    /**
     * The header is filled before the lists, so userInfo is already set when bindUserInfo runs;
     * the more button is made visible only here, after a successful load.
     */
    @Override
    public void showPersonalInfo(HomeData empty) {
        //更多按钮
        binding.ivMore.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorState.btnRetry.setVisibility(View.GONE);
        binding.contentView.setVisibility(View.VISIBLE);
        // 刷新 UI 绑定
        updateUserInfoViews(empty.product);
        bindUserInfo(empty);
    }

    /**
     * code and msg are not used; the content stays hidden and the retry button, wired to loadData,
     * is shown.
     */
    @Override
    public void onPersonalInfoError(int code, String msg) {
        binding.loadingView.setVisibility(View.GONE);
        binding.errorState.btnRetry.setVisibility(View.VISIBLE);
        binding.contentView.setVisibility(View.GONE);
    }

    /**
     * Both media adapters take the vip flag as their blur state. The tag adapter is updated only
     * when category.media is non-empty, so an empty or null list leaves its previous items, while
     * the count text always shows category.total. Each section is then shown only if its adapter
     * holds at least one item: for example, if photoAdapter.getData() is empty, llPhotos is set to
     * GONE.
     */
    public final void bindUserInfo(HomeData data) {
        photoAdapter.setBlurred(data.vip);
        videoAdapter.setBlurred(data.vip);
        photoAdapter.t1(data.orders);
        videoAdapter.t1(data.tags);
        List<MediaUrls> media = data.category.media;
        if (media != null && media.size() != 0) {
            tagAdapter.t1(data.category.media);

        }
        binding.tvTagCount.setText(data.category.total + "");

        binding.llPhotos.setVisibility(photoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llVideos.setVisibility(videoAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        binding.llTags.setVisibility(tagAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * 更新用户信息视图
     * 更新用户信息视图，包括背景、头像、昵称、性别、用户数量、在线状态等信息
     * 该方法负责设置用户的基本信息显示，包括加载背景图片、用户头像、昵称、性别图标等
     *
     * @param user 用户信息对象
     */
    public final void updateUserInfoViews(ProductInfo user) {
        // Stored first because the rest of this method, the click handlers and sayHi all read
        // userInfo.
        userInfo = user;

        // 加载背景图片
        if (!TextUtils.isEmpty(user.iconUrl)) {
            Glide.with(this).load(user.iconUrl).apply(avatarOptions).into(binding.ivBackground);
        } else {
            // With no iconUrl, a size of "1" selects the male background and any other value
            // selects the female one.
            int avatarResId = user.size.equals("1") ? R.mipmap.male_bg : R.mipmap.female_bg;
            Glide.with(this).load(avatarResId).apply(avatarOptions)
                    .into(binding.ivBackground);
        }

        // 加载用户头像
        ImageLoader.load(activity, user.description, binding.ivCover);


        // 设置用户昵称
        binding.tvNickname.setText(user.subtitle);

        // Only "2" gets the female icon; every other size value, including "1", gets the male one.
        if (user.size.equals("2")) {//女性
            binding.ivGender.setImageResource(R.drawable.female_tv_left_drawable);
        } else {//男性
            binding.ivGender.setImageResource(R.drawable.male_flag_visitor);
        }


        // 设置用户数量
        binding.tvQuantity.setText(user.quantity + "");

        // 控制聊天和打招呼按钮的显示
        if (userInfo.selected) {//互搭的用户显示聊天按钮
            binding.btnChat.setVisibility(View.VISIBLE);
            binding.btnSayHi.setVisibility(View.GONE);

        } else {//陌生人只显示SayHi按钮
            // 非好友不显示聊天按钮
            binding.btnChat.setVisibility(View.GONE);
            binding.btnSayHi.setVisibility(View.VISIBLE);
        }
        //始终显示视频通话按钮
        binding.btnVideoCall.setVisibility(View.VISIBLE);

        // 控制在线状态显示
        if (userInfo.visible) {
            binding.onlineLayout.setVisibility(View.VISIBLE);
            // For a visible user, locked takes precedence: it shows the busy text and dot instead
            // of the online ones.
            if (userInfo.locked) {
                binding.tvOnlineStatus.setText(getResources().getString(R.string.busy));
                binding.ivOnlineDot.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                binding.tvOnlineStatus.setText(getResources().getString(R.string.online));
                binding.ivOnlineDot.setBackgroundResource(R.drawable.personal_online);
            }
        } else {
            binding.onlineLayout.setVisibility(View.GONE);
        }

        // 设置粉丝数量
        if (user.id != 0) {
            // A zero id leaves llFollowers at its layout visibility rather than hiding it.
            binding.tvFollowerCount.setText(user.id + "");
            binding.llFollowers.setVisibility(View.VISIBLE);
        }

        // 设置最后活跃时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
        // The pattern gives year.month.day and 24-hour time with seconds; Locale.US keeps the
        // digits Latin whatever the device locale.
        String lastActiveTime = sdf.format(userInfo.modifiedAt);
        binding.tvLastActive.setText(lastActiveTime);

        // 设置个人详细信息（xx cm | xx kg）
        binding.tvRank.setText(new StringBuilder().append(userInfo.rank).append("cm").toString());
        binding.tvHeight.setText(new StringBuilder().append(userInfo.height).append("kg").toString());

    }

    /**
     * Delivered on the main thread; after a recharge it refetches membership and applies the
     * returned enabled flag to both lists' blur state, while a failure is only reported with code
     * 1019.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) { // VIP开通成功
        // 重新请求用户的VIP信息
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "getVipAfterRecharge", 1019, "code: " + code + ", msg: " + msg);
            }

            @Override
            public void onSuccess(TimedFlag vip) {
                setAdaptersEnabled(vip.enabled);
            }
        });
    }

    //人员屏蔽
    public final void blockUser(String targetUserId) {
        showLoadingDialog();
        HttpManager.getInstance().requestUrl(toString(), targetUserId, new HttpManager.StringCallback() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.showToast(R.string.block_suc);
                dismissLoadingDialog();
                EventBus.getDefault().post(new BlockPersonEvent(targetUserId));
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

    // SayHi
    public final void sayHi(String userId) {
        showLoadingDialog();
        HttpManager.getInstance().pay(this.toString(), userId, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig config) {
                PersonalInfoActivity.this.dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(userId));
                binding.btnChat.setVisibility(View.VISIBLE);
                binding.btnSayHi.setVisibility(View.GONE);
                ImHelper.sendTextMessage(userInfo.thumbnailId, getString(R.string.hi), userInfo.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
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
            public void onError(int code, String msg) {
                PersonalInfoActivity.this.dismissLoadingDialog();
                // Code 14 opens the LoadingDialog with TYPE_SAY_HI instead of a toast, code 27
                // shows nothing, and any other code shows the failure toast; every error is
                // reported.
                if (code == 14) {
                    hiHelper.show(LoadingDialog.TYPE_SAY_HI);
                } else if (code != 27) {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onSayHiError", 1006, "code:" + code + ",msg:" + msg);
            }
        });
    }

    // check if user can do audio/video call
    public final void checkAllowCall(String userId, String callType) {
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), userId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                // STATUS_REJECTED leads to the VIP page with source "3" and STATUS_PENDING to the
                // diamonds page; any other status changes nothing on screen, and every status is
                // reported.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(PersonalInfoActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(PersonalInfoActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onSuccess(BooleanFlags flag) {
                dismissLoadingDialog();
                // Only VIDEO_CHAT and VOICE_CHAT start a call; any other callType ends without
                // action.
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(activity, userInfo);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(activity, userInfo);
                }

            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the binding's views. The video call passes
        // userInfo.thumbnailId, while say-hi and the more popup use the intent's userId.
        if (v == binding.ivMore) {
            new MoreOptionsPopup(this, userId, 1).show(binding.getRoot(), true);
        } else if (v == binding.btnVideoCall) {
            checkAllowCall(userInfo.thumbnailId, ChatSession.VIDEO_CHAT);
        } else if (v == binding.btnSayHi) {
            sayHi(userId);
        } else if (v == binding.btnChat) {
            TalkActivity.start(activity, userInfo);
        } else if (v == binding.btnBack) {
            this.finish();
        } else if (v == binding.btnCloseGuide)//关闭导览图层
        {
            binding.guideLayout.setVisibility(View.GONE);
        }
    }

    public final void noOp() {
    }
}
