/*
 * Drives a swipe-to-match card screen: a stack of user cards, each with a muted looping video,
 * that the user passes or likes by swiping, with a countdown bar that passes the top card when it
 * runs out and a small camera preview beside them. Data flows from the presenter into
 * onMatchDataLoaded and then into MatchAdapter, whose getView binds card 0, records it in
 * holderMap and currentUser, and starts its video and countdown. The swipe callbacks then send a
 * pass or like request, and onSwipeResult may open a call or the match dialogs. The fields carry
 * state between these callbacks: countdownTimer is cancelled before a new one starts,
 * countdownPaused holds the timer off while a match dialog is open, and autoSwiping blocks drag
 * feedback during programmatic swipes. Steps that need a resumed fragment wait on one-shot
 * lifecycle observers, and loads are posted to the main-thread handler with a 2 s delay, whose
 * pending posts onDestroy drops.
 */
package com.milero.olim.android.base.base1.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base1.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;
import com.milero.olim.android.base.base1.video.util.MiloVideoView;
import com.milero.olim.android.base.base1.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cache.VideoPreloader;
import callback.RequestCallback;
import calling.CallManager;
import callmodel.CallInfo;
import callroute.CallRouter;
import camera.CameraPreview;
import contract.MatchFragmentWrap;
import contract.MatchPresenter;
import app.binding.FragmentMatchBinding;
import dialog.FilterPopup;
import dialog.MatchConnectDialog;
import dialog.MatchSuccessDialog;
import dialog.OnDialogDismissListener;
import event.VipEvent;
import image.ImageLoader;
import loading.LoadingDialog;
import logging.Logger;
import model.FilterOption;
import model.MatchInfo;
import model.MatchUser;
import model.SwipeResult;
import model.VipStatus;
import app.base.mvp.BasePresenterFragment;
import ui.permission.PermissionHelper;
import prefs.AppPrefs;
import report.ReportPopup;
import request.MatchQuery;
import request.SwipeRequest;
import tracking.TrackEvent;
import app.common.DensityUtil;
import util.HttpClient;
import util.ToastUtil;
import util.VipChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves three roles: the presenter's view, the swipe view's fling listener and its item-click
 * listener. The presenter reports loads, failures and swipe results back through the View
 * callbacks below.
 */
