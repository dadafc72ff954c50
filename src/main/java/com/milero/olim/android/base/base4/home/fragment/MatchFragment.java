/*
 * Drives a swipe-card matching screen. A start button asks the presenter for candidate cards, and
 * MatchAdapter binds them into the SwipeFlingAdapterView. The top card either plays a muted
 * looping video or shows a VIP overlay while two progress bars count down; when the count runs
 * out, the card is swiped left automatically. User swipes are reported as pass or like through the
 * presenter, and refills are requested with a 2 s delay when few cards remain. A successful match
 * response opens an avatar dialog that pauses video and blocks the countdown. Lifecycle-gated
 * helpers defer playback, paging and hints until the fragment is resumed.
 */
package com.milero.olim.android.base.base4.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.video8.VideoCacheManager;

import callback.ResultCallback;

import camera.SurfaceHelper;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;
import com.milero.olim.android.base.base4.video.util.MiloVideoView;
import com.milero.olim.android.base.base4.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import contact.ContactSearchContract;
import contact.ContactSearchPresenterImpl;

import app.binding.FragmentMatchBinding;

import app.dialog.AvatarDialog;
import app.dialog.FilterPopup;

import event.VipRechargeEvent;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import log.Logger;

import app.model3.AccountSettings;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;

import app.base.mvp.BasePresenterFragment;

import navigation.CallNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import popup.UserActionPopup;

import recommend.RecommendItem;

import app.model.dto.ItemRecord;

import app.model2.EventModel;
import app.model2.ProductModel;

import ui.permission.PermissionHelper;

import app.crypto.UserManager;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import vip.VipHelper;

