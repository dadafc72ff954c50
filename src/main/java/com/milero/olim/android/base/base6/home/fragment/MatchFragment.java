/*
 * Shows a swipeable stack of match cards with a camera preview, a countdown bar, and filter,
 * refresh and VIP controls; the top card plays a muted preview video. The presenter created in
 * initPresenter first loads relation tags for the filter popup. loadMatches asks it for cards two
 * seconds later, and showContacts feeds them into MatchCardAdapter. getView treats only position 0
 * as the live card: it plays that card's video, records its holder and currentMatch, and starts a
 * countdown that flings the card left when it reaches zero. Swipes send pass or like events, and
 * the presenter's reply in showContactDetail may open a recommendation screen or a connect dialog
 * followed by an incoming-call dialog.
 */
package com.milero.olim.android.base.base6.home.fragment;

import android.Manifest;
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import annotation.NonNull;
import annotation.Nullable;

import bus.EventBus;
import bus.Subscribe;

import cache.VideoProxyCache;

import call.RecommendItem;

import callback.ResultCallback;

import camera.SurfaceHelper;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base6.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;
import com.milero.olim.android.base.base6.video.util.MiloVideoView;
import com.milero.olim.android.base.base6.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import app.userinfo.ContactListContract;
import app.userinfo.ContactListPresenter;

import app.binding.FragmentMatchBinding;

import app.ui.dialog.AvatarDialog;
import app.ui.dialog.DismissListener;
import app.ui.dialog.FilterPopup;
import app.ui.dialog.IncomingCallDialog;

import event.VipRechargeEvent;

import image.ImageLoader;

import log.Logger;

import app.model3.AccountSettings;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;

import app.base.mvp.BasePresenterFragment;

import navigation.CallNavigator;

import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import popup.MoreMenuPopup;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.model.dto.ItemRecord;

import ui.permission.PermissionHelper;

import app.crypto.UserManager;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import vip.VipHelper;

import widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the presenter's view for relation tags, contact lists and contact detail, and as the
 * fling listener of swipeView. binding and presenter come from BasePresenterFragment.
 */
