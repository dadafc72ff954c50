/*
 * Drives a swipe-card match screen. Presenter search results fill CardAdapter, and the card at
 * position 0 plays its muted video while two progress bars count down. A card can leave by a hand
 * swipe, by the like-GIF animation or by the countdown running out, and each exit sends a "like"
 * or "pass" event through presenter.searchFriend. A match answer reaches showUserDetail, which
 * either opens a recommended item or pauses the video and countdown behind a connect dialog. The
 * matchPending and matchDialogShowing flags then block new timers and dialogs until the success
 * dialog closes. A filter dialog, gated by a membership check, rewrites matchRequest and refreshes
 * the deck, and a small camera preview runs once camera permission is granted.
 */
package com.milero.olim.android.base.base5.home.fragment;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.list.MatchListAdapter;

import annotation.NonNull;
import annotation.Nullable;

import bean.RecommendItem;

import cache.MatchDataHelper;

import callback.ResultCallback;

import camera.SurfaceHelper;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import contact2.FriendSearchContract;
import contact2.FriendSearchPresenter;

import app.binding.FragmentMatchBinding;

import dialog.FilterDialog;
import dialog.MatchConnectDialog;

import event.VipRechargeEvent;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import log.Logger;

import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;

import app.base.mvp.BasePresenterFragment;

import navigator.CallNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.permission.PermissionHelper;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import popup.ActionPopup;

import report.ErrorReport;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.crypto.UserManager;

import vip.VipHelper;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;
import com.milero.olim.android.base.base5.video.util.MiloVideoView;
import com.milero.olim.android.base.base5.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

/**
 * 匹配
 */