public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, ContactSearchContract.ContactSearchPresenter>
        implements ContactSearchContract.ContactSearchView, SwipeFlingAdapterView.OnFlingListener<ContentBean>,
        SwipeFlingAdapterView.OnItemClickListener {

    public static final int MSG_NEXT_PAGE = 1;
    /**
     * Main-thread handler shared by delayed loads and countdown ticks; onDestroy drops all of its
     * pending runnables and messages. A MSG_NEXT_PAGE message shows page 0, deferred until the
     * fragment is resumed.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NEXT_PAGE) {
                showPageWhenResumed(0);
            }
        }
    };

    public MatchAdapter matchAdapter;
    public SurfaceHelper cameraPreview;
    public Timer progressTimer;
    public SurfaceHolder surfaceHolder;
    public FilterPopup matchDialog;
    /**
     * Only ever receives key 0, written by getView when it binds the top card. Lookups of 0
     * therefore return the top card's holder, or null before any card has been bound.
     */
    public HashMap<Integer, ItemViewHolder> itemViewHolders = new HashMap<>();
    public VideoCacheManager videoCache;
    /**
     * Set on the first onResume and cleared only in onDestroy in this class; the head and foot
     * pulse animations keep restarting themselves while it is true.
     */
    public boolean isResumed;
    /**
     * Once true, startCountdownFromDuration fills the bars but starts no timer. showUserInfo sets
     * it, and nothing in this class clears it.
     */
    public boolean isDialogShowing;
    public ProductModel matchRequest;
    /**
     * Set by the start button. It gates automatic refills in onAdapterAboutToEmpty and the reload
     * after a VIP recharge event.
     */
    public boolean isPendingVip = false;
    public MiloVideoView videoView;
    public VideoListItemController videoController;
    /**
     * 当前显示的内容
     */
    public ContentBean currentItem;
    /**
     * Counts onRetryClick calls; it is only read by the log line in initData.
     */
    public int removeCount = 0;
    public int sessionCount;
    /**
     * Incremented for each empty list that reaches showGroupMembers with getData set. A non-empty
     * list or requestMatchData(true) resets it to 0. Values above 3 stop automatic refills, and a
     * non-zero value with no cards left shows the empty layout.
     */
    public int emptyRetryCount = 0;
    /**
     * Set when a hint swipe starts. While it is true, onScroll leaves the overlays alone and the
     * like button ignores taps; in this class only onRetryClick clears it.
     */
    public boolean isAnimating = false;

    /**
     * Runs the camera preview on the small surface. Each surfaceChanged call, which happens on
     * every size or format change, asks for the camera permission and restarts the preview (stop,
     * then start) once it is granted. A denial leaves the preview off.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            PermissionHelper.requestPermissionsFromFragment(MatchFragment.this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    cameraPreview.stop();
                    cameraPreview.start();
                }

                @Override
                public void onDenied() {

                }
            }, "android.permission.CAMERA");
        }

        // The preview draws into this surface, so it is stopped before the surface goes away.
        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            cameraPreview.stop();
        }
    };
    /**
     * Set by the first response that reaches the dialog path in showUserInfo. Later responses
     * return early while it is true, and this class never resets it.
     */
    public boolean isMatching;

    public static MatchFragment newInstance() {
        return new MatchFragment();
    }

    @Override
    public void showUserInfo(WrapperBean response, ContentBean wrapperBean) {
        // Failed responses are ignored.
        if (response.success) {
            if (isMatching) {
                return;
            }
            // A response with notifyEnabled never opens the dialog. A non-VIP user is sent to a
            // recommend page built from the same meta, and a VIP user gets nothing.
            if (response.meta.notifyEnabled) {
                if (!VipHelper.VipManager.getInstance().isVip()) {
                    RecommendItem recommendItem = new RecommendItem();
                    AccountSettings meta = response.meta;
                    recommendItem.title = meta.title;
                    recommendItem.description = meta.description;
                    recommendItem.iconUrl = meta.iconUrl;
                    recommendItem.linkUrl = meta.linkUrl;
                    CallNavigator.openRecommend(getActivity(), recommendItem);
                }
                return;
            }
            // Both flags go up before the dialog shows: isDialogShowing keeps a later
            // startCountdownFromDuration from starting a timer, and isMatching drops further
            // responses. The running countdown is cancelled and the top card's video paused so
            // neither keeps running behind the dialog.
            isDialogShowing = true;
            isMatching = true;
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            videoView.pause();
            AvatarDialog dialog = new AvatarDialog();
            dialog.avatarUrl = response.meta.coverUrl;
            // Closing the avatar dialog chains to the incoming-call dialog through
            // MatchDismissListener, which carries this fragment and the response.
            dialog.dismissListener = new MatchDismissListener(this, response);
            dialog.show(getChildFragmentManager(), "showMatchConnectDialog");
        }
    }

    @Override
    public void onInitBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
        // Default request used by every load until a filter is confirmed; the filter callback
        // overwrites price, width, name and stock on this same object.
        matchRequest = new ProductModel();
        matchRequest.productHeight = 40;
        matchRequest.productName = "";
    }

    @Override
    public void onInitPresenter() {
        new ContactSearchPresenterImpl(this);
        presenter.loadFriendList(false);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, View contentView) {
        // Registered here and unregistered in onDestroy, so getVipEvent can arrive at any point in
        // between.
        EventBus.getDefault().register(this);
        initSurface();
        initVideoView();
        // The cache must exist before the adapter is set, because getView preloads and resolves
        // video URLs through it.
        videoCache = VideoCacheManager.getInstance(context);
        binding.swipeView.setIsNeedSwipe(true);
        binding.swipeView.setFlingListener(this);
        binding.swipeView.setOnItemClickListener(this);
        matchAdapter = new MatchAdapter();
        binding.swipeView.setAdapter(matchAdapter);
        // Only the start layout is visible until the user presses start.
        binding.startLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.errorLayout.setVisibility(View.GONE);
        binding.emptyLayout.setVisibility(View.GONE);
        // The guide overlay appears until the user taps it once; the flag is stored through
        // UserManager so it stays hidden afterwards.
        if (UserManager.getInstance().isGuideShown()) {
            binding.guideLayout.setVisibility(View.GONE);
        } else {
            binding.guideLayout.setVisibility(View.VISIBLE);
            binding.guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.guideLayout.setVisibility(View.GONE);
                    UserManager.getInstance().setGuideShown(true);
                }
            });
        }
        // Retry and refresh behave the same way: switch to the loading layout, restart the
        // matching GIF and request a fresh list, which also resets emptyRetryCount when the
        // delayed load runs.
        binding.btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.startLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);

                GifDrawable drawable = (GifDrawable) binding.ivMatching.getDrawable();
                GifDrawableBinder.bind(binding.ivMatching, drawable, 65535);

                requestMatchData(true);
            }
        });
        binding.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.startLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);

                GifDrawable drawable = (GifDrawable) binding.ivMatching.getDrawable();
                GifDrawableBinder.bind(binding.ivMatching, drawable, 65535);

                requestMatchData(true);
            }
        });
        // Unlike retry and refresh, start also sets isPendingVip, which enables automatic refills
        // and the reload after a VIP recharge.
        binding.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.startLayout.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.ivMatching.getDrawable();
                GifDrawableBinder.bind(binding.ivMatching, drawable, 65535);
                binding.loadingLayout.setVisibility(View.VISIBLE);
                isPendingVip = true;
                requestMatchData(true);
            }
        });
        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != null) {
                    // The more menu acts on currentItem's coverAlt and does nothing before a top
                    // card has been bound.
                    new UserActionPopup(getActivity(), currentItem.coverAlt, 4).show(binding.root, true);
                }
            }
        });
        matchDialog = new FilterPopup(getContext());
        // Filter changes apply only when the member info check returns enabled: the values are
        // copied into matchRequest, the popup keeps its new selection and the list reloads.
        // Otherwise the VIP page opens and the popup restores its previous selection. A failed
        // check does nothing, so the popup keeps whatever the user picked.
        matchDialog.setCallback(new FilterPopup.FilterCallback() {
            @Override
            public void onConfirm(final String tag, final int minValue, final int maxValue, final int type) {
                MemberInfoManager.getInstance().requestMemberInfo(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag wrap) {
                        if(wrap.enabled){
                            matchRequest.productPrice = minValue;
                            matchRequest.productWidth = maxValue;
                            matchRequest.productName = tag;
                            matchRequest.productStock = type;
                            matchDialog.save();
                            requestMatchData(true);
                        }else{
                            VipActivity.start(getContext(), "6");
                            matchDialog.restore();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }

            @Override
            public void onClose() {

            }
        });
        binding.ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchDialog.showAtLocation(binding.root, Gravity.TOP, 0, 0);
            }
        });
        // Tapping the card opens the profile of currentItem, the card bound at position 0, not of
        // the tapped dataObject.
        binding.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                if (currentItem != null) {
                    PersonalInfoActivity.start(getContext(), currentItem.coverAlt);
                }
            }
        });
    }

    /**
     * Runs the hint at once when resumed. Otherwise it adds a one-shot observer that runs the hint
     * on the next ON_RESUME and removes itself then, or on ON_DESTROY. Each call made while not
     * resumed adds its own observer, so several such calls each run the hint on resume.
     */
    public final void showSwipeLeftHintWhenResumed() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            showSwipeLeftHint();
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }

                    if (event == Lifecycle.Event.ON_RESUME) {
                        showSwipeLeftHint();
                        getLifecycle().removeObserver(this);
                    }

                }
            });
        }
    }

    /**
     * Posts the load 2000 ms later on uiHandler, so rapid calls each produce a load, and onDestroy
     * cancels any that are still pending. isEmpty true resets emptyRetryCount just before the load
     * and is also passed to the presenter. False keeps the count, which is what lets
     * onAdapterAboutToEmpty cap its refills.
     */
    public final void requestMatchData(final boolean isEmpty) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isEmpty) {
                    emptyRetryCount = 0;
                }
                presenter.loadGroupInfo(matchRequest, isEmpty);
            }
        }, 2000);
    }

    public final void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        // The preview is sized 94 by 127 dp, the same size getView uses as the surface when
        // fitting each card's video.
        cameraPreview = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 94), DensityUtil.dp2px(getContext(), 127));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        // Until a top card is bound, this is the player that onStartVideo, onPauseVideo and
        // onDestroy act on; getView then replaces the field with that card's own player.
        videoView = new MiloVideoView<>(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onFriendListError(int code, String message) {

    }

    @Override
    public void onUserInfoError(int code, String message) {

    }

    @Override
    public void onGroupInfoError(int code, String message) {
        binding.errorLayout.setVisibility(View.VISIBLE);
        binding.startLayout.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * videoView is the top card's player once getView has bound one; it always resumes muted.
     */
    @Override
    public void onStartVideo() {
        if (videoView != null) {
            videoView.resume();

            videoView.setMute(true);
        }
    }

    @Override
    public void onPauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Feeds the tags to the filter popup. shouldGetData triggers a card load with isEmpty false,
     * so emptyRetryCount is kept as it is.
     */
    @Override
    public void showFriendList(List<CountryInfo> tagBeans, boolean shouldGetData) {
        String contactId = UserManager.getInstance().getUserId();
        for (CountryInfo tagBean : tagBeans) {
            tagBean.countryNum.equals(contactId);
        }
        matchDialog.bindTags(tagBeans);
        if (shouldGetData) {
            requestMatchData(false);
        }
    }

    @Override
    public void showGroupMembers(List<ContentBean> groupMembers, boolean getData) {
        if (getData) {
            // An empty result switches to the empty layout, logs the event through
            // ChatRequestHelper and counts it in emptyRetryCount; a non-empty result resets the
            // count.
            if (groupMembers.size() == 0) {
                binding.startLayout.setVisibility(View.GONE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);

                ItemRecord entry = new ItemRecord();
                entry.kind = "MatchFragment";
                entry.value = "getMatchingData";
                entry.rank = 1021;
                entry.detail = "MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(entry);
                emptyRetryCount++;
            } else {
                emptyRetryCount = 0;
            }
            // The list is rebuilt with the previous top card first and the new members after it,
            // dropping every other old card. For example, with cards [A, B, C] and new members [D,
            // E], the adapter ends up as [A, D, E].
            ArrayList<ContentBean> contentBeans = new ArrayList<>();

            // the card currently on top stays first
            boolean hasCurrentItem = false;
            ContentBean firstItem;
            if (matchAdapter.items.size() > 0 && (firstItem = matchAdapter.items.get(0)) != null) {
                contentBeans.add(firstItem);
                hasCurrentItem = true;
            }
            contentBeans.addAll(groupMembers);

            matchAdapter.clearItems();
            matchAdapter.addItems(contentBeans);
            // The kept old top card is then swiped left through showSwipeLeftHint, which does
            // nothing if no top holder has been bound yet.
            if (hasCurrentItem) {
                showSwipeLeftHint();
            }

        } else {
            // Without getData, the members are appended behind the existing cards. The loading
            // layout is hidden in both branches.
            matchAdapter.addItems(groupMembers);
        }
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Refilling needs the start button to have been pressed, at most 3 cards left and at most 3
     * counted empty results. For example, after four empty loads in a row emptyRetryCount is 4,
     * and refills stop until retry, refresh, start, a VIP event or a non-empty list resets it.
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        ConcatLogHelper.logConcat("", itemsInAdapter, "-----onAdapterAboutToEmpty1");
        if (isPendingVip && itemsInAdapter <= 3 && emptyRetryCount <= 3) {
            requestMatchData(false);
        }

        // When earlier loads came back empty and the last card is gone, the empty layout replaces
        // the deck and the event is logged. The change is posted through uiHandler so it runs on
        // the main thread.
        if (emptyRetryCount != 0 && itemsInAdapter == 0) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.errorLayout.setVisibility(View.GONE);
                    binding.startLayout.setVisibility(View.GONE);
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);

                    ItemRecord entry = new ItemRecord();
                    entry.kind = "MatchFragment";
                    entry.value = "swipeEmpty";
                    entry.rank = 1021;
                    entry.detail = "MatchData swipe to empty";
                    ChatRequestHelper.postRequest(entry);
                }
            });
        }
    }

    /**
     * Overlay alpha follows the horizontal drag, capped at 0.8. For example, scrollXProgress -0.5
     * gives pass 0.5 and like 0, 0.9 gives like 0.8 and pass 0, and 0 hides both.
     */
    @Override
    public void onScroll(float progress, float scrollXProgress) {
        if (isAnimating) {
            return;
        }

        ItemViewHolder holder = itemViewHolders.get(0);
        if (holder != null) {
            holder.passLayout.setAlpha(scrollXProgress < 0 ? (Math.abs(scrollXProgress) > 0.8 ? 0.8f : -scrollXProgress) : 0);
            holder.likeLayout.setAlpha(scrollXProgress > 0 ? (Math.abs(scrollXProgress) > 0.8 ? 0.8f : scrollXProgress) : 0);
        }
    }

    /**
     * Refills the bars, releases the top card's player and reports a pass carrying the card's
     * createdText and expireTime. The right exit does the same but reports a like.
     */
    @Override
    public void onLeftCardExit(ContentBean wrapperBean) {
        resetProgressBars();
        ItemViewHolder holder = itemViewHolders.get(0);
        if (holder != null) {
            holder.videoView.release();
        }
        EventModel entry = new EventModel();
        entry.eventId = "pass";
        entry.eventName = wrapperBean.createdText;
        entry.eventTime = wrapperBean.expireTime;
        presenter.reportMatchAction(entry, wrapperBean);
    }

    @Override
    public void onRightCardExit(ContentBean wrapperBean) {
        resetProgressBars();
        ItemViewHolder holder = itemViewHolders.get(0);
        if (holder != null) {
            holder.videoView.release();
        }
        EventModel entry = new EventModel();
        entry.eventId = "like";
        entry.eventName = wrapperBean.createdText;
        entry.eventTime = wrapperBean.expireTime;
        presenter.reportMatchAction(entry, wrapperBean);
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {

    }

    /**
     * The only place in this class that clears isAnimating, which re-enables drag overlays and the
     * like button after a hint swipe.
     */
    @Override
    public void onRetryClick(View v) {
        removeCount++;
        isAnimating = false;
        showPage(0);
    }

    /**
     * Delivered on the main thread after a VIP recharge; it reloads a fresh list only once start
     * has been pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event){
        if(isPendingVip){
            requestMatchData(true);
        }
    }

    /**
     * Full bars on a 0 to 100 scale. A later startCountdownTimer drains this at one step per 100
     * ms, about 10 s.
     */
    public final void resetProgressBars() {
        binding.progressLeft.setMax(100);
        binding.progressRight.setMax(100);
        binding.progressLeft.setProgress(100);
        binding.progressRight.setProgress(100);
    }

    /**
     * Counts down from the bars' current progress instead of refilling them, one step every 100
     * ms, with the first tick immediately. Timer ticks run on the Timer's own thread, so each is
     * posted to uiHandler before touching views. When progress would drop below 0, the bars are
     * pinned at 0, the timer stops and the top card is swiped left once resumed. Unlike
     * startCountdownFromDuration, it ignores isDialogShowing.
     */
    public final void startCountdownTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int currentProgress = binding.progressLeft.getProgress();
                        currentProgress--;
                        if (currentProgress >= 0) {
                            binding.progressLeft.setProgress(currentProgress);
                            binding.progressRight.setProgress(currentProgress);
                        } else {
                            binding.progressLeft.setProgress(0);
                            binding.progressRight.setProgress(0);
                            progressTimer.cancel();
                            showSwipeLeftHintWhenResumed();
                        }
                    }
                });
            }
        };
        progressTimer = new Timer();
        progressTimer.schedule(task, 0, 100);
    }

    /**
     * Loops by loading and starting a fresh copy each time the previous one ends, for as long as
     * isResumed stays true.
     */
    public final void startHeadPulseAnimation() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animator.setTarget(binding.ivHead);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (isResumed) {
                    startHeadPulseAnimation();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Same self-restarting loop as the head pulse, using the same animator resource on the foot
     * view.
     */
    public final void startFootPulseAnimation() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animator.setTarget(binding.ivFoot);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (isResumed) {
                    startFootPulseAnimation();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Plays once on the start button and does not loop.
     */
    public final void startMatchStartAnimation() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        animator.setTarget(binding.btnStart);
        animator.start();
    }

    /**
     * Same resume gating as showSwipeLeftHintWhenResumed, applied to showPage(position).
     */
    public final void showPageWhenResumed(final int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            showPage(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }

                    if (event == Lifecycle.Event.ON_RESUME) {
                        showPage(position);
                        getLifecycle().removeObserver(this);
                    }

                }
            });
        }
    }

    /**
     * Starts the given player muted, either now or at the next ON_RESUME. It uses the player
     * passed in rather than the videoView field, so the deferred start stays tied to the card that
     * asked for it.
     */
    public final void playVideoWhenResumed(final MiloVideoView videoView) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            videoView.start();
            videoView.setMute(true);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }

                    if (event == Lifecycle.Event.ON_RESUME) {
                        videoView.start();
                        videoView.setMute(true);
                        getLifecycle().removeObserver(this);
                    }

                }
            });
        }
    }

    /**
     * Undoes what earlier steps started: the event bus registration, the HTTP listeners registered
     * under this fragment's toString() tag, pending uiHandler work, the countdown timer and the
     * current player. Clearing isResumed stops the pulse loops at their next end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpManager.getInstance().removeListeners(toString());
        isResumed = false;
        uiHandler.removeCallbacksAndMessages(null);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * Animations start only on the first resume, because isResumed is cleared only in onDestroy.
     * The start button and head pulse begin at 500 ms, and the foot pulse 1000 ms after the head,
     * 1500 ms in all.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isResumed) {
            isResumed = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMatchStartAnimation();
                }
            }, 500);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHeadPulseAnimation();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startFootPulseAnimation();
                        }
                    }, 1000);
                }
            }, 500);
        }
    }

    public final void showPage(int position) {
    }

    /**
     * Scales the bars so one step equals 100 of duration: 8000 gives max 80, about 8 s of ticks,
     * and anything under 100 gives max 0, which ends on the first tick. Any running timer is
     * cancelled first. Then, while isDialogShowing is true, the bars stay full and no new timer
     * starts.
     */
    public final void startCountdownFromDuration(long duration) {
        int max = (int) (duration / 100);
        binding.progressLeft.setMax(max);
        binding.progressRight.setMax(max);
        binding.progressLeft.setProgress(max);
        binding.progressRight.setProgress(max);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (isDialogShowing) return;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int currentProgress = binding.progressLeft.getProgress();
                        currentProgress--;
                        if (currentProgress >= 0) {
                            binding.progressLeft.setProgress(currentProgress);
                            binding.progressRight.setProgress(currentProgress);
                        } else {
                            binding.progressLeft.setProgress(0);
                            binding.progressRight.setProgress(0);
                            progressTimer.cancel();
                            showSwipeLeftHintWhenResumed();
                        }
                    }
                });
            }
        };
        progressTimer = new Timer();
        progressTimer.schedule(task, 0, 100);
    }

    /**
     * Shows the pass overlay and swipes the top card left, and does nothing until a top holder
     * exists. isAnimating stays set afterwards, which freezes onScroll's overlay updates.
     */
    public final void showSwipeLeftHint() {
        ItemViewHolder holder = itemViewHolders.get(0);
        if (holder != null) {
            isAnimating = true;
            holder.passLayout.setAlpha(0.8f);
            holder.likeLayout.setAlpha(0);
            binding.swipeView.swipeLeft(500);
        }
    }

    /**
     * Mirror of the left hint, using the like overlay and a right swipe; the like button's
     * animation ends by calling this.
     */
    public final void showSwipeRightHint() {
        ItemViewHolder holder = itemViewHolders.get(0);
        if (holder != null) {
            isAnimating = true;
            holder.passLayout.setAlpha(0);
            holder.likeLayout.setAlpha(0.8f);
            binding.swipeView.swipeRight(500);
        }
    }

    /**
     * Drops the top card from the adapter, which notifies the view. It also cancels the countdown
     * so the timer cannot swipe the next card on the old card's schedule.
     */
    @Override
    public void initData() {
        matchAdapter.removeItem(0);

        if (progressTimer != null) {
            progressTimer.cancel();
        }
        Logger.log("-----removeFirstObjectInAdapter", ("" + (removeCount)));
    }

    /**
     * Caches the views of one item_match layout. getView stores it as the view's tag and reuses it
     * for recycled views; position is the adapter position of the last bind.
     */
    public static class ItemViewHolder {
        public ImageView headImage;
        public ImageView flagImage;
        public ImageView headImage2;
        public ImageView vipIcon;
        public TextView nicknameText;
        public TextView ageText;
        public TextView infoText;
        public TextView nationalText;
        public MiloVideoView videoView;
        public FrameLayout videoContainer;
        public FrameLayout loadingContainer;
        public FrameLayout likeContainer;
        public FrameLayout vipContainer;
        public View passView;
        public View likeView;
        public View passLayout;
        public View likeLayout;
        public View itemView;
        public GifImageView connectingGif;
        public GifImageView likeGif;
        public int position;
    }

    /**
     * Backs the swipe deck with a plain list. Position 0 is the only position getView treats
     * specially: it sets currentItem and itemViewHolders and decides between video and countdown.
     */
    public class MatchAdapter extends BaseAdapter {

        // 127 / 94, the aspect ratio of the video surface
        public float ratio = 1.3510638F;
        public ArrayList<ContentBean> items = new ArrayList<>();

        /**
         * Notifies the view only when the list was empty before adding. Appends to a non-empty
         * list are not announced until the next clearItems or removeItem notifies.
         */
        public void addItems(Collection<ContentBean> groupMembers) {
            if (isEmpty()) {
                items.addAll(groupMembers);
                this.notifyDataSetChanged();
            } else {
                items.addAll(groupMembers);
            }
        }

        public void clearItems() {
            items.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for an empty list; an out-of-range position on a non-empty list still
         * throws from ArrayList.get.
         */
        @Override
        public ContentBean getItem(int position) {
            if (items == null || items.size() == 0) return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void removeItem(int position) {
            if (position > -1 && position < items.size()) {
                items.remove(position);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Inserts without notifying, so the view sees the new card only at the next notifying
         * change.
         */
        public void addFirst(ContentBean obj) {
            items.add(0, obj);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final View itemView;
            final ItemViewHolder viewHolder;
            // A fresh view gets its holder built and stored as the tag; a recycled view reuses the
            // holder from its tag.
            if (convertView == null) {
                itemView = ViewInflater.inflateView(parent, R.layout.item_match, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.headImage = itemView.findViewById(R.id.iv_head_match);
                viewHolder.flagImage = itemView.findViewById(R.id.iv_national);
                viewHolder.nicknameText = itemView.findViewById(R.id.tv_nickname);
                viewHolder.ageText = itemView.findViewById(R.id.tv_age);
                viewHolder.infoText = itemView.findViewById(R.id.tv_info);

                viewHolder.videoContainer = itemView.findViewById(R.id.container);
                viewHolder.videoView = itemView.findViewById(R.id.videoView);
                viewHolder.passLayout = itemView.findViewById(R.id.rl_pass);
                viewHolder.likeLayout = itemView.findViewById(R.id.rl_like);
                viewHolder.passView = itemView.findViewById(R.id.v_pass);
                viewHolder.likeView = itemView.findViewById(R.id.v_like);

                viewHolder.videoView.setCornner(DensityUtil.dp2px(MatchFragment.this.getContext(), 10));
                viewHolder.loadingContainer = itemView.findViewById(R.id.fl_loading);
                viewHolder.connectingGif = itemView.findViewById(R.id.iv_connectting);
                viewHolder.headImage2 = itemView.findViewById(R.id.iv_head_match2);
                viewHolder.likeGif = itemView.findViewById(R.id.iv_like);
                viewHolder.likeContainer = itemView.findViewById(R.id.fl_like);
                viewHolder.vipIcon = itemView.findViewById(R.id.iv_vip);
                viewHolder.vipContainer = itemView.findViewById(R.id.fl_vip);
                viewHolder.nationalText = itemView.findViewById(R.id.tv_national);
                viewHolder.videoView.setScreenScaleType(5);
                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            viewHolder.position = position;
            final ContentBean wrapperBean = items.get(position);
            // Every bound card with a shareUrl, not only the top one, is handed to the cache for
            // preloading under its position.
            if (wrapperBean.shareUrl != null) {
                videoCache.preload(wrapperBean.shareUrl, position);
            }
            ImageLoader.load(MatchFragment.this, wrapperBean.tagList, viewHolder.headImage, -1, -1);
            ImageLoader.loadFlag(MatchFragment.this, wrapperBean.footer, viewHolder.flagImage);
            ImageLoader.loadRounded(MatchFragment.this.getActivity(), R.mipmap.bg_match_connect, viewHolder.headImage2, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dp2px(MatchFragment.this.getContext(), 10));
            ImageLoader.loadRounded(MatchFragment.this.getActivity(), R.mipmap.bg_match_connect, viewHolder.vipIcon, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dp2px(MatchFragment.this.getContext(), 10));

            int surfaceWidth = DensityUtil.dp2px(MatchFragment.this.getContext(), 94);
            int surfaceHeight = DensityUtil.dp2px(MatchFragment.this.getContext(), 127);

            // Missing or zero dimensions default to 720 high by 1280 wide.
            int videoHeight = (wrapperBean.height > 0 ? wrapperBean.height : 720);
            int videoWidth = (wrapperBean.width > 0 ? wrapperBean.width : 1280);

            // The video is sized against the 94 by 127 dp surface by comparing its width/height
            // with ratio. The default 1280x720 gives 1.78, above 1.351, so width becomes the
            // surface width and height the surface width times 1.78. A portrait 720x1280 gives
            // 0.5625, so height becomes the surface height and width the surface height divided by
            // 0.5625.
            float videoRatio = (videoWidth * 1.0f / videoHeight);
            if (videoRatio > ratio) {
                videoHeight = (int) (surfaceWidth * videoRatio);
                videoWidth = surfaceWidth;
            } else {
                videoWidth = (int) (1 / videoRatio * surfaceHeight);
                videoHeight = surfaceHeight;
            }

            viewHolder.videoView.width = videoWidth;
            viewHolder.videoView.height = videoHeight;
            viewHolder.nicknameText.setText(wrapperBean.body);
            TextViewUtils.appendAndSetText(new StringBuilder(), wrapperBean.rank, "", viewHolder.ageText);
            viewHolder.infoText.setText(wrapperBean.extra);
            viewHolder.itemView = itemView;
            viewHolder.videoView.setMute(true);
            viewHolder.nationalText.setText(wrapperBean.reviewer);

            // The card bound at position 0 becomes currentItem, which the more menu and card
            // clicks use.
            if (position == 0) {
                currentItem = wrapperBean;
            }

            // The like GIF is detached on a like tap and the loading overlay on state 3, so a
            // rebound view puts them back first.
            if (viewHolder.likeGif.getParent() == null) {
                viewHolder.likeContainer.addView(viewHolder.likeGif);
            }
            if (viewHolder.loadingContainer.getParent() == null) {
                viewHolder.videoContainer.addView(viewHolder.loadingContainer);
            }
            // A new listener is made on every bind, so its clicked guard resets with each rebind;
            // together with isAnimating it keeps repeated taps from replaying the animation. The
            // screen-level like animation plays once at 1.5x speed, then hides its layout and
            // swipes the card right. The listener removes itself so later plays of the same
            // drawable do not swipe again.
            viewHolder.likeGif.setOnClickListener(new View.OnClickListener() {
                private boolean clicked;

                @Override
                public void onClick(View v) {
                    if (clicked || isAnimating) return;
                    clicked = true;
                    GifDrawable gifDrawable = (GifDrawable) binding.ivLikeAnim.getDrawable();
                    gifDrawable.seekTo(0);
                    gifDrawable.setSpeed(1.5f);
                    gifDrawable.setLoopCount(1);
                    gifDrawable.start();
                    gifDrawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            gifDrawable.removeAnimationListener(this);
                            binding.likeAnimLayout.setVisibility(View.GONE);
                            showSwipeRightHint();
                        }
                    });
                    binding.likeAnimLayout.setVisibility(View.VISIBLE);
                    viewHolder.likeContainer.removeView(viewHolder.likeGif);
                }
            });
            viewHolder.vipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipActivity.start(MatchFragment.this.getContext(),"3");
                }
            });
            GifDrawable gifDrawable = (GifDrawable) viewHolder.likeGif.getDrawable();
            gifDrawable.setLoopCount(65535);
            gifDrawable.start();

            // Only an unpublished top card plays video. A published card shows the VIP overlay and
            // an 8 s countdown. Because that cancels any running timer, only a published top card
            // restarts the countdown.
            if (position == 0 && !wrapperBean.published) {
                // The top card plays from the cache's URL for its shareUrl, hides the VIP overlay
                // and gets refilled bars; playback waits until the fragment is resumed.
                String newUrl = videoCache.getCachedUrl(wrapperBean.shareUrl);
                viewHolder.vipContainer.setVisibility(View.GONE);
                viewHolder.videoView.setScreenScaleType(5);
                viewHolder.videoView.setUrl(newUrl);
                viewHolder.videoView.setMute(true);

                resetProgressBars();
                playVideoWhenResumed(viewHolder.videoView);

                // started lets only the first qualifying state change start the countdown, so
                // repeated callbacks do not restart it.
                viewHolder.videoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    boolean started;

                    @Override
                    public void onPlayStateChanged(int playState) {
                        ConcatLogHelper.logConcat("", playState, "getView-onPlayStateChanged");
                        switch (playState) {
                            // states -1 and 4 fall back to a fixed countdown
                            case -1:
                            case 4:
                                if (!started) {
                                    ToastUtils.showToast(R.string.net_error);
                                    startCountdownFromDuration(8000L);
                                    started = true;
                                }
                                break;
                            // State 3 starts the countdown from the player's getDuration() and
                            // removes the loading overlay each time it arrives.
                            case 3:
                                if (!started) {
                                    startCountdownFromDuration(viewHolder.videoView.getDuration());
                                    started = true;
                                }
                                viewHolder.videoContainer.removeView(viewHolder.loadingContainer);
                                break;
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        ConcatLogHelper.logConcat("", playerState, "getView-onPlayerStateChanged");
                    }
                });

                // The fragment's videoView now points at this card's player, so onStartVideo,
                // onPauseVideo, showUserInfo, the success dismiss listener and onDestroy all act
                // on it.
                MatchFragment.this.videoView = viewHolder.videoView;
            } else {
                viewHolder.videoView.release();
                if (wrapperBean.published) {
                    viewHolder.vipContainer.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        startCountdownFromDuration(8000L);
                    }
                } else {
                    viewHolder.vipContainer.setVisibility(View.GONE);
                }
            }

            // Overlays are hidden on every bind, because a recycled view may still carry the alpha
            // left by an earlier drag.
            viewHolder.passLayout.setAlpha(0);
            viewHolder.likeLayout.setAlpha(0);
            if (position == 0) {
                // Only the top card's holder is recorded, overwriting key 0 each time position 0
                // is rebound.
                itemViewHolders.put(position, viewHolder);
            }
            return itemView;
        }

        /**
         * addItems uses this to decide whether to notify the view.
         */
        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }
    }
}