public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, MatchFragmentWrap.Presenter>
        implements MatchFragmentWrap.View, SwipeFlingAdapterView.OnFlingListener<MatchUser>,
        SwipeFlingAdapterView.OnItemClickListener {
    /**
     * Message code that the handler turns into playWhenResumed(0).
     */
    public static final int MSG_PLAY = 1;
    /**
     * True from the moment the connect dialog opens until the success dialog is dismissed;
     * onSwipeResult drops any match that arrives in that window.
     */
    public boolean matchDialogShowing;
    /**
     * User bound at adapter position 0, the top card; the more button and card taps act on this
     * user, and both do nothing while it is still null.
     */
    public MatchUser currentUser;
    public CameraPreview cameraPreview;
    public SurfaceHolder surfaceHolder;
    /**
     * Built in initVideoView, then replaced by the top card's player in getView, so pause, resume,
     * mute and release act on whichever card is on top.
     */
    public MiloVideoView videoView;
    public VideoListItemController videoController;
    public VideoPreloader videoPreloader;
    public LoadingDialog loadingDialog;
    /**
     * Built once in initBinding and changed in place by the filter; every load passes this same
     * object to the presenter.
     */
    public MatchQuery matchQuery;
    public int currentPosition;
    public MatchAdapter adapter;
    /**
     * Holds at most one countdown timer; both start paths cancel the previous timer before
     * scheduling a new one.
     */
    public Timer countdownTimer;
    public FilterPopup filterPopup;
    /**
     * Set on the first onResume and cleared only in onDestroy; while it is true, each head
     * animation restarts itself when it ends.
     */
    public boolean headAnimRunning;
    /**
     * While true, startCountdown fills the bars but schedules no timer; resumeCountdown later
     * continues from that full bar.
     */
    public boolean countdownPaused;
    /**
     * Set only by the start button; until then neither low-stock auto-loading nor VIP events
     * trigger a load.
     */
    public boolean matchingStarted = false;
    /**
     * Bound to the main looper, so the timer ticks and delayed loads posted here touch views on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == MSG_PLAY) {
                playWhenResumed(0);
            }
        }
    };
    /**
     * Ties the camera preview to the preview surface: it restarts the preview when the surface
     * changes, once the camera permission is granted, and releases it when the surface is
     * destroyed.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            PermissionHelper.request(MatchFragment.this, new PermissionHelper.Callback() {
                @Override
                public void onGranted() {
                    // Releasing before startPreview means every surface change begins from a
                    // stopped preview.
                    cameraPreview.release();
                    MatchFragment.this.cameraPreview.startPreview();
                }

                @Override
                public void onDenied() {}
            }, "android.permission.CAMERA");
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            cameraPreview.release();
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {}
    };
    /**
     * Count of cards the swipe view has removed; it is only written to the log.
     */
    public int removedCount = 0;
    /**
     * Number of consecutive refresh loads that returned no users. It is reset when a queued
     * refresh load runs or when a refresh returns users; onAdapterAboutToEmpty stops auto-loading
     * once it passes 3 and shows the empty panel when the stack drains while it is non-zero.
     */
    public int emptyCount = 0;
    /**
     * True from passCurrent or likeCurrent until onCardRemoved; in that window onScroll leaves the
     * overlays alone and the like button ignores taps.
     */
    public boolean autoSwiping = false;
    /**
     * Only key 0 is ever stored: the holder of the card bound at position 0, replaced each time
     * that position is rebound.
     */
    public HashMap<Integer, ViewHolder> holderMap = new HashMap<>();

    public static MatchFragment newInstance() {
        return new MatchFragment();
    }

    /**
     * Unmatched results do nothing. A match with directCall opens a call unless one is already
     * running. Any other match pauses the countdown and video and chains two dialogs: the success
     * dialog is built and shown only once the connect dialog is dismissed, and only its own
     * dismissal resumes playback and the countdown.
     */
    @Override
    public void onSwipeResult(final SwipeResult result, MatchUser user) {
        if (result.matched) {
            // Prevents a second set of dialogs when another match arrives while one is already
            // open.
            if (matchDialogShowing) {
                return;
            }
            if (result.matchInfo.directCall) {
                // A direct-call match that arrives while a call is already in progress is dropped
                // without any dialog.
                if (!CallManager.Companion.getInstance().isCalling()) {
                    CallInfo callInfo = new CallInfo();
                    MatchInfo info = result.matchInfo;
                    callInfo.userId = info.userId;
                    callInfo.nickname = info.nickname;
                    callInfo.portrait = info.portrait;
                    callInfo.channelId = info.channelId;
                    CallRouter.startCall(getActivity(), callInfo);
                }
                return;
            }
            // Set before cancelling the timer, so a card bound while the dialog is open fills its
            // bars without starting a timer.
            countdownPaused = true;
            matchDialogShowing = true;
            Timer timer = countdownTimer;
            if (timer != null) {
                timer.cancel();
            }
            videoView.pause();
            MatchConnectDialog connectDialog = new MatchConnectDialog();
            // The connect dialog shows the matched user's avatar.
            connectDialog.avatar = result.matchInfo.avatar;
            connectDialog.onDismissListener = new OnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    MatchSuccessDialog successDialog = MatchSuccessDialog.newInstance();
                    successDialog.setMatchInfo(result.matchInfo);
                    successDialog.setOnActionListener(new MatchSuccessDialog.OnActionListener() {
                        @Override
                        public void onConfirm() {
                            MatchInfo info = result.matchInfo;
                            // Non-VIP users go to the VIP page and VIP users without diamonds go
                            // to the diamonds page; a VIP user who has diamonds triggers nothing
                            // here.
                            if (!info.vip) {
                                VipActivity.start(MatchFragment.this.getContext(), "3");
                            } else if (!info.hasDiamonds) {
                                DiamondsActivity.start(MatchFragment.this.getContext());
                            }
                        }

                        @Override
                        public void onCancel() {}
                    });
                    successDialog.show(MatchFragment.this.getChildFragmentManager(), "showMatchSuccessDialog");
                    successDialog.setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing both flags before resumeCountdown lets later matches show
                            // dialogs again and lets startCountdown schedule timers again.
                            MatchFragment fragment = MatchFragment.this;
                            fragment.matchDialogShowing = false;
                            fragment.countdownPaused = false;
                            fragment.videoView.start();
                            MatchFragment.this.videoView.setMute(true);
                            // Continues from the bar's current progress rather than refilling it.
                            MatchFragment.this.resumeCountdown();
                        }
                    });
                }
            };
            connectDialog.show(getChildFragmentManager(), "showMatchConnectDialog");
        }
    }

    /**
     * Creates the query that every load shares: 40 users per page, with the country code held as
     * an empty string until a filter confirmation replaces it.
     */
    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup group) {
        binding = FragmentMatchBinding.inflate(inflater, group, false);
        MatchQuery query = new MatchQuery();
        matchQuery = query;
        query.pageSize = 40;
        query.countryCode = "";
    }

    /**
     * Filter options are requested with refresh false, so when they arrive onFilterOptionsLoaded
     * does not queue a match load; loading is left to the start, retry, refresh and filter
     * actions.
     */
    @Override
    public void initPresenter() {
        new MatchPresenter(this);
        presenter.loadFilterOptions(false);
    }

    /**
     * Registers for EventBus events (undone in onDestroy), builds the camera and video, wires the
     * adapter and swipe callbacks, and puts the screen in its start state with only the start
     * panel visible, plus the one-time guide.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        EventBus.getDefault().register(this);
        initCamera();
        initVideoView();
        videoPreloader = VideoPreloader.getInstance(context);
        binding.swipeView.setIsNeedSwipe(true);
        binding.swipeView.setFlingListener(this);
        binding.swipeView.setOnItemClickListener(this);
        MatchAdapter matchAdapter = adapter = new MatchAdapter();
        binding.swipeView.setAdapter(matchAdapter);
        binding.llStart.setVisibility(View.VISIBLE);
        binding.llMatching.setVisibility(View.GONE);
        binding.llError.setVisibility(View.GONE);
        binding.llEmpty.setVisibility(View.GONE);
        // The guide stays until it is tapped once; the persisted flag makes later screens skip it.
        if (AppPrefs.getInstance().isMatchGuideShown()) {
            binding.llGuide.setVisibility(View.GONE);
        } else {
            binding.llGuide.setVisibility(View.VISIBLE);
            binding.llGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    binding.llGuide.setVisibility(View.GONE);
                    AppPrefs.getInstance().setMatchGuideShown(true);
                }
            });
        }
        // Retry and refresh both switch to the matching panel, play its GIF and reload from
        // scratch after the 2 s delay; unlike the start button, they leave matchingStarted
        // untouched.
        binding.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.llMatching.setVisibility(View.VISIBLE);
                binding.llStart.setVisibility(View.GONE);
                binding.llError.setVisibility(View.GONE);
                binding.llEmpty.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.ivMatching.getDrawable();
                GifHelper.play(binding.ivMatching, drawable, 65535);
                MatchFragment.this.loadMatchDataDelayed(true);
            }
        });
        binding.tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.llMatching.setVisibility(View.VISIBLE);
                binding.llStart.setVisibility(View.GONE);
                binding.llError.setVisibility(View.GONE);
                binding.llEmpty.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.ivMatching.getDrawable();
                GifHelper.play(binding.ivMatching, drawable, 65535);
                MatchFragment.this.loadMatchDataDelayed(true);
            }
        });
        // The start button is the only place that sets matchingStarted, which enables auto-loading
        // as the stack runs low and reloads on VIP events.
        binding.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.llStart.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.ivMatching.getDrawable();
                GifHelper.play(binding.ivMatching, drawable, 65535);
                binding.llMatching.setVisibility(View.VISIBLE);
                MatchFragment fragment = MatchFragment.this;
                fragment.matchingStarted = true;
                fragment.loadMatchDataDelayed(true);
            }
        });
        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentUser != null) {
                    // Does nothing until a top card has been bound.
                    new ReportPopup(MatchFragment.this.getActivity(), MatchFragment.this.currentUser.userId, 4)
                            .show(binding.rootLayout, true);
                }
            }
        });
        (filterPopup = new FilterPopup(getContext())).setOnFilterListener(new FilterPopup.OnFilterListener() {
            @Override
            public void onConfirm(String countryCode, int gender, int ageStart, int ageEnd) {
                // Filtering is for VIP users only. The check is tagged with this fragment's
                // toString(), the same key onDestroy passes to HttpClient.cancel.
                VipChecker.getInstance().checkVip(MatchFragment.this.toString(), new RequestCallback<VipStatus>() {
                    @Override
                    public void onSuccess(VipStatus status) {
                        if (status.vip) {
                            // For VIP users, the chosen gender, ages and country overwrite the
                            // shared query, the popup keeps the selection, and the stack reloads
                            // with refresh true.
                            matchQuery.gender = gender;
                            MatchFragment fragment = MatchFragment.this;
                            MatchQuery query = fragment.matchQuery;
                            query.ageStart = ageStart;
                            query.countryCode = countryCode;
                            query.ageEnd = ageEnd;
                            fragment.filterPopup.applySelection();
                            MatchFragment.this.loadMatchDataDelayed(true);
                        } else {
                            // Non-VIP users are sent to the VIP page and the popup rolls back its
                            // selection; the query is left unchanged.
                            VipActivity.start(MatchFragment.this.getContext(), "6");
                            filterPopup.restoreSelection();
                        }
                    }

                    // A failed check applies nothing and restores nothing.
                    @Override
                    public void onFailure(int code, String message) {}
                });
            }

            @Override
            public void onClose() {}
        });
        binding.ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.showAtLocation(binding.rootLayout, 48, 0, 0);
            }
        });
        // Opens the profile of currentUser, the top card, and not of the clicked item argument.
        binding.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View view, Object item) {
                if (currentUser != null) {
                    PersonalInfoActivity.start(MatchFragment.this.getContext(), MatchFragment.this.currentUser.userId);
                }
            }
        });
    }

    /**
     * Any load failure, whether the first page or a follow-up page, swaps the screen to the error
     * panel.
     */
    @Override
    public void onMatchDataFailed(int code, String message) {
        binding.llError.setVisibility(View.VISIBLE);
        binding.llStart.setVisibility(View.GONE);
        binding.llMatching.setVisibility(View.GONE);
        binding.llEmpty.setVisibility(View.GONE);
    }

    /**
     * Resumes the current top-card player and keeps it muted; nothing happens when no player has
     * been built yet.
     */
    @Override
    public void onVisible() {
        MiloVideoView player = videoView;
        if (player != null) {
            player.resume();
            videoView.setMute(true);
        }
    }

    /**
     * Pauses the current top-card player when the fragment is hidden.
     */
    @Override
    public void onInvisible() {
        MiloVideoView player = videoView;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Hands the options to the filter popup. A load is queued only when refresh is true, and it is
     * then queued as a follow-up page with refresh false.
     */
    @Override
    public void onFilterOptionsLoaded(List<FilterOption> list, boolean refresh) {
        String countryCode = AppPrefs.getInstance().getCountryCode();
        for (FilterOption option : list) {
            option.code.equals(countryCode);
        }
        filterPopup.setOptions(list);
        if (refresh) {
            loadMatchDataDelayed(false);
        }
    }

    // Passes the top card as soon as the fragment is resumed.
    public final void autoPassWhenResumed() {
        // If the fragment is already resumed, the card is passed now. Otherwise a one-shot
        // observer passes it on the next ON_RESUME, or only unregisters on ON_DESTROY so nothing
        // runs on a destroyed fragment.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            passCurrent();
            return;
        }
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                MatchFragment fragment = MatchFragment.this;
                if (fragment != null && event == Lifecycle.Event.ON_DESTROY) {
                    fragment.getLifecycle().removeObserver(this);
                    return;
                }
                if (event == Lifecycle.Event.ON_RESUME) {
                    fragment.passCurrent();
                    MatchFragment.this.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * Each call posts its own load 2 s later, so repeated calls queue repeated loads; onDestroy
     * drops any load still pending. The refresh flag is read when the load runs, and a refresh
     * then clears emptyCount.
     */
    public final void loadMatchDataDelayed(boolean refresh) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    MatchFragment.this.emptyCount = 0;
                }
                presenter.loadMatchData(MatchFragment.this.matchQuery, refresh);
            }
        }, 2000L);
    }

    /**
     * The preview is sized to 94x127 dp, the same frame the cards fit their video into; the
     * callback starts the camera only once the surface reports a size.
     */
    public final void initCamera() {
        SurfaceHolder holder = surfaceHolder = binding.surfaceView.getHolder();
        cameraPreview = new CameraPreview(holder, binding.surfaceView, DensityUtil.dp2px(getContext(), 94.0F),
                DensityUtil.dp2px(getContext(), 127.0F));
        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Sets looping playback, rounded 10 dp corners and a list-item controller; this player is the
     * fallback until getView assigns the top card's player to videoView.
     */
    public final void initVideoView() {
        (videoView = new MiloVideoView<>(context)).setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10.0F));
        videoView.setScreenScaleType(5);
        VideoListItemController controller = videoController = new VideoListItemController(context);
        videoView.setVideoController(controller);
    }

    /**
     * For example, after start, with 3 cards left and emptyCount at 0, a follow-up page is queued.
     * Once four refreshes in a row have come back empty (emptyCount 4), no more pages are queued,
     * and when the stack reaches 0 with emptyCount non-zero the empty panel is shown and reported.
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        MatchLog.print("", itemsInAdapter, "-----onAdapterAboutToEmpty1");
        if (matchingStarted && itemsInAdapter <= 3 && emptyCount <= 3) {
            loadMatchDataDelayed(false);
        }
        if (emptyCount != 0 && itemsInAdapter == 0) {
            // Posted to the main handler, so the panel switch and the report run after this
            // callback returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.llError.setVisibility(View.GONE);
                    binding.llStart.setVisibility(View.GONE);
                    binding.llMatching.setVisibility(View.GONE);
                    binding.llEmpty.setVisibility(View.VISIBLE);
                    TrackEvent trackEvent = new TrackEvent();
                    trackEvent.page = "MatchFragment";
                    trackEvent.action = "swipeEmpty";
                    trackEvent.code = 1021;
                    trackEvent.message = "MatchData swipe to empty";
                    ChatRequestHelper.report(trackEvent);
                }
            });
        }
    }

    /**
     * Refills the bar, releases the leaving card's player held in holderMap, and sends a pass for
     * the user's target in the user's scene.
     */
    @Override
    public void onLeftCardExit(MatchUser user) {
        resetCountdown();
        ViewHolder holder = holderMap.get(0);
        if (holder != null) {
            holder.videoView.release();
        }
        SwipeRequest request = new SwipeRequest();
        request.action = "pass";
        request.targetId = user.targetId;
        request.scene = user.scene;
        presenter.swipeMatch(request, user);
    }

    /**
     * Does the same as a left exit but sends a like.
     */
    @Override
    public void onRightCardExit(MatchUser user) {
        resetCountdown();
        ViewHolder holder = holderMap.get(0);
        if (holder != null) {
            holder.videoView.release();
        }
        SwipeRequest request = new SwipeRequest();
        request.action = "like";
        request.targetId = user.targetId;
        request.scene = user.scene;
        presenter.swipeMatch(request, user);
    }

    /**
     * After a VIP status change, reloads from scratch, but only once matching has been started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipEvent event) {
        if (matchingStarted) {
            loadMatchDataDelayed(true);
        }
    }

    /**
     * Sets both bars to full (100 of 100) without touching the timer, so a new card shows a full
     * bar before its real duration is known.
     */
    public final void resetCountdown() {
        binding.pbLeft.setMax(100);
        binding.pbRight.setMax(100);
        binding.pbLeft.setProgress(100);
        binding.pbRight.setProgress(100);
    }

    /**
     * Restarts ticking from the bars' current progress and max instead of refilling them; it runs
     * when the match dialogs close, and it cancels any earlier timer first.
     */
    public final void resumeCountdown() {
        Timer timer = countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick removes one step. On the tick after the bars reach 0, the
                        // timer stops and the top card is passed once the fragment is resumed.
                        int progress = binding.pbLeft.getProgress() - 1;
                        if (progress >= 0) {
                            binding.pbLeft.setProgress(progress);
                            binding.pbRight.setProgress(progress);
                        } else {
                            binding.pbLeft.setProgress(0);
                            binding.pbRight.setProgress(0);
                            MatchFragment.this.countdownTimer.cancel();
                            MatchFragment.this.autoPassWhenResumed();
                        }
                    }
                });
            }
        };
        (countdownTimer = new Timer()).schedule(task, 0L, 100L);
    }

    /**
     * Loads the animator fresh on each run and restarts it from onAnimationEnd, so the left head
     * keeps looping until headAnimRunning is cleared.
     */
    public final void startLeftHeadAnimation() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.animator_match_head_start);
        set.setTarget(binding.ivHeadLeft);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                MatchFragment fragment = MatchFragment.this;
                if (fragment.headAnimRunning) {
                    fragment.startLeftHeadAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {}
        });
        set.start();
    }

    /**
     * Runs the same loop for the right head image.
     */
    public final void startRightHeadAnimation() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.animator_match_head_start);
        set.setTarget(binding.ivHeadRight);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                MatchFragment fragment = MatchFragment.this;
                if (fragment.headAnimRunning) {
                    fragment.startRightHeadAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationStart(Animator animator) {}
        });
        set.start();
    }

    /**
     * Plays the start button animation once; it does not loop.
     */
    public final void startStartButtonAnimation() {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        set.setTarget(binding.ivStart);
        set.start();
    }

    /**
     * Runs playVideo now if the fragment is resumed, otherwise once on the next ON_RESUME through
     * a self-removing observer.
     */
    public final void playWhenResumed(int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playVideo(position);
            return;
        }
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                MatchFragment fragment = MatchFragment.this;
                if (fragment != null && event == Lifecycle.Event.ON_DESTROY) {
                    fragment.getLifecycle().removeObserver(this);
                    return;
                }
                if (event == Lifecycle.Event.ON_RESUME) {
                    fragment.playVideo(position);
                    MatchFragment.this.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * Starts the given card player muted, or waits for the next ON_RESUME when the fragment is not
     * resumed, so a card bound in the background does not play until then.
     */
    public final void startVideoWhenResumed(MiloVideoView player) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            player.start();
            player.setMute(true);
            return;
        }
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                Fragment fragment = MatchFragment.this;
                if (fragment != null && event == Lifecycle.Event.ON_DESTROY) {
                    fragment.getLifecycle().removeObserver(this);
                    return;
                }
                if (event == Lifecycle.Event.ON_RESUME) {
                    player.start();
                    player.setMute(true);
                    MatchFragment.this.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * Tears down everything that outlives the view: the event subscription, requests tagged with
     * this fragment, the head-animation loop, the countdown timer, pending handler posts and the
     * top card's player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpClient.getInstance().cancel(toString());
        headAnimRunning = false;
        Timer timer = countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // Passing null clears every pending runnable and message, including queued loads and
        // already-posted timer ticks.
        handler.removeCallbacksAndMessages(null);
        MiloVideoView player = videoView;
        if (player != null) {
            player.release();
        }
    }

    /**
     * Only the first resume starts the animations: the start button after 500 ms, the left head at
     * 500 ms and the right head 1000 ms after that (1.5 s in). headAnimRunning is not cleared on
     * pause, so later resumes skip this block.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!headAnimRunning) {
            headAnimRunning = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MatchFragment.this.startStartButtonAnimation();
                }
            }, 500L);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MatchFragment.this.startLeftHeadAnimation();
                    MatchFragment.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MatchFragment.this.startRightHeadAnimation();
                        }
                    }, 1000L);
                }
            }, 500L);
        }
    }

    /**
     * Maps drag progress to overlay alpha on the top card, capped at 0.8: -0.5 shows pass at 0.5,
     * -0.9 shows pass at 0.8 and +0.3 shows like at 0.3, while the other overlay stays at 0. It is
     * skipped during programmatic swipes so their preset alphas stay.
     */
    @Override
    public void onScroll(float scrollX, float scrollProgress) {
        if (!autoSwiping) {
            ViewHolder holder = holderMap.get(0);
            if (holder != null) {
                // Negative progress fades in the pass overlay, positive the like overlay.
                holder.rlPass.setAlpha(scrollProgress < 0.0F ? Math.abs(scrollProgress) > 0.8 ? 0.8F : -scrollProgress : 0.0F);
                View likeOverlay = holder.rlLike;
                if (scrollProgress > 0.0F) {
                    if (Math.abs(scrollProgress) > 0.8) {
                        scrollProgress = 0.8F;
                    }
                } else {
                    scrollProgress = 0.0F;
                }
                likeOverlay.setAlpha(scrollProgress);
            }
        }
    }

    // The countdown ticks every 100 ms, so the bar maximum is the duration in tenths of a second.
    public final void startCountdown(long duration) {
        // For example, a 15000 ms video gives max 150. The first tick runs at once and sets 149,
        // so the bars reach 0 at 14.9 s and the pass fires on the next tick at 15.0 s; the 8000 ms
        // fallback gives max 80.
        int max = (int) (duration / 100L);
        binding.pbLeft.setMax(max);
        binding.pbRight.setMax(max);
        binding.pbLeft.setProgress(max);
        binding.pbRight.setProgress(max);
        Timer timer = countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // The bars are filled even while paused, so resumeCountdown later starts from this full
        // bar.
        if (countdownPaused) {
            return;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int progress = binding.pbLeft.getProgress() - 1;
                        if (progress >= 0) {
                            binding.pbLeft.setProgress(progress);
                            binding.pbRight.setProgress(progress);
                        } else {
                            binding.pbLeft.setProgress(0);
                            binding.pbRight.setProgress(0);
                            MatchFragment.this.countdownTimer.cancel();
                            MatchFragment.this.autoPassWhenResumed();
                        }
                    }
                });
            }
        };
        (countdownTimer = new Timer()).schedule(task, 0L, 100L);
    }

    /**
     * Forces the top card out to the left with the pass overlay at 0.8; autoSwiping keeps onScroll
     * from changing that alpha during the 500 swipe. Does nothing while no top card has been
     * bound.
     */
    public final void passCurrent() {
        ViewHolder holder = holderMap.get(0);
        if (holder != null) {
            autoSwiping = true;
            holder.rlPass.setAlpha(0.8F);
            holder.rlLike.setAlpha(0.0F);
            binding.swipeView.swipeLeft(500);
        }
    }

    /**
     * Mirrors passCurrent: forces a right swipe with the like overlay at 0.8 and the pass overlay
     * hidden.
     */
    public final void likeCurrent() {
        ViewHolder holder = holderMap.get(0);
        if (holder != null) {
            autoSwiping = true;
            holder.rlPass.setAlpha(0.0F);
            holder.rlLike.setAlpha(0.8F);
            binding.swipeView.swipeRight(500);
        }
    }

    /**
     * Drops card 0 and stops its countdown so it cannot auto-pass the next card; getView starts a
     * new countdown when the next card is bound at position 0.
     */
    @Override
    public void removeFirstObjectInAdapter() {
        adapter.remove(0);
        Timer timer = countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        Logger.d("-----removeFirstObjectInAdapter", android.support.v4.media.e_2.a("").append(removedCount).toString());
    }

    /**
     * A refresh replaces the stack and tracks empty results in emptyCount, while a follow-up page
     * is simply appended. In both cases the matching panel is hidden afterwards.
     */
    @Override
    public void onMatchDataLoaded(List<MatchUser> list, boolean refresh) {
        if (refresh) {
            int size = list.size();
            boolean keepFirst = true;
            // An empty refresh shows the empty panel, reports it and adds one to emptyCount; a
            // non-empty refresh resets the count to 0.
            if (size == 0) {
                binding.llStart.setVisibility(View.GONE);
                binding.llMatching.setVisibility(View.GONE);
                binding.llError.setVisibility(View.GONE);
                binding.llEmpty.setVisibility(View.VISIBLE);
                TrackEvent trackEvent = new TrackEvent();
                trackEvent.page = "MatchFragment";
                trackEvent.action = "getMatchingData";
                trackEvent.code = 1021;
                trackEvent.message = "MatchData getMatchingData is empty";
                ChatRequestHelper.report(trackEvent);
                emptyCount++;
            } else {
                emptyCount = 0;
            }
            // The card on top stays in front of the freshly loaded ones and is then passed.
            ArrayList<MatchUser> users = new ArrayList<>();
            MatchUser first;
            if (adapter.items.size() > 0 && (first = adapter.items.get(0)) != null) {
                users.add(first);
            } else {
                keepFirst = false;
            }
            users.addAll(list);
            adapter.clear();
            adapter.addAll(users);
            // For example, top card A with results [B, C] gives [A, B, C]; A is then swiped out to
            // the left with the pass overlay, leaving B on top.
            if (keepFirst) {
                passCurrent();
            }
        } else {
            // Follow-up pages are appended; MatchAdapter.addAll notifies the view only when the
            // stack was empty.
            adapter.addAll(list);
        }
        binding.llMatching.setVisibility(View.GONE);
    }

    /**
     * Ends a programmatic swipe so drag feedback and the like button work again, then calls
     * playVideo for the new top card.
     */
    @Override
    public void onCardRemoved(View view) {
        removedCount++;
        autoSwiping = false;
        playVideo(0);
    }

    @Override
    public void onSwipeFailed(int code, String message) {}

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    @Override
    public void onItemClicked(MotionEvent event, View view, Object item) {}

    public final void playVideo(int position) {}

    @Override
    public void onFilterOptionsFailed(int code, String message) {}

    /**
     * Holds the views of one card layout, looked up once on inflate and stored as the view's tag
     * so recycled views skip findViewById.
     */
    public static class ViewHolder {
        public int position;
        public View itemView;
        public ImageView ivHeadMatch;
        public ImageView ivNational;
        public ImageView ivHeadMatch2;
        public ImageView ivVip;
        public GifImageView ivLike;
        public TextView tvNickname;
        public TextView tvAge;
        public TextView tvInfo;
        public TextView tvNational;
        public FrameLayout flLoading;
        public FrameLayout container;
        public FrameLayout flLike;
        public FrameLayout flVip;
        public MiloVideoView videoView;
        public View rlPass;
        public View vPass;
        public View rlLike;
        public View vLike;
        public GifImageView ivConnecting;

        public ViewHolder() {}
    }

    /**
     * Backs the swipe stack with a list whose index 0 is the top card; getView binds every card
     * and, for index 0, also sets the fragment's current user, video player and countdown.
     */
    public class MatchAdapter extends BaseAdapter {
        /**
         * Equals 127 / 94, the height-to-width ratio of the card's 94x127 dp video frame, which
         * getView compares with the source video's ratio.
         */
        public float ratio = 1.3510638F;
        public ArrayList<MatchUser> items = new ArrayList<>();

        /**
         * Calls notifyDataSetChanged only when the list was empty before the add; appending to a
         * non-empty list does not notify.
         */
        public void addAll(Collection<MatchUser> collection) {
            if (isEmpty()) {
                items.addAll(collection);
                notifyDataSetChanged();
            } else {
                items.addAll(collection);
            }
        }

        /**
         * Empties the list and notifies the view at once.
         */
        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns null for an empty list; on a non-empty list, a position past the end throws from
         * ArrayList.get.
         */
        @Override
        public MatchUser getItem(int position) {
            ArrayList<MatchUser> list = items;
            if (list != null && list.size() != 0) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Out-of-range positions, including any position on an empty list, are ignored without
         * notifying.
         */
        public void remove(int position) {
            if (position > -1 && position < items.size()) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * Inserts a user at the top without notifying the view.
         */
        public void addFirst(MatchUser user) {
            items.add(0, user);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            ViewHolder holder;
            // On first use the card is inflated and its views are cached in a ViewHolder tag;
            // recycled views reuse that tag.
            if (convertView == null) {
                itemView = InflateHelper.inflate(parent, R.layout.item_match, parent, false);
                holder = new ViewHolder();
                holder.ivHeadMatch = (ImageView) itemView.findViewById(R.id.iv_head_match);
                holder.ivNational = (ImageView) itemView.findViewById(R.id.iv_national);
                holder.tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                holder.tvAge = (TextView) itemView.findViewById(R.id.tv_age);
                holder.tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
                holder.container = (FrameLayout) itemView.findViewById(R.id.container);
                holder.videoView = (MiloVideoView) itemView.findViewById(R.id.videoView);
                holder.rlPass = itemView.findViewById(R.id.rl_pass);
                holder.rlLike = itemView.findViewById(R.id.rl_like);
                holder.vPass = itemView.findViewById(R.id.v_pass);
                holder.vLike = itemView.findViewById(R.id.v_like);
                holder.videoView.setCornner(DensityUtil.dp2px(MatchFragment.this.getContext(), 10.0F));
                holder.flLoading = (FrameLayout) itemView.findViewById(R.id.fl_loading);
                holder.ivConnecting = (GifImageView) itemView.findViewById(R.id.iv_connectting);
                holder.ivHeadMatch2 = (ImageView) itemView.findViewById(R.id.iv_head_match2);
                holder.ivLike = (GifImageView) itemView.findViewById(R.id.iv_like);
                holder.flLike = (FrameLayout) itemView.findViewById(R.id.fl_like);
                holder.ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
                holder.flVip = (FrameLayout) itemView.findViewById(R.id.fl_vip);
                holder.tvNational = (TextView) itemView.findViewById(R.id.tv_national);
                holder.videoView.setScreenScaleType(5);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            holder.position = position;
            MatchUser user = this.items.get(position);
            // Every bound card that has a video URL is handed to the preloader with its position,
            // not only the top card.
            if (user.videoUrl != null) {
                videoPreloader.preload(user.videoUrl, position);
            }
            ImageLoader.loadAvatar(MatchFragment.this, user.avatar, holder.ivHeadMatch, -1, -1);
            ImageLoader.loadImage(MatchFragment.this, user.countryFlag, holder.ivNational);
            ImageLoader.loadRoundImage(MatchFragment.this.getActivity(), R.mipmap.bg_match_connect, holder.ivHeadMatch2,
                    R.mipmap.bg_match_connect, R.mipmap.bg_match_connect,
                    DensityUtil.dp2px(MatchFragment.this.getContext(), 10.0F));
            ImageLoader.loadRoundImage(MatchFragment.this.getActivity(), R.mipmap.bg_match_connect, holder.ivVip,
                    R.mipmap.bg_match_connect, R.mipmap.bg_match_connect,
                    DensityUtil.dp2px(MatchFragment.this.getContext(), 10.0F));
            // Fit the video into the 94x127 dp frame while keeping its aspect ratio.
            int width = DensityUtil.dp2px(MatchFragment.this.getContext(), 94.0F);
            int height = DensityUtil.dp2px(MatchFragment.this.getContext(), 127.0F);
            // With the default 720x1280 source, scale = 1280 / 720 = 1.78, which is above 1.351,
            // so the width stays and the height becomes width * 1.78 (94 px wide gives 167 px). A
            // 1280x720 source gives scale 0.5625, so the height stays and the width becomes height
            // / 0.5625 (127 px gives 225 px). Sizes of 0 or less fall back to 720 and 1280.
            int userVideoWidth = user.videoWidth;
            int sourceWidth = userVideoWidth > 0 ? userVideoWidth : 720;
            int userVideoHeight = user.videoHeight;
            float scale = (userVideoHeight > 0 ? userVideoHeight : 1280) * 1.0F / sourceWidth;
            if (scale > ratio) {
                height = (int) (width * scale);
            } else {
                width = (int) (1.0F / scale * height);
            }
            MiloVideoView itemVideo = holder.videoView;
            itemVideo.videoWidth = width;
            itemVideo.videoHeight = height;
            holder.tvNickname.setText(user.nickname);
            TextView ageView = holder.tvAge;
            TextViewUtils.setText(new StringBuilder(), user.age, "", ageView);
            holder.tvInfo.setText(user.info);
            holder.itemView = itemView;
            holder.videoView.setMute(true);
            holder.tvNational.setText(user.countryName);
            // Only position 0 sets currentUser, so the report and profile actions follow whichever
            // card was last bound there.
            if (position == 0) {
                MatchFragment.this.currentUser = user;
            }
            final ViewHolder finalHolder = holder;
            // A tap removes the like icon from its frame, so a rebind puts it back first.
            if (holder.ivLike.getParent() == null) {
                holder.flLike.addView(holder.ivLike);
            }
            // A new listener is created on every bind, so its clicked flag allows one tap per
            // bind; taps during a programmatic swipe are ignored and do not set the flag.
            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                public boolean clicked;

                @Override
                public void onClick(View view) {
                    if (!clicked) {
                        MatchFragment fragment = MatchFragment.this;
                        if (!fragment.autoSwiping) {
                            clicked = true;
                            // Plays the full-screen like GIF once from the start at 1.5x speed; on
                            // completion the listener removes itself, hides the layout and likes
                            // the top card.
                            GifDrawable likeDrawable = (GifDrawable) fragment.binding.ivLikeAnim.getDrawable();
                            likeDrawable.seekTo(0);
                            likeDrawable.setSpeed(1.5F);
                            likeDrawable.setLoopCount(1);
                            likeDrawable.start();
                            likeDrawable.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    likeDrawable.removeAnimationListener(this);
                                    binding.likeAnimLayout.setVisibility(View.GONE);
                                    MatchFragment.this.likeCurrent();
                                }
                            });
                            MatchFragment.this.binding.likeAnimLayout.setVisibility(View.VISIBLE);
                            ViewHolder clickedHolder = finalHolder;
                            clickedHolder.flLike.removeView(clickedHolder.ivLike);
                        }
                    }
                }
            });
            holder.flVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipActivity.start(MatchFragment.this.getContext(), "3");
                }
            });
            GifDrawable drawable = (GifDrawable) holder.ivLike.getDrawable();
            drawable.setLoopCount(65535);
            drawable.start();
            // The loading frame is removed once playback reaches state 3, so a rebind adds it
            // back.
            if (holder.flLoading.getParent() == null) {
                holder.container.addView(holder.flLoading);
            }
            // Only an unlocked top card plays video: it takes the preloader's play URL, starts
            // from a full bar and begins muted once the fragment is resumed, while its countdown
            // waits for the play state.
            if (position == 0 && !user.locked) {
                holder.flVip.setVisibility(View.GONE);
                String playUrl = videoPreloader.getPlayUrl(user.videoUrl);
                holder.videoView.setScreenScaleType(5);
                holder.videoView.setUrl(playUrl);
                holder.videoView.setMute(true);
                MatchFragment.this.resetCountdown();
                MatchFragment.this.startVideoWhenResumed(holder.videoView);
                holder.videoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    // This flag belongs to the listener, so each bind starts at most one countdown
                    // even when states are reported repeatedly.
                    public boolean countdownStarted;

                    @Override
                    public void onPlayStateChanged(int playState) {
                        MatchLog.print("", playState, "getView-onPlayStateChanged");
                        // State 3 starts the countdown from the video's duration and removes the
                        // loading frame; states -1 and 4 fall through to the fallback below; any
                        // other state is ignored.
                        if (playState != -1) {
                            if (playState == 3) {
                                if (!countdownStarted) {
                                    MatchFragment.this.startCountdown(finalHolder.videoView.getDuration());
                                    countdownStarted = true;
                                }
                                ViewHolder playingHolder = finalHolder;
                                playingHolder.container.removeView(playingHolder.flLoading);
                                return;
                            }
                            if (playState != 4) {
                                return;
                            }
                        }
                        // Playback failed: fall back to a fixed countdown.
                        if (!countdownStarted) {
                            ToastUtil.show(R.string.net_error);
                            MatchFragment.this.startCountdown(8000L);
                            countdownStarted = true;
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        MatchLog.print("", playerState, "getView-onPlayerStateChanged");
                    }
                });
                // From this point, fragment-level pause, resume, mute, dialog handling and destroy
                // act on this card's player.
                MatchFragment.this.videoView = holder.videoView;
            } else {
                // Any card that is not the playable top card releases its player; a locked card
                // shows the VIP overlay instead.
                holder.videoView.release();
                if (user.locked) {
                    holder.flVip.setVisibility(View.VISIBLE);
                    // A locked top card runs the fixed 8 s countdown behind the VIP overlay.
                    if (position == 0) {
                        MatchFragment.this.startCountdown(8000L);
                    }
                } else {
                    holder.flVip.setVisibility(View.GONE);
                }
            }
            // Both overlays start hidden on every bind so a recycled view does not keep the alpha
            // of an earlier drag.
            holder.rlPass.setAlpha(0.0F);
            holder.rlLike.setAlpha(0.0F);
            // Only the top card is recorded, for use by onScroll, the card-exit callbacks and the
            // programmatic swipes.
            if (position == 0) {
                holderMap.put(position, holder);
            }
            return itemView;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        /**
         * Uses the position as the id, so ids shift as cards are removed from the front.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