public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, FriendSearchContract.Presenter>
        implements FriendSearchContract.View, SwipeFlingAdapterView.OnFlingListener<ContentBean>,
        SwipeFlingAdapterView.OnItemClickListener {
    public static final int MAX_PAGE_SIZE = 1;
    /**
     * True while the connect/success dialog flow is open; showUserDetail drops any further result
     * while it is set, and MatchSuccessDismissListener clears it.
     */
    public boolean matchDialogShowing;
    /**
     * Content of the card last bound at adapter position 0; the more button and card taps act on
     * it and do nothing while it is still null.
     */
    public ContentBean currentMatch;
    public SurfaceHelper cameraPreviewHelper;
    public SurfaceHolder surfaceHolder;

    public boolean isActive;
    /**
     * While true, startProgressTimer fills the bars but returns before scheduling, so no countdown
     * runs behind an open match dialog.
     */
    public boolean matchPending;
    /**
     * Starts as the standalone player from initVideoView and is replaced by the top card's player
     * whenever getView binds a playable card at position 0; onVisible, onInvisible, onDestroy and
     * MatchSuccessDismissListener act on whichever player it holds.
     */
    public MiloVideoView videoView;
    public VideoListItemController videoController;
    /**
     * Set by the start button; from then on onAdapterAboutToEmpty tops up the deck and a VIP
     * recharge event triggers a refreshed search.
     */
    public boolean waitingForVip = false;
    public MatchDataHelper matchDataHelper;
    public MatchListAdapter connectController;
    /**
     * Search criteria handed to presenter.searchByName on every request; the filter dialog
     * overwrites its fields after a successful membership check.
     */
    public ProductModel matchRequest;
    public int retryCount;
    public CardAdapter cardAdapter;
    /**
     * Shared by startCountdown and startProgressTimer; each cancels the current instance before
     * scheduling a new one, so starting a countdown stops the previous one.
     */
    public Timer countdownTimer;
    public FilterDialog filterDialog;
    public static MatchFragment newInstance() {
        MatchFragment fragment = new MatchFragment();
        return fragment;
    }

    /**
     * Main-thread handler used for delayed searches, animation starts and timer ticks; message 1
     * runs the swipe action once the fragment is resumed, and onDestroy removes everything still
     * pending on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    runSwipeWhenResumed(0);
                    break;
            }
        }
    };

    @Override
    public void showUserDetail(WrapperBean wrapper, ContentBean contentBean) {
        // Unsuccessful results are ignored, and so is any result that arrives while a match dialog
        // is already showing.
        if(wrapper.success){
            if (matchDialogShowing)
                return;

            // With notifyEnabled the meta's title, description, icon and link are copied into a
            // RecommendItem and opened unless VipManager reports busy; the countdown and video
            // keep running in this branch.
            if (wrapper.meta.notifyEnabled) {
                if (!VipHelper.VipManager.getInstance().isBusy()) {
                    RecommendItem recommendItem = new RecommendItem();
                    recommendItem.title = wrapper.meta.title;
                    recommendItem.description = wrapper.meta.description;
                    recommendItem.iconUrl = wrapper.meta.iconUrl;
                    recommendItem.linkUrl = wrapper.meta.linkUrl;
                    CallNavigator.navigate(getActivity(), recommendItem);
                }
            } else {
                // Both flags stay set until MatchSuccessDismissListener clears them; the countdown
                // is cancelled and the video paused so the card cannot time out behind the dialog.
                matchPending = true;
                matchDialogShowing = true;
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                videoView.pause();
                MatchConnectDialog dialog = new MatchConnectDialog();
                dialog.imageUrl = wrapper.meta.coverUrl;
                // Dismissing this dialog opens the success dialog through
                // MatchDialogDismissListener, which keeps this fragment and the wrapper.
                dialog.dismissListener = new MatchDialogDismissListener(this, wrapper);
                dialog.show(getChildFragmentManager(), "showMatchConnectDialog");
            }
        }
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
        matchRequest = new ProductModel();
        matchRequest.productHeight = 40;
        matchRequest.productName = "";
    }

    @Override
    public void initPresenter() {
        // The new presenter is not stored here; the next line relies on the inherited presenter
        // field already being set when loadFriendList runs.
        new FriendSearchPresenter(this);
        // The answer arrives in showFriendList, which fills the filter's country list and, when
        // isLoadOld is set, issues the first match search.
        presenter.loadFriendList(false);
    }

    @Override
    public void initView(Bundle savedState, View view) {
        // Paired with the unregister in onDestroy; getVipEvent only receives events while
        // registered.
        EventBus.getDefault().register(MatchFragment.this);
        initSurface();
        initVideoView();
        matchDataHelper = MatchDataHelper.getInstance(context);
        ((FragmentMatchBinding) binding).swipeView.setIsNeedSwipe(true);
        ((FragmentMatchBinding) binding).swipeView.setFlingListener(MatchFragment.this);
        ((FragmentMatchBinding) binding).swipeView.setOnItemClickListener(MatchFragment.this);
        // Initial panel state: only the start layout is visible, and the matching, error and empty
        // layouts are hidden.
        cardAdapter = new CardAdapter();
        ((FragmentMatchBinding) binding).swipeView.setAdapter(cardAdapter);
        ((FragmentMatchBinding) binding).startLayout.setVisibility(View.VISIBLE);
        ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.GONE);
        ((FragmentMatchBinding) binding).errorLayout.setVisibility(View.GONE);
        ((FragmentMatchBinding) binding).emptyLayout.setVisibility(View.GONE);
        // The guide overlay shows until it is tapped once; the tap stores the flag in UserManager
        // so it stays hidden on later visits.
        if (UserManager.getInstance().isGuideShown()) {
            ((FragmentMatchBinding) binding).guideLayout.setVisibility(View.GONE);
        } else {
            ((FragmentMatchBinding) binding).guideLayout.setVisibility(View.VISIBLE);
            ((FragmentMatchBinding) binding).guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentMatchBinding) binding).guideLayout.setVisibility(View.GONE);
                    UserManager.getInstance().setGuideShown(true);
                }
            });
        }
        ((FragmentMatchBinding) binding).retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.VISIBLE);
                ((FragmentMatchBinding) binding).startLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).errorLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).emptyLayout.setVisibility(View.GONE);
                // Retry and refresh both switch to the matching panel, restart the matching GIF
                // and force a refreshed search; unlike the start button they leave waitingForVip
                // unchanged.
                GifDrawable gifDrawable = (GifDrawable) ((FragmentMatchBinding) binding).matchingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(((FragmentMatchBinding) binding).matchingGif, gifDrawable, 0xffff);
                requestMatchData(true);
            }
        });
        ((FragmentMatchBinding) binding).refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.VISIBLE);
                ((FragmentMatchBinding) binding).startLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).errorLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).emptyLayout.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) ((FragmentMatchBinding) binding).matchingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(((FragmentMatchBinding) binding).matchingGif, gifDrawable, 0xffff);
                requestMatchData(true);
            }
        });
        ((FragmentMatchBinding) binding).startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentMatchBinding) binding).startLayout.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) ((FragmentMatchBinding) binding).matchingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(((FragmentMatchBinding) binding).matchingGif, gifDrawable, 0xffff);
                ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.VISIBLE);
                // Must be set before the first results arrive, or onAdapterAboutToEmpty will not
                // fetch more cards as the deck runs low.
                waitingForVip = true;
                requestMatchData(true);
            }
        });

        ((FragmentMatchBinding) binding).moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentMatch != null) {
                    // Opens the action popup for the profile behind the current top card.
                    ActionPopup actionPop = new ActionPopup(getActivity(), currentMatch.coverAlt, 4);
                    actionPop.show(((FragmentMatchBinding) binding).rootLayout, true);
                }
            }
        });
        filterDialog = new FilterDialog(getContext());
        filterDialog.setSelectListener(new FilterDialog.SelectListener() {
            @Override
            public void onSelect(String flag, int notice, int time, int number) {
                // Membership is checked on every selection; the request is keyed by this
                // fragment's toString, the same key onDestroy passes to
                // HttpManager.removeListeners.
                MemberInfoManager.getInstance().requestMemberInfo(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag result) {
                        // For members the selection is mapped into matchRequest (notice to
                        // productPrice, time to productWidth, flag to productName, number to
                        // productStock), saved as the dialog's new baseline and used for a
                        // refreshed search; non-members are sent to the VIP page and the dialog
                        // goes back to its saved selection.
                        if (result.enabled) {
                            // 开通会员
                            matchRequest.productPrice = notice;
                            matchRequest.productWidth = time;
                            matchRequest.productName = flag;
                            matchRequest.productStock = number;
                            filterDialog.saveSelection();
                            //根据筛选条件搜索
                            requestMatchData(true);
                        } else {
                            // 未开通会员
                            VipActivity.start(getContext(), "6");
                            filterDialog.restoreSelection();
                        }
                    }

                    // On failure the dialog goes back to the last saved selection.
                    @Override
                    public void onFailure(int errorCode, String message) {
                        ToastUtils.showToast(R.string.net_error);
                        filterDialog.restoreSelection();
                    }
                });
            }

            @Override
            public void onClose() {

            }
        });
        ((FragmentMatchBinding) binding).filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter dialog is shown as a popup anchored to the top of the root layout.
                filterDialog.showAtLocation(((FragmentMatchBinding) binding).rootLayout, Gravity.TOP, 0, 0);
            }
        });
        ((FragmentMatchBinding) binding).swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            // Replaces the listener set to this fragment earlier in this method, so a tap on a
            // card opens the profile for currentMatch.
            @Override
            public void onItemClicked(MotionEvent motionEvent, View view, Object o) {
                if (currentMatch != null) {
                    PersonalInfoActivity.start(getContext(), currentMatch.coverAlt);
                }
            }
        });
    }

    @Override
    public void showSearchError(int errorCode, String errorMessage) {
        ((FragmentMatchBinding) binding).errorLayout.setVisibility(View.VISIBLE);
        ((FragmentMatchBinding) binding).startLayout.setVisibility(View.GONE);
        ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.GONE);
        ((FragmentMatchBinding) binding).emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onVisible() {
        // videoView is null until initVideoView runs, so visibility changes that come earlier are
        // skipped.
        if (videoView != null) {
            videoView.resumePlayback();//使播放器从暂停中回复
            videoView.setMute(true);
        }
    }

    @Override
    public void onInvisible() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public final void initSurface() {
        // The preview box is 94 x 127 dp, the same size getView uses as the default card video
        // box.
        surfaceHolder = ((FragmentMatchBinding) binding).surfaceView.getHolder();
        cameraPreviewHelper = new SurfaceHelper(surfaceHolder, ((FragmentMatchBinding) binding).surfaceView,
                DensityUtil.dp2px(getContext(), 94.0F), DensityUtil.dp2px(getContext(), 127.0F));
        // The preview is not started here; it starts in surfaceChanged once the camera permission
        // is granted.
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        // Placeholder player so videoView is usable before any card is bound; getView swaps in the
        // top card's own player.
        videoView = new MiloVideoView<>(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10.0F));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    @Override
    public void showFriendList(List<CountryInfo> infoList, boolean isLoadOld) {
        String accountId = UserManager.getInstance().getCountryNum();
        for (CountryInfo friend : infoList) {
            if (friend.countryNum.equals(accountId)) {
            }
        }
        // The filter dialog gets the full country list from the friend-list response.
        filterDialog.setCountryList(infoList);
        // Only a response flagged isLoadOld starts the first, non-refresh match search.
        if (isLoadOld) {
            requestMatchData(false);
        }
    }

    public final void runWhenResumed() {
        // Runs showLikeOverlay now if the fragment is resumed, otherwise once on the next
        // ON_RESUME, so a countdown that ends in the background swipes the card away when the user
        // returns. The observer removes itself after running or on ON_DESTROY.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            showLikeOverlay();
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        showLikeOverlay();
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void requestMatchData(final boolean isRefresh) {
        // Every search is delayed 2000 ms on the main handler, and onDestroy drops any still
        // pending. A refresh resets emptyCount when the search runs, not when it is scheduled.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    emptyCount = 0;
                }
                presenter.searchByName(matchRequest, isRefresh);
            }
        }, 2000);
    }

    public final void resetProgressBars() {
        ((FragmentMatchBinding) binding).leftProgress.setMax(100);
        ((FragmentMatchBinding) binding).rightProgress.setMax(100);
        ((FragmentMatchBinding) binding).leftProgress.setProgress(100);
        ((FragmentMatchBinding) binding).rightProgress.setProgress(100);
    }

    public final void startCountdown() {
        // Counts down from the bars' current progress without changing their max. From 100 it
        // takes 101 ticks of 100 ms, about 10 s, before the card is swiped out.
        // MatchSuccessDismissListener uses it to resume after the dialog closes.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; posting to mainHandler keeps every
                // ProgressBar update on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The left bar is the source of truth and the right bar is always set to
                        // the same value.
                        final int progress = ((FragmentMatchBinding) binding).leftProgress.getProgress() - 1;
                        // Example: at progress 1 the next tick sets 0, and the tick after that
                        // gets -1, pins both bars at 0 and ends the countdown.
                        if (progress >= 0) {
                            ((FragmentMatchBinding) binding).leftProgress.setProgress(progress);
                            ((FragmentMatchBinding) binding).rightProgress.setProgress(progress);
                        } else {
                            ((FragmentMatchBinding) binding).leftProgress.setProgress(0);
                            ((FragmentMatchBinding) binding).rightProgress.setProgress(0);
                            countdownTimer.cancel();
                            // Cancels the ticking timer, then swipes the top card out to the left
                            // as a timeout pass.
                            runWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(timerTask, 0, 100);
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Once the start button has been pressed, a non-refresh search appends cards when 3 or
        // fewer remain and emptyCount is at most 3. For example, 2 items with emptyCount 1 trigger
        // a request, while emptyCount 4 stops further fetching.
        ConcatLogHelper.logConcat("", itemsInAdapter, "-----onAdapterAboutToEmpty1");
        if (waitingForVip && itemsInAdapter <= 3 && emptyCount <= 3) {
            requestMatchData(false);
        }
        // The deck is empty and at least one empty search result has been counted, so the empty
        // panel replaces the others and the event is reported.
        if (emptyCount != 0 && itemsInAdapter == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((FragmentMatchBinding) binding).errorLayout.setVisibility(View.GONE);
                    ((FragmentMatchBinding) binding).startLayout.setVisibility(View.GONE);
                    ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.GONE);
                    ((FragmentMatchBinding) binding).emptyLayout.setVisibility(View.VISIBLE);
                    ErrorReport report = new ErrorReport();
                    report.page = "MatchFragment";
                    report.action = "swipeEmpty";
                    report.code = 1021;
                    report.message = "MatchData swipe to empty";
                    ChatRequestHelper.postRequest(report);
                }
            });
        }
    }

    @Override
    public void onLeftCardExit(ContentBean dataObject) {
        resetProgressBars();
        ViewHolder holder = viewHolders.get(0);
        if (holder != null) {
            holder.videoView.stopPlayback();
        }
        EventModel matchEventRequest = new EventModel();
        matchEventRequest.eventId = "pass";
        matchEventRequest.eventName = dataObject.createdText;
        matchEventRequest.eventTime = dataObject.expireTime;
        presenter.searchFriend(matchEventRequest, dataObject);
    }

    @Override
    public void onRightCardExit(ContentBean dataObject) {
        resetProgressBars();
        ViewHolder holder = viewHolders.get(0);
        if (holder != null) {
            holder.videoView.stopPlayback();
        }
        EventModel matchEventRequest = new EventModel();
        matchEventRequest.eventId = "like";
        matchEventRequest.eventName = dataObject.createdText;
        matchEventRequest.eventTime = dataObject.expireTime;
        presenter.searchFriend(matchEventRequest, dataObject);
    }

    /**
     * Number of finished card exits; it is only incremented and logged.
     */
    public int swipeCount = 0;
    /**
     * Number of empty results counted in showSearchResult's replace branch; a refreshed search
     * resets it to 0, and a non-empty result there also resets it.
     */
    public int emptyCount = 0;
    /**
     * True from showLikeOverlay or showPassOverlay until onCardExitEnd; while set, onScroll leaves
     * the overlays alone and like taps are ignored.
     */
    public boolean swipeAnimating = false;

    /**
     * Only key 0 is ever written, holding the holder of the card bound at the top position.
     */
    public HashMap<Integer, ViewHolder> viewHolders = new HashMap<Integer, ViewHolder>();

    /**
     * Backs the swipe view; index 0 of cards is the top card, which plays video and runs the
     * countdown.
     */
    public class CardAdapter extends BaseAdapter {

        public ArrayList<ContentBean> cards; //刷新数据列表
        /**
         * Equals 127/94, the height-to-width ratio of the default 94 x 127 dp video box in
         * getView; each card's video ratio is compared against it.
         */
        public float aspectRatio = 1.3510638f;

        public CardAdapter() {
            cards = new ArrayList<>();
        }

        public void addCards(Collection<ContentBean> contentList) {
            // notifyDataSetChanged is called only when the list was empty before adding; appending
            // to a non-empty list does not notify.
            if (isEmpty()) {
                cards.addAll(contentList);
                notifyDataSetChanged();
            } else {
                cards.addAll(contentList);
            }
        }

        public void clearCards() {
            cards.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isEmpty() {
            return cards.isEmpty();
        }

        @Override
        public ContentBean getItem(int position) {
            // An empty list yields null; an out-of-range position on a non-empty list throws from
            // ArrayList.get.
            if (cards == null || cards.size() == 0) {
                return null;
            }
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void removeCard(int position) {
            // Out-of-range positions are ignored, so removing from an empty deck does nothing.
            if (position > -1 && position < cards.size()) {
                cards.remove(position);
                notifyDataSetChanged();
            }
        }

        public void addCardFirst(ContentBean content) {
            // Inserts at the top without notifying the view.
            cards.add(0, content);
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new view looks up its children once and stores them as the tag; reused views take
            // the holder back from the tag.
            if (contentView == null) {
                contentView = ViewInflater.inflateView(parent, R.layout.item_match, parent, false);
                holder = new ViewHolder();
                holder.headImage = (ImageView) contentView.findViewById(R.id.iv_head_match);
                holder.nationalFlag = (ImageView) contentView.findViewById(R.id.iv_national);
                holder.nicknameText = (TextView) contentView.findViewById(R.id.tv_nickname);
                holder.ageText = (TextView) contentView.findViewById(R.id.tv_age);
                holder.infoText = (TextView) contentView.findViewById(R.id.tv_info);
                holder.videoContainer = (FrameLayout) contentView.findViewById(R.id.container);
                holder.videoView = (MiloVideoView) contentView.findViewById(R.id.videoView);
                holder.passOverlay = contentView.findViewById(R.id.rl_pass);
                holder.likeOverlay = contentView.findViewById(R.id.rl_like);
                holder.passButton = contentView.findViewById(R.id.v_pass);
                holder.likeButton = contentView.findViewById(R.id.v_like);
                holder.videoView.setCornner(DensityUtil.dp2px(getContext(), 10.0F));
                holder.loadingLayout = (FrameLayout) contentView.findViewById(R.id.fl_loading);
                holder.connectingGif = (GifImageView) contentView.findViewById(R.id.iv_connectting);
                holder.headImage2 = (ImageView) contentView.findViewById(R.id.iv_head_match2);
                holder.likeGif = (GifImageView) contentView.findViewById(R.id.iv_like);
                holder.likeLayout = (FrameLayout) contentView.findViewById(R.id.fl_like);
                holder.vipIcon = (ImageView) contentView.findViewById(R.id.iv_vip);
                holder.vipLayout = (FrameLayout) contentView.findViewById(R.id.fl_vip);
                holder.nationalText = (TextView) contentView.findViewById(R.id.tv_national);
                holder.videoView.setScreenScaleType(5);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            holder.position = position;
            final ContentBean content = cards.get(position);
            if ((content.videoUrl != null)) {
                // Each bound card with a video URL is preloaded under its position; the top card
                // later plays the URL returned by getPlayUrl.
                matchDataHelper.preload(content.videoUrl, position);
            }
            ImageLoader.loadAvatar(MatchFragment.this, content.avatar, holder.headImage, -1, -1);
            ImageLoader.loadImage(MatchFragment.this, content.flagUrl, holder.nationalFlag);
            ImageLoader.loadRoundImage(getActivity(), R.mipmap.bg_match_connect, holder.headImage2, R.mipmap.bg_match_connect,
                    R.mipmap.bg_match_connect,
                    DensityUtil.dp2px(getContext(), 10.0F));
            ImageLoader.loadRoundImage(getActivity(), R.mipmap.bg_match_connect, holder.vipIcon, R.mipmap.bg_match_connect,
                    R.mipmap.bg_match_connect,
                    DensityUtil.dp2px(getContext(), 10.0F));
            // Example: a card without size data falls back to 1280 x 720, a ratio of about 1.78,
            // which is above aspectRatio, so height becomes width * 1.78 while width stays at 94
            // dp.
            int width = DensityUtil.dp2px(getContext(), 94.0F);
            int height = DensityUtil.dp2px(getContext(), 127.0F);
            // A missing or non-positive dimension falls back to 720 high or 1280 wide.
            int videoHeight = content.videoHeight > 0 ? content.videoHeight : 720;
            int videoWidth = content.videoWidth > 0 ? content.videoWidth : 1280;
            float videoRatio = videoWidth * 1.0f / videoHeight;
            if (videoRatio > aspectRatio) {
                height = (int) (width * videoRatio);
            } else {
                width = (int) (height * (1 / videoRatio));
            }
            holder.videoView.customWidth = width;
            holder.videoView.customHeight = height;
            holder.nicknameText.setText(content.nickname);
            TextViewUtils.appendAndSetText(new StringBuilder(), content.age, "", holder.ageText);
            holder.infoText.setText(content.info);
            holder.rootView = contentView;
            holder.videoView.setMute(true);
            holder.nationalText.setText(content.country);
            if (position == 0) {
                // store current match data
                currentMatch = content;
            }

            // Final copy so the listeners below can reach this bind's holder.
            final ViewHolder holderRef = holder;
            // One like per listener instance: the first tap plays the fragment-level like GIF once
            // at 1.5x speed from the start and swipes right when it completes. The card's own GIF
            // is then taken out of its layout so it cannot be tapped again until the view is
            // rebound.
            holder.likeGif.setOnClickListener(new View.OnClickListener() {
                public boolean clicked;

                @Override
                public void onClick(View v) {
                    if (clicked || swipeAnimating) return;
                    clicked = true;
                    GifDrawable drawable = (GifDrawable) ((FragmentMatchBinding) binding).likeGif.getDrawable();
                    drawable.seekTo(0);
                    drawable.setSpeed(1.5f);
                    drawable.setLoopCount(1);
                    drawable.start();
                    drawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            drawable.removeAnimationListener(this);
                            ((FragmentMatchBinding) binding).likeAnimLayout.setVisibility(View.GONE);
                            showPassOverlay();
                        }
                    });
                    ((FragmentMatchBinding) binding).likeAnimLayout.setVisibility(View.VISIBLE);
                    holderRef.likeLayout.removeView(holderRef.likeGif);
                }
            });
            holder.vipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至VIP页面
                    VipActivity.start(getContext(), "3");
                }
            });
            if (holder.likeGif.getParent() == null) {
                // A reused view may still have its like GIF removed by an earlier tap, so it is
                // put back before the drawable is restarted.
                holder.likeLayout.addView(holder.likeGif);
            }
            GifDrawable gifDrawable = (GifDrawable) holder.likeGif.getDrawable();
            gifDrawable.setLoopCount(0xffff);
            gifDrawable.start();
            // Only the top card plays video, and only if it is not VIP-only. All others are
            // stopped; a VIP-only card shows the VIP panel and, on top, starts an 8 s countdown.
            if (holder.loadingLayout.getParent() == null) {
                // The loading layer is removed on play state 3, so a reused view gets it back
                // here.
                holder.videoContainer.addView(holder.loadingLayout);
            }
            if (position == 0 && !content.vipOnly) {
                // Top card with a playable video: the VIP panel is hidden, the URL comes from the
                // preload helper, the bars are reset and playback starts now or at the next
                // resume.
                holder.vipLayout.setVisibility(View.GONE);
                String url = matchDataHelper.getPlayUrl(content.videoUrl);
                holder.videoView.setScreenScaleType(5);
                holder.videoView.setUrl(url);
                holder.videoView.setMute(true);
                resetProgressBars();
                playWhenResumed(holder.videoView);
                holder.videoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    // Guards the countdown so it starts only once per listener, on whichever comes
                    // first: state 3 or state -1/4.
                    public boolean handled;

                    @Override
                    public void onPlayStateChanged(int i) {
                        ConcatLogHelper.logConcat("", i, "getView-onPlayStateChanged");
                        switch (i) {
                            case 3:
                                if (!handled) {
                                    // The countdown length follows the video; for a duration of
                                    // 15000 ms the bars get max 150, so about 15 s of ticks.
                                    startProgressTimer(holderRef.videoView.getDuration());
                                    handled = true;
                                }
                                // The loading layer is removed on every state 3, not only the
                                // first.
                                holderRef.videoContainer.removeView(holderRef.loadingLayout);
                                break;
                            case -1:
                            case 4:
                                if (!handled) {
                                    ToastUtils.showToast(R.string.net_error);
                                    // When playback fails, a toast is shown and a fixed 8000 ms
                                    // countdown (80 ticks) replaces the video-based one.
                                    startProgressTimer(8000);
                                    handled = true;
                                }
                                break;
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        ConcatLogHelper.logConcat("", playerState, "getView-onPlayerStateChanged");
                    }
                });
                // From here on videoView is this card's player, so visibility changes and dialog
                // handling pause and resume the card the user sees.
                videoView = holder.videoView;
            } else {
                // Cards other than a playable top card never play; their players are stopped in
                // case the view was reused from the top card.
                holder.videoView.stopPlayback();
                if (content.vipOnly) {
                    holder.vipLayout.setVisibility(View.VISIBLE);
                    //显示倒计时
                    if (position == 0) {
                        // A VIP-only card at the top still gets an 8000 ms countdown, after which
                        // it is swiped out as a pass.
                        startProgressTimer(8000);
                    }
                } else {
                    holder.vipLayout.setVisibility(View.GONE);
                }
            }

            // Overlays are cleared on every bind because views are reused after a swipe may have
            // left them visible.
            holder.passOverlay.setAlpha(0);
            holder.likeOverlay.setAlpha(0);

            if (position == 0) {
                // Only the top card's holder is stored, overwriting the previous one; the exit
                // callbacks and overlays read it back.
                viewHolders.put(position, holder);
            }

            return contentView;
        }
    }

    public final void runSwipeWhenResumed(final int mode) {
        // Same lifecycle pattern as runWhenResumed, but runs onSwipeAction with the given mode.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            onSwipeAction(mode);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        onSwipeAction(mode);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void onSwipeAction(int mode) {
    }

    public final void playWhenResumed(final MiloVideoView videoView) {
        // Starts the player muted now if resumed, otherwise once on the next ON_RESUME; a destroy
        // before that removes the observer so the player is never started.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            videoView.start();
            videoView.setMute(true);
        } else {
            Fragment fragment = MatchFragment.this;
            fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (fragment != null && event == Lifecycle.Event.ON_DESTROY) {
                        fragment.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        videoView.start();
                        videoView.setMute(true);
                        fragment.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipEvent) {
        // Delivered on the main thread; only refreshes the deck once the start button has been
        // pressed.
        if (waitingForVip) {
            requestMatchData(true);
        }
    }

    public final void startProgressTimer(long duration) {
        // The bars are scaled to one step per 100 ms; for example 8000 ms gives max 80, both bars
        // full, and 80 ticks plus one before the card is swiped out.
        int max = (int) (duration / 100);
        ((FragmentMatchBinding) binding).leftProgress.setMax(max);
        ((FragmentMatchBinding) binding).rightProgress.setMax(max);
        ((FragmentMatchBinding) binding).leftProgress.setProgress(max);
        ((FragmentMatchBinding) binding).rightProgress.setProgress(max);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // With a match dialog open the bars are left full and no timer is scheduled; the previous
        // timer has already been cancelled above.
        if (matchPending) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final int progress = ((FragmentMatchBinding) binding).leftProgress.getProgress() - 1;
                        if (progress >= 0) {
                            ((FragmentMatchBinding) binding).leftProgress.setProgress(progress);
                            ((FragmentMatchBinding) binding).rightProgress.setProgress(progress);
                        } else {
                            ((FragmentMatchBinding) binding).leftProgress.setProgress(0);
                            ((FragmentMatchBinding) binding).rightProgress.setProgress(0);
                            countdownTimer.cancel();
                            runWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(timerTask, 0, 100);
    }

    /**
     * 显示拒绝遮罩并向左滑出
     */
    public final void showLikeOverlay() {
        // Does nothing if no top card has been bound. swipeAnimating is set so onScroll does not
        // overwrite the overlay alpha during the 500 ms animation. It is called on countdown end
        // and after a replacing search result.
        ViewHolder holder = viewHolders.get(0);
        if (holder != null) {
            swipeAnimating = true;
            holder.passOverlay.setAlpha(.8f);
            holder.likeOverlay.setAlpha(0);
            ((FragmentMatchBinding) binding).swipeView.swipeLeft(500);
        }
    }

    /**
     * 显示喜欢遮罩并向右滑出
     */
    public final void showPassOverlay() {
        // Shows the like overlay at 0.8 and swipes right over 500 ms; it is reached when the
        // like-GIF animation completes, and does nothing if no top card has been bound.
        ViewHolder holder = viewHolders.get(0);
        if (holder != null) {
            swipeAnimating = true;
            holder.passOverlay.setAlpha(0);
            holder.likeOverlay.setAlpha(.8f);
            ((FragmentMatchBinding) binding).swipeView.swipeRight(500);
        }
    }

    /**
     * One per inflated item view, kept as the view's tag; position is rewritten on every bind.
     */
    public static class ViewHolder {

        public int position;
        public ImageView headImage;
        public ImageView nationalFlag;
        public TextView nicknameText;
        public TextView infoText;
        public TextView ageText;

        public MiloVideoView videoView;
        public FrameLayout videoContainer;

        public FrameLayout loadingLayout;
        public GifImageView connectingGif;

        public ImageView headImage2;
        public View passOverlay;
        public View likeOverlay;
        public View passButton;
        public View likeButton;
        public View rootView;

        public ImageView vipIcon;
        public FrameLayout vipLayout;
        public TextView nationalText;
        public GifImageView likeGif;
        public FrameLayout likeLayout;
        public ViewHolder() {
        }
    }

    @Override
    public void onDestroy() {
        // Tear-down: clearing isActive stops the head and icon animation loops, removing handler
        // callbacks cancels pending delayed searches and timer ticks, and HTTP listeners
        // registered under this fragment's toString are dropped.
        super.onDestroy();
        EventBus.getDefault().unregister(MatchFragment.this);
        HttpManager.getInstance().removeListeners(toString());
        isActive = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps the start animations from being launched again on every resume;
        // onDestroy clears it.
        if (!isActive) {
            //按钮动画
            isActive = true;
            // Timing: the start button animates at 500 ms, the head loop starts at 500 ms, and the
            // icon loop starts 1000 ms after the head loop.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMatchAnimation();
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
    public void onScroll(float scrollProgressPercent, float scrollXProgress) {
        // Overlay alpha follows the drag only while no programmatic swipe is running.
        if (swipeAnimating) {
            return;
        }
        ViewHolder holder = viewHolders.get(0);
        if (holder != null) {
            // Negative progress fades in the pass overlay and positive progress the like overlay,
            // each capped at 0.8; for example -0.5 gives pass 0.5 and like 0, while 0.9 gives like
            // 0.8 and pass 0.
            if (scrollXProgress < 0) {
                holder.passOverlay.setAlpha(Math.abs(scrollXProgress) > .8 ? .8f : -scrollXProgress);
            } else {
                holder.passOverlay.setAlpha(0);
            }
            holder.likeOverlay
                    .setAlpha(scrollXProgress > 0 ? (Math.abs(scrollXProgress) > .8 ? .8f : scrollXProgress) : 0);
        }
    }

    @Override
    public void onCardExitEnd(View successView) {
        // Clearing swipeAnimating lets drags update the overlays and like taps work again for the
        // next card.
        swipeCount += 1;
        swipeAnimating = false;
        onSwipeAction(0);
    }

    public final void startMatchAnimation() {
        // The start button animation plays once per launch.
        AnimatorSet matchAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        matchAnim.setTarget(((FragmentMatchBinding) binding).startButton);
        matchAnim.start();
    }

    public final void startHeadAnimation() {
        // Loops by starting a freshly inflated set on each end, as long as isActive is true.
        AnimatorSet matchAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        matchAnim.setTarget(((FragmentMatchBinding) binding).headImage);
        matchAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActive) {
                    startHeadAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        matchAnim.start();
    }

    public final void startIconAnimation() {
        // Uses the same animator resource as the head animation, applied to the icon image and
        // looped the same way.
        AnimatorSet matchAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        matchAnim.setTarget(((FragmentMatchBinding) binding).iconImage);
        matchAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActive) {
                    startIconAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        matchAnim.start();
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // Camera permission is requested on every surface change; once it is granted the
            // preview is stopped and started again, and when it is denied no preview runs.
            PermissionHelper.requestPermissionsFromFragment(MatchFragment.this,
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            cameraPreviewHelper.stopPreview();
                            cameraPreviewHelper.startPreview();
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, "android.permission.CAMERA");
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // The preview is stopped when the surface goes away, so it does not outlive its
            // surface.
            cameraPreviewHelper.stopPreview();
        }
    };

    @Override
    public void onItemClicked(MotionEvent motionEvent, View view, Object o) {

    }

    @Override
    public void removeFirstObjectInAdapter() {
        // The top card is dropped (removeCard notifies the view) and its countdown is stopped; the
        // next countdown starts when the new top card is bound.
        cardAdapter.removeCard(0);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        Logger.d("-----removeFirstObjectInAdapter", swipeCount + "");
    }

    @Override
    public void showSearchResult(List<ContentBean> dataList, boolean isLoadOld) {
        // The isLoadOld flag selects between replacing the deck and appending to it.
        if (isLoadOld) {
            // An empty result shows the empty panel, reports it and counts it in emptyCount; a
            // non-empty result resets the count.
            if (dataList.size() == 0) {
                ((FragmentMatchBinding) binding).startLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).errorLayout.setVisibility(View.GONE);
                ((FragmentMatchBinding) binding).emptyLayout.setVisibility(View.VISIBLE);
                ErrorReport report = new ErrorReport();
                report.page = "MatchFragment";
                report.action = "getMatchingData";
                report.code = 1021;
                report.message = "MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(report);
                emptyCount += 1;
            } else {
                emptyCount = 0;
            }
            // The current top card is kept in front of the new results, the deck is rebuilt, and
            // that card is then swiped out to the left. For example, deck [A, B, C] with results
            // [D, E] becomes [A, D, E], and after A leaves, D is on top.
            ArrayList<ContentBean> exchangeCards = new ArrayList<>();
            ContentBean currentCard = cardAdapter.cards.size() > 0 ? cardAdapter.cards.get(0) : null;
            boolean isCurrent = currentCard != null;
            if (isCurrent) {
                exchangeCards.add(currentCard);
            }
            exchangeCards.addAll(dataList);
            cardAdapter.clearCards();
            cardAdapter.addCards(exchangeCards);
            if (isCurrent) {
                showLikeOverlay();
            }
        } else {
            // A non-replacing result appends to the deck.
            cardAdapter.addCards(dataList);
        }
        ((FragmentMatchBinding) binding).matchingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError(int errorCode, String errorMessage) {

    }

    @Override
    public void showUserError(int errorCode, String errorMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