public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, ContactListContract.ContactListCallbacks> implements ContactListContract.ContactListView, SwipeFlingAdapterView.OnFlingListener<ContentBean>, SwipeFlingAdapterView.OnItemClickListener {
    public CustomDialog pendingDialog;
    public SurfaceHolder surfaceHolder;
    public SurfaceHelper cameraSurface;
    public MatchCardAdapter matchAdapter;
    public FilterPopup locationPicker;
    /**
     * Filter parameters sent with every contact load. Created in inflateBinding with productHeight
     * 40 and an empty name, and changed by the filter popup only when member info comes back
     * enabled.
     */
    public ProductModel matchRequest;
    public int pageIndex;
    /**
     * Set while the connect and incoming-call dialogs are up, so another contact-detail reply is
     * ignored until the call dialog is dismissed.
     */
    public boolean isShowingMatch;
    public static final int MSG_REFRESH = 1;
    /**
     * Bound to the main looper, so timer ticks and delayed loads posted here touch views on the UI
     * thread; onDestroy clears its whole queue.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                updateWhenResumed(0);
            }
        }
    };

    @Override
    public void showRelations(List<CountryInfo> relations, boolean needLoad) {
        String userId = UserManager.getInstance().getUserId();
        for (CountryInfo item : relations) {
            item.countryNum.equals(userId);
        }
        locationPicker.loadTags(relations);
        if (needLoad) loadMatches(false);
    }

    @Override
    public void showRelationFailure(int code, String info) {
        binding.errorView.setVisibility(View.VISIBLE);
        binding.cardLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
    }

    /**
     * Flings the top card left at once if the fragment is resumed. Otherwise it adds a one-shot
     * lifecycle observer that flings on the next ON_RESUME and then removes itself, or just
     * removes itself on ON_DESTROY so no fling runs after destruction. Countdown expiry goes
     * through here, so a card is not swiped away while the fragment is paused.
     */
    public final void flingLeftWhenResumed() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            flingLeft();
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this == null) {
                        return;
                    }
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        flingLeft();
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void showRelationLoadFailure(int code, String info) {

    }

    /**
     * Defers the load by 2000 ms on mainHandler, so it runs on the main thread and is dropped if
     * onDestroy clears the handler first. flag is passed to loadContacts as the request to replace
     * the current list.
     */
    public final void loadMatches(boolean flag) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    // Resetting emptyCount means the empty view in onAdapterAboutToEmpty shows
                    // only after a later replacing load returns no cards.
                    emptyCount = 0;
                }
                presenter.loadContacts(matchRequest, flag);
            }
        }, 2000);
    }

    public static MatchFragment newInstance() {
        return new MatchFragment();
    }


    /**
     * Sets up the camera preview in cameraView with a SurfaceHelper sized 94 x 127 dp.
     * surfaceCallback then opens the camera on surface changes and closes it when the surface is
     * destroyed.
     */
    public final void initSurface() {
        surfaceHolder = binding.cameraView.getHolder();
        cameraSurface = new SurfaceHelper(binding.cameraView.getHolder(), binding.cameraView, DensityUtil.dpToPx(getContext(), 94), DensityUtil.dpToPx(getContext(), 127));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public VideoListItemController videoController;
    public MiloVideoView currentVideoView;

    /**
     * Builds an initial looping video view with 10 dp corners, scale type 5 and its own
     * controller. getView later points currentVideoView at the top card's player, so onShowVideo,
     * onHideVideo and onDestroy act on whichever player was bound last.
     */
    public final void initVideoView() {
        currentVideoView = new MiloVideoView<>(context);
        currentVideoView.setLooping(true);
        currentVideoView.setCornner(DensityUtil.dpToPx(context, 10));
        currentVideoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        currentVideoView.setVideoController(videoController);
    }

    public VideoProxyCache videoCache;

    @Override
    public void initPresenter() {
        new ContactListPresenter(this);
        presenter.loadRelations(false);
    }

    @Override
    public void onShowVideo() {
        if (currentVideoView != null) {
            currentVideoView.play();
            currentVideoView.setMute(true);
        }
    }

    @Override
    public void onHideVideo() {
        if (currentVideoView != null) {
            currentVideoView.pause();
        }
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        // Each surface change asks for the camera permission. Once it is granted, the camera is
        // closed and then reopened, so the preview restarts on the current surface instead of
        // adding a second open.
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            PermissionHelper.requestPermissionsFromFragment(MatchFragment.this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    cameraSurface.close();
                    cameraSurface.open();
                }

                @Override
                public void onDenied() {
                }
            }, Manifest.permission.CAMERA);
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            cameraSurface.close();
        }
    };

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Besides inflating the layout, this creates the default match filter before onViewReady
        // wires up the popup that edits it.
        binding = FragmentMatchBinding.inflate(inflater, container, false);
        matchRequest = new ProductModel();
        matchRequest.productHeight = 40;
        matchRequest.productName = "";
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, View rootView) {
        EventBus.getDefault().register(this);
        initSurface();
        initVideoView();
        videoCache = VideoProxyCache.getInstance(context);
        binding.swipeView.setIsNeedSwipe(true);
        binding.swipeView.setFlingListener(this);
        binding.swipeView.setOnItemClickListener(this);
        matchAdapter = new MatchCardAdapter();
        binding.swipeView.setAdapter(matchAdapter);
        binding.cardLayout.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        // The guide overlay stays up until tapped once; the shown flag is stored through
        // UserManager, so later views skip it.
        if (UserManager.getInstance().isGuideShown()) {
            binding.guideView.setVisibility(View.GONE);
        } else {
            binding.guideView.setVisibility(View.VISIBLE);
            binding.guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.guideView.setVisibility(View.GONE);
                    UserManager.getInstance().setGuideShown(true);
                }
            });
        }

        // Refresh and retry both switch to the loading view, start the loading GIF with a 65535
        // loop count, and request a list that replaces the cards; showContacts hides the loading
        // view again.
        binding.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.cardLayout.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                final GifDrawable gifDrawable = (GifDrawable) binding.gifView.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.gifView, gifDrawable, 65535);
                loadMatches(true);
            }
        });

        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.cardLayout.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                final GifDrawable gifDrawable = (GifDrawable) binding.gifView.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.gifView, gifDrawable, 65535);
                loadMatches(true);
            }
        });

        // The badge also starts a replacing load, but it sets waitingForVip. After that, VIP
        // recharge events and a stack of three or fewer cards trigger more loads.
        binding.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.cardLayout.setVisibility(View.GONE);
                final GifDrawable gifDrawable = (GifDrawable) binding.gifView.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.gifView, gifDrawable, 65535);
                binding.loadingView.setVisibility(View.VISIBLE);
                waitingForVip = true;
                loadMatches(true);
            }
        });

        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentMatch is the content last bound at position 0, so the menu acts on the
                // top card's coverAlt.
                if (currentMatch == null) {
                    return;
                }
                new MoreMenuPopup(getActivity(), currentMatch.coverAlt, 4).show(binding.rootLayout, true);

            }
        });
        locationPicker = new FilterPopup(getContext());
        locationPicker.setListener(new FilterPopup.FilterListener() {
            @Override
            public void onConfirm(String tag, int width, int price, int stock) {
                // The filter applies only when the member-info request reports enabled. Otherwise
                // the VIP page opens with source "6" and the popup reverts to its last saved
                // selection. A failed request also reverts it.
                MemberInfoManager.getInstance().requestMemberInfo(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag data) {
                        if (data.enabled) {
                            matchRequest.productPrice = width;
                            matchRequest.productWidth = price;
                            matchRequest.productName = tag;
                            matchRequest.productStock = stock;
                            // This saved state is what later restoreState calls fall back to.
                            locationPicker.saveState();
                            loadMatches(true);
                        } else {
                            VipActivity.start(getContext(), "6");
                            locationPicker.restoreState();
                        }
                    }

                    @Override
                    public void onFailure(int code, String info) {
                        locationPicker.restoreState();
                    }
                });

            }

            @Override
            public void onClose() {
            }
        });
        binding.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationPicker.showAtLocation(binding.rootLayout, Gravity.TOP, 0, 0);
            }
        });
        // Tapping a card opens the profile for currentMatch, the top card, whatever view was hit.
        binding.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                if (currentMatch == null) {
                    return;
                }
                PersonalInfoActivity.start(getContext(), currentMatch.coverAlt);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        if (waitingForVip) {
            loadMatches(true);
        }
    }

    public boolean waitingForVip = false;

    @Override
    public void showContactDetail(WrapperBean info, ContentBean response) {
        if (info.success) {
            if (isShowingMatch) return;
            if (info.meta.notifyEnabled) {
                if (!VipHelper.VipManager.getInstance().isVip()) {
                    RecommendItem recommendItem = new RecommendItem();
                    recommendItem.title = info.meta.title;
                    recommendItem.description = info.meta.description;
                    recommendItem.iconUrl = info.meta.iconUrl;
                    recommendItem.linkUrl = info.meta.linkUrl;
                    CallNavigator.open(getActivity(), recommendItem);
                }
            } else {
                // isConnecting is set first, so any startCountdown from a rebind meanwhile only
                // resets the bars and starts no timer.
                isConnecting = true;
                isShowingMatch = true;
                if (countdownTimer != null){
                    countdownTimer.cancel();
                }
                currentVideoView.pause();
                AvatarDialog dialog = new AvatarDialog();
                dialog.imageUrl = info.meta.coverUrl;
                dialog.listener = new DismissListener() {
                    @Override
                    public void onDismiss() {
                        IncomingCallDialog callDialog = IncomingCallDialog.newInstance();
                        callDialog.setCaller(info.meta);
                        callDialog.setCallback(new IncomingCallDialog.CallCallback() {
                            @Override
                            public void onAccept() {
                                AccountSettings meta = info.meta;
                                if (!meta.vibrateEnabled) {
                                    VipActivity.start(getContext(), "3");
                                } else if (!meta.soundEnabled) {
                                    DiamondsActivity.start(getContext());
                                }
                            }

                            @Override
                            public void onDecline() {

                            }
                        });
                        callDialog.show(getChildFragmentManager(), "showMatchSuccessDialog");
                        // Dismissing the call dialog clears both flags, resumes the paused video
                        // muted, and restarts the progress timer from the bars' current value.
                        callDialog.setListener(new DismissListener() {
                            @Override
                            public void onDismiss() {
                                isShowingMatch = false;
                                isConnecting = false;
                                currentVideoView.start();
                                currentVideoView.setMute(true);
                                startProgressTimer();
                            }
                        });
                    }
                };
                dialog.show(getChildFragmentManager(), "showMatchConnectDialog");
            }
        }
    }

    /**
     * Fills both bars on a 100-step scale; with the 100 ms tick of startProgressTimer that is
     * about a 10 s countdown.
     */
    public final void resetProgressBars() {
        binding.progressTop.setMax(100);
        binding.progressBottom.setMax(100);
        binding.progressTop.setProgress(100);
        binding.progressBottom.setProgress(100);
    }

    @Override
    public void onPassed(ContentBean contentRight) {
        resetProgressBars();
        // Only key 0 is ever stored, so this is the holder of the card leaving the top of the
        // stack.
        MatchCardHolder leftHolder = viewHolders.get(0);
        if (leftHolder != null) {
            leftHolder.videoView.release();
        }
        EventModel record = new EventModel();
        record.eventId = "pass";
        record.eventName = contentRight.createdText;
        record.eventTime = contentRight.expireTime;
        presenter.loadContactDetail(record, contentRight);
    }

    @Override
    public void onLiked(ContentBean contentRight) {
        resetProgressBars();
        MatchCardHolder leftHolder = viewHolders.get(0);
        if (leftHolder != null) {
            leftHolder.videoView.release();
        }
        EventModel record = new EventModel();
        record.eventId = "like";
        record.eventName = contentRight.createdText;
        record.eventTime = contentRight.expireTime;
        presenter.loadContactDetail(record, contentRight);
    }

    /**
     * Countdown timer shared by startProgressTimer and startCountdown. Each cancels the running
     * one before scheduling, and since a cancelled java.util.Timer cannot be reused, a new Timer
     * is created each time.
     */
    public Timer countdownTimer;

    /**
     * Counts the bars down by one step every 100 ms, starting from whatever progressTop holds now,
     * and flings the top card left when it runs out.
     */
    public final void startProgressTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, so each step is posted to
                // mainHandler before it touches the bars.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int update = binding.progressTop.getProgress() - 1;
                        // Example: from 100 the bars reach 0 on the 101st tick, about 10 s after
                        // the first. The next tick computes -1, pins both bars at 0, stops the
                        // timer and flings the card left.
                        if (update >= 0) {
                            binding.progressTop.setProgress(update);
                            binding.progressBottom.setProgress(update);
                        } else {
                            binding.progressTop.setProgress(0);
                            binding.progressBottom.setProgress(0);
                            countdownTimer.cancel();
                            flingLeftWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();

        countdownTimer.schedule(timerTask, 0, 100);
    }

    /**
     * Plays the head animator on headImage and starts it again from onAnimationEnd, which loops it
     * until isResumed turns false in onDestroy. Each cycle loads a fresh AnimatorSet from
     * resources.
     */
    public final void startHeadAnimation() {
        AnimatorSet inflateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        inflateAnimator.setTarget(binding.headImage);
        inflateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isResumed) {
                    return;
                }
                startHeadAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        inflateAnimator.start();
    }

    /**
     * Same restart loop on iconView with the same animator resource; onResume starts it 1000 ms
     * after the head loop, so the two run offset.
     */
    public final void startIconAnimation() {
        AnimatorSet inflateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        inflateAnimator.setTarget(binding.iconView);
        inflateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isResumed) {
                    return;
                }
                startIconAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        inflateAnimator.start();

    }

    /**
     * Plays the badge animator a single time; it is not restarted.
     */
    public final void startBadgeAnimation() {
        AnimatorSet inflateAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        inflateAnimator.setTarget(binding.badgeView);
        inflateAnimator.start();
    }

    /**
     * Uses the same resume-or-defer pattern as flingLeftWhenResumed, calling onPageUpdated with
     * the given index.
     */
    public final void updateWhenResumed(final int index) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            onPageUpdated(index);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this == null) {
                        return;
                    }
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        onPageUpdated(index);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void onPageUpdated(int pageNumber) {


    }

    /**
     * Starts the card video muted at once if the fragment is resumed, otherwise on the next
     * ON_RESUME. getView calls this on every rebind of the top card, which can happen while the
     * fragment is paused.
     */
    public final void playWhenResumed(final MiloVideoView videoView) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            videoView.start();
            videoView.setMute(true);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this == null) {
                        return;
                    }
                    if (event == Lifecycle.Event.ON_DESTROY) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpManager.getInstance().removeListeners(this.toString());
        isResumed = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (currentVideoView != null) {
            currentVideoView.release();
        }
    }

    /**
     * Set on the first onResume and cleared only in onDestroy. The start-up animations therefore
     * run once per fragment rather than on every resume, and the animation loops check it to stop.
     */
    public boolean isResumed;

    @Override
    public void onResume() {
        super.onResume();
        if (!isResumed) {
            isResumed = true;
            // Badge and head animations start 500 ms after the first resume; the icon loop starts
            // 1000 ms after the head loop.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startBadgeAnimation();
                }
            }, 500);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHeadAnimation();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startIconAnimation();
                        }
                    }, 1000);
                }
            }, 500);

        }
    }

    @Override
    public void onRemoveFirstObject() {
        matchAdapter.removeItem(0);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        Logger.debug("-----removeFirstObjectInAdapter", swipeCount + "");
    }

    public int emptyCount = 0;

    public int swipeCount = 0;

    @Override
    public void onLeftCardExit(View dataObject) {
        swipeCount++;
        swipeLocked = false;
        onPageUpdated(0);
    }


    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        ConcatLogHelper.logConcat("", itemsInAdapter, "-----onAdapterAboutToEmpty1");
        if (waitingForVip && itemsInAdapter <= 3) {
            if (emptyCount <= 3) {
                loadMatches(false);
            }
        }
        if (emptyCount != 0) {
            if (itemsInAdapter == 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.errorView.setVisibility(View.GONE);
                        binding.cardLayout.setVisibility(View.GONE);
                        binding.loadingView.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        ItemRecord record = new ItemRecord();
                        record.kind = "MatchFragment";
                        record.value = "swipeEmpty";
                        record.rank = 1021;
                        record.detail = "MatchData swipe to empty";
                        ChatRequestHelper.postRequest(record);
                    }
                });
            }
        }
    }

    /**
     * True from a programmatic fling until the card exits; while it is set, scroll feedback and
     * like taps are ignored.
     */
    public boolean swipeLocked = false;

    @Override
    public void onScroll(float progress, float scrollXProgress) {
        if (swipeLocked) {
            return;
        }
        MatchCardHolder leftHolder = viewHolders.get(0);
        if (leftHolder != null) {
            // Example: scrollXProgress -0.5 gives pass alpha 0.5 and like 0; -0.9 is capped to
            // pass 0.8; 0.3 gives like 0.3 and pass 0.
            leftHolder.passLayout.setAlpha(scrollXProgress < 0 ? Math.abs(scrollXProgress) > 0.8 ? 0.8f : -scrollXProgress : 0);
            leftHolder.likeView.setAlpha(scrollXProgress > 0 ? Math.abs(scrollXProgress) > 0.8 ? 0.8f : scrollXProgress : 0);
        }
    }


    public boolean isConnecting;

    /**
     * Turns a duration in ms into 100 ms steps and counts down like startProgressTimer. Example:
     * 8000 sets max and progress to 80, which hit 0 after 80 ticks, about 8 s, and flings on tick
     * 81. A duration under 100 ms gives 0 steps, so the first tick flings at once. While
     * isConnecting is set, the bars are still reset and a running timer is still cancelled, but no
     * new one starts.
     */
    public final void startCountdown(long time) {
        binding.progressTop.setMax((int) (time / 100));
        binding.progressBottom.setMax((int) (time / 100));
        binding.progressTop.setProgress((int) (time / 100));
        binding.progressBottom.setProgress((int) (time / 100));
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (isConnecting) return;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int update = binding.progressTop.getProgress() - 1;
                        if (update >= 0) {
                            binding.progressTop.setProgress(update);
                            binding.progressBottom.setProgress(update);
                        } else {
                            binding.progressTop.setProgress(0);
                            binding.progressBottom.setProgress(0);
                            countdownTimer.cancel();
                            flingLeftWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(timerTask, 0, 100);
    }


    /**
     * Only key 0 is written, by getView for the top card; flingLeft, flingRight, onScroll and the
     * swipe callbacks read it to reach that card's views.
     */
    public HashMap<Integer, MatchCardHolder> viewHolders = new HashMap<>();

    /**
     * Backs swipeView with a list of ContentBean in which position 0 is the card on top.
     */
    public class MatchCardAdapter extends BaseAdapter {
        // Height-to-width ratio of the 94x127dp video frame
        public float ratio = 1.3510638f;
        public ArrayList<ContentBean> items = new ArrayList<ContentBean>();

        public MatchCardAdapter() {
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        /**
         * Notifies only when the list was empty beforehand; items appended to a non-empty list
         * wait for the next notify, such as the one from removeItem.
         */
        public void addItems(final Collection<ContentBean> items) {
            if (isEmpty()) {
                this.items.addAll(items);
                this.notifyDataSetChanged();
            } else {
                this.items.addAll(items);
            }
        }

        public void clearItems() {
            this.items.clear();
            this.notifyDataSetChanged();
        }

        /**
         * Returns null for an empty list; an index out of range in a non-empty list still throws
         * from ArrayList.get.
         */
        @Override
        public ContentBean getItem(int i) {
            if (items == null || items.size() == 0) {
                return null;
            }
            return items.get(i);
        }

        /**
         * Out-of-range indexes are ignored, so removing from an empty list does nothing.
         */
        public void removeItem(int i) {
            if (i > -1 && i < items.size()) {
                items.remove(i);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Adds at the front without notifying the view.
         */
        public void insertFirst(ContentBean item) {
            this.items.add(0, item);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MatchCardHolder holder = null;
            View itemView;
            if (convertView == null) {
                itemView = ViewInflater.inflateView(parent, R.layout.item_match, parent, false);
                holder = new MatchCardHolder();
                holder.headImage = itemView.findViewById(R.id.iv_head_match);
                holder.nationalFlag = itemView.findViewById(R.id.iv_national);
                holder.nicknameText = itemView.findViewById(R.id.tv_nickname);
                holder.ageText = itemView.findViewById(R.id.tv_age);
                holder.infoText = itemView.findViewById(R.id.tv_info);
                holder.container = itemView.findViewById(R.id.container);
                holder.videoView = itemView.findViewById(R.id.videoView);
                holder.passLayout = itemView.findViewById(R.id.rl_pass);
                holder.likeView = itemView.findViewById(R.id.rl_like);
                holder.passMask = itemView.findViewById(R.id.v_pass);
                holder.likeMask = itemView.findViewById(R.id.v_like);
                holder.videoView.setCornner(DensityUtil.dpToPx(getContext(), 10));
                holder.loadingLayout = itemView.findViewById(R.id.fl_loading);
                holder.connectingGif = itemView.findViewById(R.id.iv_connectting);
                holder.headImage2 = itemView.findViewById(R.id.iv_head_match2);
                holder.likeGif = itemView.findViewById(R.id.iv_like);
                holder.likeLayout = itemView.findViewById(R.id.fl_like);
                holder.vipIcon = itemView.findViewById(R.id.iv_vip);
                holder.vipLayout = itemView.findViewById(R.id.fl_vip);
                holder.nationalText = itemView.findViewById(R.id.tv_national);
                holder.videoView.setScreenScaleType(5);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (MatchCardHolder) convertView.getTag();
            }
            holder.position = position;
            ContentBean content = items.get(position);
            // Every card with a video URL is preloaded in the proxy cache, tagged with its adapter
            // position.
            if (content.shareUrl != null) {
                videoCache.preload(content.shareUrl, position);
            }
            ImageLoader.loadImage(MatchFragment.this, content.tagList, holder.headImage, -1, -1);
            ImageLoader.loadFlag(MatchFragment.this, content.footer, holder.nationalFlag);
            ImageLoader.loadWithPlaceholder(getActivity(), R.mipmap.bg_match_connect, holder.headImage2, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dpToPx(getContext(), 10));
            ImageLoader.loadWithPlaceholder(getActivity(), R.mipmap.bg_match_connect, holder.vipIcon, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dpToPx(getContext(), 10));

            int videoFixedWidth = DensityUtil.dpToPx(getContext(), 94);
            int videoFixedHeight = DensityUtil.dpToPx(getContext(), 127);
            // Example: with width and height missing, the defaults 1280/720 give about 1.78, which
            // exceeds ratio (about 1.35), so width stays at 94 dp and height becomes about 94 x
            // 1.78, roughly 167 dp. A 720 x 1280 video gives 0.5625, so height stays at 127 dp and
            // width becomes about 127 / 0.5625, roughly 226 dp.
            float radio = (1.0f * (content.width > 0 ? content.width : 1280)) / (content.height > 0 ? content.height : 720);
            if (radio > ratio) {
                videoFixedHeight = (int) (videoFixedWidth * radio);
            } else {
                videoFixedWidth = (int) (videoFixedHeight * (1 / radio));
            }
            holder.videoView.videoWidth = videoFixedWidth;
            holder.videoView.videoHeight = videoFixedHeight;

            holder.nicknameText.setText(content.body);
            TextViewUtils.appendAndSetText(new StringBuilder(), content.rank, "", holder.ageText);
            holder.infoText.setText(content.extra);
            holder.itemView = itemView;
            holder.videoView.setMute(true);
            holder.nationalText.setText(content.reviewer);
            if (position == 0) {
                currentMatch = content;
            }
            MatchCardHolder capturedHodler = holder;
            // The like GIF is removed from its layout on a like tap, and the loading layout on
            // playback, so a reused view puts them back before binding.
            if (holder.likeGif.getParent() == null) {
                holder.likeLayout.addView(holder.likeGif);
            }
            holder.likeGif.setOnClickListener(new View.OnClickListener() {
                private boolean clicked;

                @Override
                public void onClick(View v) {
                    // clicked lives in this listener, and each bind sets a new one, so each bind
                    // allows a single like tap; swipeLocked also blocks taps during a fling.
                    if (!clicked && !swipeLocked) {
                        clicked = true;
                        // The overlay GIF in the fragment layout, not the card's, plays once at
                        // 1.5x speed. When it completes, it removes its own listener, hides the
                        // overlay and flings the card right.
                        final GifDrawable gifDrawable = (GifDrawable) binding.likeGif.getDrawable();
                        gifDrawable.seekTo(0);
                        gifDrawable.setSpeed(1.5f);
                        gifDrawable.setLoopCount(1);
                        gifDrawable.start();
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                gifDrawable.removeAnimationListener(this);
                                binding.likeOverlay.setVisibility(View.GONE);
                                flingRight();
                            }
                        });
                        binding.likeOverlay.setVisibility(View.VISIBLE);
                        capturedHodler.likeLayout.removeView(capturedHodler.likeGif);
                    }
                }
            });
            holder.vipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipActivity.start(getContext(), "3");
                }
            });
            final GifDrawable gifDrawable = (GifDrawable) holder.likeGif.getDrawable();
            // The card's own like GIF loops with a 65535 count while the card is shown.
            gifDrawable.setLoopCount(65535);
            gifDrawable.start();
            if (holder.loadingLayout.getParent() == null) {
                holder.container.addView(holder.loadingLayout);
            }
            // For a top card with published false, the proxied URL plays muted. On play state 3
            // the countdown starts from the video duration; on -1 or 4 a network toast shows and
            // an 8 s countdown starts. handled limits that to once per listener.
            if (position == 0 && !content.published) {
                holder.vipLayout.setVisibility(View.GONE);
                String proxyUrl = videoCache.getProxyUrl(content.shareUrl);
                holder.videoView.setScreenScaleType(5);
                holder.videoView.setUrl(proxyUrl);
                holder.videoView.setMute(true);
                resetProgressBars();
                playWhenResumed(holder.videoView);
                holder.videoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    private boolean handled;

                    @Override
                    public void onPlayStateChanged(int playState) {
                        ConcatLogHelper.logConcat("", playState, "getView-onPlayStateChanged");
                        switch (playState) {
                            case -1:
                            case 4:
                                if (!handled) {
                                    ToastUtils.showToast(R.string.net_error);
                                    startCountdown(8000);
                                    handled = true;
                                }
                                break;
                            case 3:
                                if (!handled) {
                                    startCountdown(capturedHodler.videoView.getDuration());
                                    handled = true;
                                }
                                // The loading cover is removed on every state 3 report, which is
                                // why binding re-adds it when it has no parent.
                                capturedHodler.container.removeView(capturedHodler.loadingLayout);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        ConcatLogHelper.logConcat("", playerState, "getView-onPlayerStateChanged");
                    }
                });
                // currentVideoView now refers to the top card's player, which onShowVideo,
                // onHideVideo and onDestroy act on.
                currentVideoView = holder.videoView;
            } else {
                holder.videoView.release();
                // Published cards show the VIP layout instead of a video; on top they still get an
                // 8 s countdown.
                if (content.published) {
                    holder.vipLayout.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        startCountdown(8000);
                    }
                } else {
                    holder.vipLayout.setVisibility(View.GONE);
                }
            }
            // Overlays start hidden on each bind, since onScroll may have left a reused view faded
            // in.
            holder.passLayout.setAlpha(0);
            holder.likeView.setAlpha(0);
            if (position == 0) {
                viewHolders.put(position, holder);
            }
            return itemView;
        }

    }

    public ContentBean currentMatch;

    /**
     * Does nothing when no top holder has been bound. Otherwise it sets swipeLocked, shows the
     * pass overlay at 0.8 alpha with like hidden, and passes 500 to swipeLeft.
     */
    public final void flingLeft() {
        MatchCardHolder leftHolder = viewHolders.get(0);
        if (leftHolder != null) {
            swipeLocked = true;
            leftHolder.passLayout.setAlpha(0.8f);
            leftHolder.likeView.setAlpha(0f);
            binding.swipeView.swipeLeft(500);
        }
    }

    /**
     * Mirror of flingLeft using the like overlay and swipeRight; the like GIF calls it when its
     * single play completes.
     */
    public final void flingRight() {
        MatchCardHolder leftHolder = viewHolders.get(0);
        if (leftHolder != null) {
            swipeLocked = true;
            leftHolder.passLayout.setAlpha(0f);
            leftHolder.likeView.setAlpha(0.8f);
            binding.swipeView.swipeRight(500);

        }
    }

    /**
     * View references for one card, stored as the card view's tag; position is the adapter
     * position of the most recent bind.
     */
    public static class MatchCardHolder {
        public View itemView;

        public ImageView nationalFlag;
        public TextView nicknameText;
        public TextView ageText;
        public TextView infoText;
        public TextView nationalText;
        public FrameLayout container;
        public MiloVideoView videoView;
        public View passLayout;
        public View likeView;
        public View passMask;
        public View likeMask;
        public int position;
        public FrameLayout loadingLayout;
        public GifImageView connectingGif;
        public ImageView headImage2;
        public ImageView headImage;
        public GifImageView likeGif;
        public FrameLayout likeLayout;
        public ImageView vipIcon;
        public FrameLayout vipLayout;


    }

    @Override
    public void showContacts(List<ContentBean> contents, boolean clearOld) {
        if (clearOld) {
            if (contents.size() == 0) {
                binding.cardLayout.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                ItemRecord record = new ItemRecord();
                record.kind = "MatchFragment";
                record.value = "getMatchingData";
                record.rank = 1021;
                record.detail = "MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(record);
                emptyCount++;
            } else {
                emptyCount = 0;
            }
            List<ContentBean> contentsWrapper = new ArrayList<>();
            boolean leftCard = false;
            if (matchAdapter.items.size() > 0) {
                ContentBean curtContent = matchAdapter.items.get(0);
                if (curtContent != null) {
                    contentsWrapper.add(curtContent);
                    leftCard = true;
                }
            }
            contentsWrapper.addAll(contents);
            matchAdapter.clearItems();
            matchAdapter.addItems(contentsWrapper);
            // Example: stack [A, B] and result [C, D] give [A, C, D], and flingLeft removes A so C
            // becomes the top card. With an empty result the stack is just [A]; once A leaves,
            // onAdapterAboutToEmpty sees zero items with emptyCount nonzero and keeps the empty
            // view up.
            if (leftCard) {
                flingLeft();
            }
        } else {
            matchAdapter.addItems(contents);
        }
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showContactFailure(int code, String info) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }
}
