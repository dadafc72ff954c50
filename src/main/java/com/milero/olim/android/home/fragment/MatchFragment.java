/*
 * Shows a stack of swipeable match cards, plays the top card's video and runs a progress countdown
 * that swipes the top card left when it runs out. The start button, filter confirm, retry buttons
 * and VIP events call requestMatches, which waits 2000 ms and asks the presenter for cards;
 * showTagResult fills MatchCardAdapter, whose getView binds position 0 as the current card
 * (currentMatch, viewHolders key 0, the videoView field, the countdown). A left or right exit
 * uploads a "pass" or "like" event, and showUploadResult may open a match dialog and then an
 * incoming-call dialog, which pause and later resume the video and countdown. One shared
 * countdownTimer, the swipeAnimating flag and the main-thread handler tie these paths together,
 * and the lifecycle helpers put off playback, swipes and auto-pass until the fragment is RESUMED.
 */
package com.milero.olim.android.home.fragment;

import app.home2.MatchVideoAdapter;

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

import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;

import app.video4.UrlBuilder;

import callback.ResultCallback;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.milero.olim.android.video.util.MiloVideoView;
import com.milero.olim.android.video.util.VideoListItemController;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;

import app.binding.FragmentMatchBinding;

import app.match.ui.DismissListener;
import app.match.ui.FilterPopup;
import app.match.ui.IncomingCallDialog;
import app.match.ui.MatchSuccessDialog;

import event.VipRechargeEvent;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import log.Logger;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.base.mvp.BasePresenterFragment;

import call.CallNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import popup.MoreMenuPopup;

import app.profile.ProfileEditContract;
import app.profile.ProfileEditPresenterImpl;

import app.recommend.RecommendItem;

import app.model.dto.ItemRecord;

import surface.SurfaceHelper;

import ui.permission.PermissionHelper;

import app.crypto.UserManager;

import vip.VipHelper;

/**
 * Acts as the view of the profile-edit presenter, which delivers tag lists, card pages and upload
 * results here, and as the fling listener of the swipe view, which reports scrolls, exits and a
 * nearly empty adapter.
 */
public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, ProfileEditContract.ProfileEditPresenter>
        implements ProfileEditContract.ProfileEditView, SwipeFlingAdapterView.OnFlingListener<ContentBean>, SwipeFlingAdapterView.OnItemClickListener {

    /**
     * Message code that the handler turns into swipeWhenResumed(0).
     */
    public static final int MSG_SWIPE_CARD = 1;
    public SurfaceHelper surfaceHelper;
    public SurfaceHolder surfaceHolder;
    public MiloVideoView videoView;
    public VideoListItemController videoController;
    public UrlBuilder urlBuilder;
    public MatchVideoAdapter videoAdapter;
    /**
     * Request parameters passed to presenter.saveTags; a filter confirm overwrites price, width,
     * name and stock with min age, max age, selected value and gender index, and createBinding
     * sets productHeight 40 and an empty name as the starting values.
     */
    public ProductModel filterParams;
    /**
     * Becomes true only from the start button; until then adapter refills in onAdapterAboutToEmpty
     * and reloads on VIP events are skipped.
     */
    public boolean matchingStarted = false;
    public int cardCount;
    public MatchCardAdapter cardAdapter;
    /**
     * The one Timer used by both countdown methods; each new start cancels the previous one, and
     * card removal, the match dialog and onDestroy cancel it too, so at most one countdown ticks
     * at a time.
     */
    public Timer countdownTimer;
    public FilterPopup filterDialog;
    /**
     * Set on the first onResume and cleared only in onDestroy, so the head animation loops start
     * once and keep restarting themselves until the fragment is destroyed.
     */
    public boolean animationRunning;
    /**
     * True while the match dialogs are up; startProgressCountdown still fills the bars but returns
     * before it creates a timer.
     */
    public boolean countdownBlocked;
    /**
     * Set when the match dialog opens and cleared when the incoming-call dialog closes, so a
     * second successful upload in between opens no new dialog.
     */
    public boolean matchDialogShowing;
    /**
     * The item last bound at adapter position 0; the more menu and card taps use its coverAlt, and
     * both do nothing while it is still null before the first bind.
     */
    public ContentBean currentMatch;
    public static MatchFragment newInstance() {
        return new MatchFragment();
    }

    /**
     * Main-looper handler for every delayed or cross-thread UI step: timer ticks, delayed requests
     * and animation starts all go through it, so onDestroy can drop them all with one
     * removeCallbacksAndMessages(null).
     */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what==MSG_SWIPE_CARD){
                swipeWhenResumed(0);
            }
        }
    };

    /**
     * Drives the camera preview surface: each size change asks for permissions again and restarts
     * surfaceHelper once they are granted, and destroying the surface resets it.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            PermissionHelper.requestPermissionsFromFragment(MatchFragment.this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                }
                @Override
                public void onGranted() {
                    // Reset before start so a surface change while the helper is already running
                    // begins from a clean state.
                    surfaceHelper.reset();
                    surfaceHelper.start();
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
            // Asked for separately with no callback, so its outcome never decides whether the
            // preview starts.
            PermissionHelper.requestPermissionsFromFragment(MatchFragment.this, null, "android.permission.BLUETOOTH_CONNECT");
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.reset();
        }
    };

    public int currentIndex = 0; // 当前展示数组的index
    /**
     * Only page results change it: an empty page adds one, a non-empty page sets it to 0, and
     * requestMatches(true) clears it when its delayed run fires.
     */
    public int emptyCount = 0; // 获取的数据为空次数
    public boolean swipeAnimating = false; // 是否正在执行滑动动画
    /**
     * getView only ever puts key 0, so this map holds just the holder of the top card, which
     * scroll, exit and overlay code read.
     */
    public HashMap<Integer, MatchViewHolder> viewHolders = new HashMap<>();

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
        // Default filter used until the user confirms one in the filter popup.
        this.filterParams = new ProductModel();
        this.filterParams.productHeight = 40;
        this.filterParams.productName = "";
    }

    @Override
    public void initPresenter() {
        new ProfileEditPresenterImpl(this);
        // The tag list comes back in showTags, which requests cards only when its isUpdate flag is
        // true.
        presenter.loadTags(false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Unregistered in onDestroy; VIP recharge events come in through getVipEvent.
        EventBus.getDefault().register(this);
        // 初始化变量
        initSurface();
        initVideoPlayer();
        // Built before the adapter is attached because getView calls urlBuilder for every bound
        // card.
        this.urlBuilder = UrlBuilder.create(context);

        // 初始化滑动卡片
        binding.swipeView.setIsNeedSwipe(true);
        binding.swipeView.setFlingListener(this);
        binding.swipeView.setOnItemClickListener(this);
        this.cardAdapter = new MatchCardAdapter(); // 设置适配器
        binding.swipeView.setAdapter(cardAdapter);

        // Starting state: the card area is visible and the loading, error and empty views are
        // hidden.
        binding.cardContainer.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);

        // 点击提示块
        if (UserManager.getInstance().isTipShown()) {
            binding.tipView.setVisibility(View.GONE);
        } else {
            binding.tipView.setVisibility(View.VISIBLE);
            binding.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.tipView.setVisibility(View.GONE);
                    UserManager.getInstance().setTipShown(true);
                }
            });
        }

        // 设置错误界面重试按钮点击事件
        binding.errorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading and hides everything else, restarts the loading GIF, then asks for
                // a fresh page that replaces the queue except for the old top card.
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.cardContainer.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, gifDrawable, 0xFFFF);
                requestMatches(true); // 重试请求
            }
        });

        // 设置空列表重试按钮点击事件
        binding.emptyRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same recovery as the error retry: loading shown, GIF restarted and a page
                // refresh requested.
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.cardContainer.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, gifDrawable, 0xFFFF);
                requestMatches(true); // 重试请求
            }
        });

        // 点击开始按钮开始搜索配对
        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the cards and shows the loading GIF, and marks matching as started, which
                // also turns on automatic refills and VIP-triggered reloads.
                binding.cardContainer.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, gifDrawable, 0xFFFF);
                binding.loadingView.setVisibility(View.VISIBLE);
                matchingStarted =true;
                requestMatches(true); // 页面刷新的请求
            }
        });

        // 点击更多弹出菜单
        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound top card there is no id to pass, so the tap does nothing.
                if (currentMatch != null) {
                    MoreMenuPopup popup = new MoreMenuPopup(getActivity(), currentMatch.coverAlt, 4);
                    popup.show(binding.root, true);
                }
            }
        });

        // 点击筛选按钮打开弹窗
        this.filterDialog = new FilterPopup(getContext());
        this.filterDialog.setFilterListener(new FilterPopup.FilterListener() {
            @Override
            public void onConfirm(String selectedValue, int minAge, int maxAge, int selectedGenderIndex) {
                // 请求用户信息
                MemberInfoManager.getInstance().requestMemberInfo(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag flag) {
                        // minAge goes to productPrice, maxAge to productWidth, the selected value
                        // to productName and the gender index to productStock. These are applied
                        // and reloaded only when flag.enabled. Otherwise the VIP page type "6"
                        // opens and the dialog reverts. A failure also reverts, and the dialog is
                        // dismissed on every path.
                        if (flag.enabled) {
                            filterParams.productPrice = minAge;
                            filterParams.productWidth = maxAge;
                            filterParams.productName = selectedValue;
                            filterParams.productStock = selectedGenderIndex;
                            // Saved only after the new values are applied, so a later cancel or
                            // failure restores this accepted selection.
                            filterDialog.saveState();
                            requestMatches(true);
                        } else {
                            VipActivity.startWithType(getContext(), "6");
                            // 恢复保存的状态
                            filterDialog.restoreState();
                        }
                        filterDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 恢复保存的状态
                        filterDialog.restoreState();
                        filterDialog.dismiss();
                    }
                });
            }

            @Override
            public void onClose() {
                // 恢复保存的状态
                filterDialog.restoreState();
                filterDialog.dismiss();
            }
        });
        this.binding.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens at the top of the root view with no offset.
                filterDialog.showAtLocation(binding.root, Gravity.TOP, 0, 0);
            }
        });

        // 点击卡片跳转到用户信息页面
        binding.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(MotionEvent event, View view, Object dataObject) {
                // Opens the profile of currentMatch, the item bound at position 0, not the clicked
                // dataObject.
                if (currentMatch != null) {
                    PersonalInfoActivity.start(getContext(), currentMatch.coverAlt);
                }
            }
        });
    }

    @Override
    public void showLoadError(int code, String error) {
    }

    @Override
    public void showTagResult(List<ContentBean> newCards, boolean page) {
        if (page) {
            int newCount = newCards.size();
            // An empty refresh shows the empty view, posts a report record and counts toward the
            // limit that stops refills in onAdapterAboutToEmpty.
            if (newCount == 0) {
                binding.cardContainer.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                ItemRecord report = new ItemRecord();
                report.kind="MatchFragment";
                report.value="getMatchingData";
                report.rank=1021;
                report.detail="MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(report);
                emptyCount++;
            } else {
                emptyCount = 0;
            }
            // 合并当前卡片到队列
            List<ContentBean> newList = new ArrayList<>();
            boolean needHideBg = false;
            if (cardAdapter.items.size() > 0) {
                ContentBean oldTopCard = cardAdapter.items.get(0);
                if (oldTopCard != null) {
                    // Only a real old top card triggers the automatic left swipe after the merge.
                    needHideBg = true;
                    newList.add(oldTopCard);// 如果旧列表存在第一个，移动到新列表第一个
                }
            }
            newList.addAll(newCards);// 添加新数据
            // 更新数据
            cardAdapter.clear();
            cardAdapter.addAll(newList);
            if (needHideBg) {
                showLikeOverlay();
            }
        } else {
            cardAdapter.addAll(newCards);
        }
        // Loading is hidden on every path, including after an empty page has already shown the
        // empty view.
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showTagError(int code, String error) {
        // A failed card request swaps every other state view for the error view, whose retry
        // button asks again.
        binding.errorView.setVisibility(View.VISIBLE);
        binding.cardContainer.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showUploadResult(WrapperBean wrapperBean, ContentBean concatMeta) {
        // Only successful uploads are handled, and nothing happens while a match dialog is already
        // open.
        if (wrapperBean.success) {
            if (matchDialogShowing) return;
            // When notifyEnabled is set, a non-VIP user is sent to the recommended item built from
            // the meta fields, a VIP user gets nothing, and in both cases the match dialog is
            // skipped.
            if (wrapperBean.meta.notifyEnabled) {
                if (!VipHelper.VipManager.getInstance().isVip()) {
                    RecommendItem recommendItem= new RecommendItem();
                    recommendItem.title=wrapperBean.meta.title;
                    recommendItem.description=wrapperBean.meta.description;
                    recommendItem.iconUrl=wrapperBean.meta.iconUrl;
                    recommendItem.linkUrl=wrapperBean.meta.linkUrl;
                    CallNavigator.navigate(getActivity(),recommendItem);
                }
                return;
            }
            // Stops the countdown and the top card's video for as long as both dialogs are up; the
            // incoming-call dialog's dismiss listener undoes all of this.
            countdownBlocked = true;  // 对话框显示期间暂停倒计时
            matchDialogShowing = true;  // 标记对话框已展示，防止重复弹出
            // 取消计时器
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // 停止当前视频播放
            videoView.pause();
            // 显示匹配对话框
            MatchSuccessDialog successDialog = new MatchSuccessDialog();
            successDialog.avatarUrl = wrapperBean.meta.coverUrl;
            successDialog.dismissListener = new DismissListener() {
                @Override
                public void onDismiss() {
                    // 对话框关闭后显示下一个弹窗
                    IncomingCallDialog incomingCallDialog = IncomingCallDialog.newInstance();
                    incomingCallDialog.setCaller(wrapperBean.meta);
                    incomingCallDialog.setCallback(new IncomingCallDialog.CallActionListener() {
                        @Override
                        public void onReject() {

                        }

                        @Override
                        public void onAccept() {
                            // On accept, a false vibrateEnabled opens VIP page type "3" and stops
                            // there; otherwise a false soundEnabled opens the diamonds page, and
                            // with both true nothing opens.
                            if (!wrapperBean.meta.vibrateEnabled) {
                                VipActivity.startWithType(getContext(), "3");
                                return;
                            }
                            if (!wrapperBean.meta.soundEnabled) {
                                DiamondsActivity.start(getContext());
                            }
                        }
                    });
                    incomingCallDialog.show(getChildFragmentManager(), "showMatchSuccessDialog");
                    incomingCallDialog.setDismissListener(new DismissListener() {
                        @Override
                        public void onDismiss() {
                            matchDialogShowing = false;
                            countdownBlocked = false;
                            videoView.start();  // 重新开始播放
                            videoView.setMute(true);
                            // startCountdownTimer does not refill the bars, so the countdown goes
                            // on from the progress it had when the dialog opened.
                            startCountdownTimer();  // 恢复计时器
                        }
                    });
                }
            };
            successDialog.show(getChildFragmentManager(), "showMatchConnectDialog");
        }
    }

    @Override
    public void showUploadError(int errorCode, String errorMsg) {
    }

    @Override
    public void prepareVideo() {
        // videoView is null only if initVideoPlayer has not run; once the top card is bound it
        // refers to that card's player.
        if (videoView != null) {
            videoView.prepare();
            videoView.setMute(true);
        }
    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }


    @Override
    public void showTags(List<CountryInfo> countryInfoList, boolean isUpdate) {
        String userid = UserManager.getInstance().getUserId();
        for (CountryInfo countryInfo : countryInfoList) {
            if (countryInfo.countryNum.equals(userid)) {

            }
        }
        // The country options go into the filter popup; with isUpdate the cards are fetched as an
        // appended page, which does not reset emptyCount.
        filterDialog.addAllOption(countryInfoList);
        if (isUpdate) {
            requestMatches(false);
        }
    }

    public final void initSurface() {
        this.surfaceHolder = binding.surfaceView.getHolder();
        // The preview is sized 94 by 127 dp, the same base size getView uses for the card video
        // container.
        this.surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView,
                DensityUtil.dpToPx(getContext(), 94), DensityUtil.dpToPx(getContext(), 127));
        this.surfaceHolder.addCallback(this.surfaceCallback);
    }

    public final void initVideoPlayer() {
        // A starting player that getView replaces with the top card's own video view, so later
        // pause, prepare and resume calls act on the visible card.
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dpToPx(context, 10));
        videoView.setScreenScaleType(MiloVideoView.SCREEN_SCALE_CENTER_CROP);
        this.videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    @Override
    public void onItemClick(MotionEvent event, View v, Object dataObject) {

    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        ConcatLogHelper.logConcat("",itemsInAdapter,"-----onAdapterAboutToEmpty1");
        // Example: with matching started, 2 cards left and emptyCount 0, more cards are appended;
        // once four empty refreshes in a row push emptyCount to 4, refills stop until a page
        // refresh clears it.
        if (matchingStarted && itemsInAdapter <= 3 && emptyCount <= 3) {
            requestMatches(false);
        }
        // If an empty result has been seen and the stack is now empty, the empty view and a report
        // are posted to the main thread instead of waiting for more cards.
        if (emptyCount != 0 && itemsInAdapter == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.errorView.setVisibility(View.GONE);
                    binding.cardContainer.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    ItemRecord report = new ItemRecord();
                    report.kind="MatchFragment";
                    report.value="swipeEmpty";
                    report.rank=1021;report.detail="MatchData swipe to empty";
                    ChatRequestHelper.postRequest(report);
                }
            });
        }
    }
    @Override
    public void removeFirstObjectInAdapter() {
        // removeAt ignores an index outside the list, so a call on an empty adapter removes
        // nothing.
        cardAdapter.removeAt(0);

        // Stops the removed card's countdown so it cannot expire and auto-swipe the next card.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        Logger.log("-----removeFirstObjectInAdapter", "" + currentIndex);
    }

    /**
     * Runs showLikeOverlay now if RESUMED; otherwise a one-shot observer runs it at the next
     * ON_RESUME, or removes itself on ON_DESTROY without running it, so a countdown that ends in
     * the background is applied when the user comes back.
     */
    public final void runWhenResumed() {
        Lifecycle.State currentState = getLifecycle().getCurrentState();
        if (currentState == Lifecycle.State.RESUMED) {
            showLikeOverlay();
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment.this.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        showLikeOverlay();
                        MatchFragment.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Every call queues its own request 2000 ms later, so repeated taps send repeated requests,
     * and onDestroy drops any that have not run yet. Example: the start button leads, 2 s later,
     * to presenter.saveTags(filterParams, true) with emptyCount set to 0.
     */
    public final void requestMatches(final boolean page) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page) {
                    emptyCount =0;
                }
                presenter.saveTags(filterParams, page);
            }
        }, 2000);
    }

    /**
     * A 100-step scale; startCountdownTimer going down from full takes about 100 ticks of 100 ms,
     * roughly 10 s.
     */
    public final void resetProgressBarsToFull() {
        binding.progressTop.setMax(100);
        binding.progressBottom.setMax(100);
        binding.progressTop.setProgress(100);
        binding.progressBottom.setProgress(100);
    }

    /**
     * Counts down from the bars' current progress without changing their maximum, so it resumes a
     * paused countdown. Example: progress 30 runs out about 3 s later, then the top card is passed
     * through runWhenResumed.
     */
    public final void startCountdownTimer() {
        // 取消已有的计时器
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread does not touch the views itself; each tick is posted to the
                // main-thread handler so the ProgressBars are changed there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 确保不会越界
                        int progress = binding.progressTop.getProgress() - 1;
                        if (progress >= 0) {
                            binding.progressTop.setProgress(progress);
                            binding.progressBottom.setProgress(progress);
                        } else {
                            binding.progressTop.setProgress(0);
                            binding.progressBottom.setProgress(0);

                            countdownTimer.cancel();// 计时结束
                            // When time runs out the top card is passed automatically, but only
                            // once the fragment is resumed.
                            runWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(timerTask, 0, 100);  // 每 100ms 执行一次
    }

    /**
     * Each run reloads the animator from resources and, when it ends, starts a fresh copy as long
     * as animationRunning is still true; onDestroy clears the flag so the loop stops after the
     * current pass.
     */
    public final void startHeadAnimationLoop() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animator.setTarget(binding.headView);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 如果fragment还在显示，继续循环
                if (animationRunning) {
                    startHeadAnimationLoop();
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
     * Same loop on the second head view; onResume starts it 1000 ms after the first so the two are
     * out of step.
     */
    public final void startSecondHeadAnimationLoop() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animator.setTarget(binding.secondHeadView);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationRunning) {
                    startSecondHeadAnimationLoop();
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
     * Played once per first resume on the start button, with no listener and no repeat.
     */
    public final void startStartAnimationOnce() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        animator.setTarget(binding.startButton);
        animator.start();
    }

    /**
     * Same defer-until-resumed pattern as runWhenResumed, here calling swipeCard with the given
     * flag.
     */
    public final void swipeWhenResumed(final int flag) {
        Lifecycle.State currentState = getLifecycle().getCurrentState();
        if (currentState == Lifecycle.State.RESUMED) {
            swipeCard(flag);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment.this.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        swipeCard(flag);
                        MatchFragment.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void swipeCard(int flag) {

    }

    /**
     * Starts muted playback now if RESUMED, otherwise at the next ON_RESUME through a one-shot
     * observer that also removes itself on ON_DESTROY, so a card bound in the background does not
     * play audio or video until it is visible.
     */
    public final void playVideoWhenResumedDirect(final MiloVideoView video) {
        Lifecycle.State currentState = getLifecycle().getCurrentState();
        if (currentState == Lifecycle.State.RESUMED) {
            video.start();
            video.setMute(true);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment.this.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        video.start();
                        video.setMute(true);
                        MatchFragment.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The EventBus, HttpManager listeners keyed by toString, animation loops, countdown timer,
        // pending handler work and the current player are all released here, in that order.
        EventBus.getDefault().unregister(this);
        HttpManager.getInstance().removeListeners(this.toString());
        animationRunning = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Drops queued delayed requests, animation starts and any posted countdown ticks, so none
        // run on a destroyed view.
        handler.removeCallbacksAndMessages(null);
        // 释放资源
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // animationRunning stays true after the first resume, so later resumes do not start a
        // second set of loops. The start animation and the first head loop begin 500 ms after
        // resume, the second head loop at about 1500 ms.
        if (!animationRunning) {
            animationRunning = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 播放 Start 动画
                    startStartAnimationOnce();
                }
            }, 500); // 延迟 500ms
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHeadAnimationLoop();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSecondHeadAnimationLoop();
                        }
                    }, 1000);
                }
            }, 500); // 延迟 500ms
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // A VIP recharge reloads a fresh page, but only after matching has been started.
        if (matchingStarted) {
            requestMatches(true);
        }
    }

    @Override
    public void onLeftCardExit(ContentBean dataObject) {
        // pass
        resetProgressBarsToFull();
        // Releases the exiting top card's player before the next card is bound.
        MatchViewHolder viewHolder = viewHolders.get(0);
        if (viewHolder != null) {
            viewHolder.videoView.release();
        }
        // The pass event carries the card's createdText and expireTime; the presenter's reply
        // comes back in showUploadResult.
        EventModel eventMetaBean = new EventModel();
        eventMetaBean.eventId = "pass";
        eventMetaBean.eventName = dataObject.createdText;
        eventMetaBean.eventTime = dataObject.expireTime;
        presenter.uploadProfile(eventMetaBean, dataObject);
    }

    @Override
    public void onRightCardExit(ContentBean dataObject) {
        // like
        resetProgressBarsToFull();
        MatchViewHolder viewHolder = viewHolders.get(0);
        if (viewHolder != null) {
            viewHolder.videoView.release();
        }
        // Identical to the left exit apart from the event id "like", so either swipe direction can
        // lead to the match dialog.
        EventModel eventMetaBean = new EventModel();
        eventMetaBean.eventId = "like";
        eventMetaBean.eventName = dataObject.createdText;
        eventMetaBean.eventTime = dataObject.expireTime;
        presenter.uploadProfile(eventMetaBean, dataObject);
    }

    @Override
    public void onScroll(float scrollProgressPercent, float fraction) {
        // Ignored while showLikeOverlay or showPassOverlayFull drives the swipe, so the alpha they
        // set is not overwritten.
        if (swipeAnimating) return;
        MatchViewHolder firstViewHolder = viewHolders.get(0);
        if (firstViewHolder == null) return;
        //  passLayer 和 likeLayer 的最大透明度
        float maxAlpha = 0.8f;
        // Left drag shows the pass layer and right drag the like layer, each capped at 0.8.
        // Example: fraction -0.5 gives pass 0.5 and like 0; fraction 0.9 gives like 0.8; fraction
        // 0 goes to the right branch and sets both to 0.
        if (fraction < 0) {
            // 向左滑动，显示 passLayer
            float alpha = Math.abs(fraction) > 0.8 ? maxAlpha : -fraction;
            // 设置 passLayer 透明度
            firstViewHolder.passLayer.setAlpha(alpha);
            // 隐藏 likeLayer
            firstViewHolder.likeLayer.setAlpha(0f);
        } else {
            // 向右滑动，显示 likeLayer
            float alpha = Math.abs(fraction) > 0.8 ? maxAlpha : fraction;
            // 设置 likeLayer 透明度
            firstViewHolder.likeLayer.setAlpha(alpha);
            // 隐藏 passLayer
            firstViewHolder.passLayer.setAlpha(0f);
        }
    }

    @Override
    public void onCardExitEnd(View view) {
        // currentIndex is only used in the removal log; clearing swipeAnimating lets drag overlays
        // respond again for the next card.
        currentIndex++;
        swipeAnimating = false;
        swipeCard(0);
    }

    /**
     * Uses one 100 ms tick per step, so the bars drain in about the given time. Example: 8000 ms
     * gives max 80, the tick at 7900 ms reaches 0 and the one at 8000 ms ends it; a duration under
     * 100 ms gives max 0 and ends on the first tick.
     */
    public final void startProgressCountdown(long times) {
        int step = (int) (times / 100);
        binding.progressTop.setMax(step);
        binding.progressBottom.setMax(step);
        binding.progressTop.setProgress(step);
        binding.progressBottom.setProgress(step);
        // 取消已有的计时器
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The bars are refilled for the new card even while blocked, so startCountdownTimer later
        // resumes from that full value.
        if (countdownBlocked) {
            return;
        }
        // 创建一个新的计时器
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 从 ProgressBar 中获取当前的进度
                        int progress = binding.progressTop.getProgress() - 1;
                        if (progress >= 0) {
                            // 更新 ProgressBar 进度
                            binding.progressTop.setProgress(progress);
                            binding.progressBottom.setProgress(progress);
                        } else {
                            binding.progressTop.setProgress(0);
                            binding.progressBottom.setProgress(0);
                            countdownTimer.cancel();// 计时结束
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
     * Shows the pass layer at 0.8 on the top card and flings it left over 500 ms; this is the
     * automatic pass used when a countdown ends and after a page refresh. swipeAnimating stays
     * true until onCardExitEnd.
     */
    public final void showLikeOverlay() {
        MatchViewHolder viewHolder = viewHolders.get(0);
        if (viewHolder == null) {
            return;
        }
        swipeAnimating = true;
        viewHolder.passLayer.setAlpha(0.8f);
        viewHolder.likeLayer.setAlpha(0f);
        binding.swipeView.swipeLeft(500);
    }

    /**
     * The like counterpart: like layer at 0.8 and a 500 ms right fling, started when the heart
     * overlay GIF finishes.
     */
    public final void showPassOverlayFull() {
        MatchViewHolder viewHolder = viewHolders.get(0);
        if (viewHolder == null) {
            return;
        }
        swipeAnimating = true;
        viewHolder.passLayer.setAlpha(0f);
        viewHolder.likeLayer.setAlpha(0.8f);
        binding.swipeView.swipeRight(500);
    }

    /**
     * Adapter over items, where index 0 is always the top, visible card; getView at position 0
     * also updates the fragment's current-card state.
     */
    public class MatchCardAdapter extends BaseAdapter {
        public ArrayList<ContentBean> items = new ArrayList<>();

        public void addFirst(ContentBean object) {
            items.add(0, object);
        }

        /**
         * A notify is sent only when the list was empty before; cards appended to a non-empty list
         * reach the swipe view at the next notify from removeAt or clear.
         */
        public void addAll(Collection<ContentBean> collection) {
            if (isEmpty()) {
                items.addAll(collection);
                notifyDataSetChanged();
            } else {
                items.addAll(collection);
            }
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        public void removeAt(int index) {
            if (index <= -1 || index >= items.size()) return;
            items.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ContentBean getItem(int position) {
            // Returns null for an empty list; a position outside a non-empty list still throws
            // from ArrayList.get.
            if (items == null || items.size() == 0) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Equals 127 / 94, the height-to-width ratio of the base video container used in getView.
         */
        public float ratioThreshold = 1.3510638F;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatchViewHolder holder;
            View itemView;
            // Views are looked up once per inflated item and the holder is kept in the view's tag,
            // so recycled views skip the lookups.
            if (convertView == null) {
                itemView = ViewInflater.inflateView(parent, R.layout.item_match, parent, false);

                holder = new MatchViewHolder();
                holder.headImage = itemView.findViewById(R.id.iv_head_match);
                holder.nationalFlag = itemView.findViewById(R.id.iv_national);
                holder.nicknameView = itemView.findViewById(R.id.tv_nickname);
                holder.ageView = itemView.findViewById(R.id.tv_age);
                holder.infoView = itemView.findViewById(R.id.tv_info);
                holder.containerLayout = itemView.findViewById(R.id.container);
                holder.videoView = itemView.findViewById(R.id.videoView);
                holder.passLayer = itemView.findViewById(R.id.rl_pass);
                holder.likeLayer = itemView.findViewById(R.id.rl_like);
                holder.passView = itemView.findViewById(R.id.v_pass);
                holder.likeView = itemView.findViewById(R.id.v_like);
                holder.videoView.setCornner(DensityUtil.dpToPx(getContext(), 10));
                holder.loadingLayout = itemView.findViewById(R.id.fl_loading);
                holder.connectingGif = itemView.findViewById(R.id.iv_connectting);
                holder.blurHead = itemView.findViewById(R.id.iv_head_match2);
                holder.likeGif = itemView.findViewById(R.id.iv_like);
                holder.likeLayout = itemView.findViewById(R.id.fl_like);
                holder.vipIcon = itemView.findViewById(R.id.iv_vip);
                holder.vipLayout = itemView.findViewById(R.id.fl_vip);
                holder.nationalView = itemView.findViewById(R.id.tv_national);
                holder.videoView.setScreenScaleType(MiloVideoView.SCREEN_SCALE_CENTER_CROP);
                itemView.setTag(holder); // setTag为view绑定特定的数据
            } else {
                itemView = convertView;
                holder = (MatchViewHolder) itemView.getTag();
            }
            holder.position = position;
            final ContentBean item = items.get(position);
            // Every bound card with a share URL is preloaded with its position, not just the top
            // one.
            if (item.shareUrl != null) {
                urlBuilder.preload(item.shareUrl, position);
            }
            ImageLoader.loadImage(MatchFragment.this, item.tagList, holder.headImage, -1, -1);
            ImageLoader.loadFlag(MatchFragment.this, item.footer, holder.nationalFlag);
            ImageLoader.loadRoundedImage(getActivity(), R.mipmap.bg_match_connect, holder.blurHead,
                    R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dpToPx(getContext(), 10));
            ImageLoader.loadRoundedImage(getActivity(), R.mipmap.bg_match_connect,
                    holder.vipIcon, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dpToPx(getContext(), 10));

            // 预设定视频容器宽高（基础宽高）
            int containerWidth = DensityUtil.dpToPx(getContext(), 94);
            int containerHeight = DensityUtil.dpToPx(getContext(), 127);
            // 声明期望宽高的动态变量
            int desiredWidth = containerWidth;
            int desiredHeight = containerHeight;
            // Missing sizes default to 1280 wide and 720 high, a landscape frame.
            int videoH = item.height > 0 ? item.height : 720;
            int videoW = item.width > 0 ? item.width : 1280;
            // 调整宽高逻辑：确保适配视频比例
            float ratio = 1.0F * videoW / videoH;
            if (ratio > ratioThreshold) {
                // 如果视频宽高比大于默认比例，调整高度以适应屏幕宽度
                desiredHeight = (int) (desiredWidth * ratio);
            } else {
                // 如果视频宽高比小于等于默认比例，调整宽度以适应屏幕高度
                desiredWidth = (int) (1 / ratio * desiredHeight);
            }
            holder.videoView.width = desiredWidth;
            holder.videoView.height = desiredHeight;
            holder.nicknameView.setText(item.body);
            TextViewUtils.appendAndSetText(new StringBuilder(), item.rank, "", holder.ageView);
            holder.infoView.setText(item.extra);
            holder.itemView = itemView;
            //初始为静音
            holder.videoView.setMute(true);
            holder.nationalView.setText(item.reviewer);
            // Only the card at position 0 becomes the one that menus, card taps and the dialogs
            // act on.
            if (position == 0) {
                currentMatch = item;
            }
            final MatchViewHolder holderRef = holder;
            // liked belongs to this listener, and a new listener is made on each bind, so the tap
            // works once per bind. Taps during a swipe animation are ignored. The fragment-level
            // heart GIF plays once at 1.5× speed; when it completes, the overlay hides and the
            // card is swiped right. The card's own like GIF is then removed from its layout, and
            // put back when the view is bound again.
            if (holder.likeGif.getParent() == null) {
                holder.likeLayout.addView(holder.likeGif);
            }
            holder.likeGif.setOnClickListener(new View.OnClickListener() {
                boolean liked = false;

                @Override
                public void onClick(View v) {
                    if (!liked && !swipeAnimating) {
                        liked = true;
                        // 播放心形动画
                        GifDrawable overlayDrawable = (GifDrawable) binding.likeGif.getDrawable();
                        overlayDrawable.seekTo(0);
                        overlayDrawable.setSpeed(1.5f);
                        //只播放1次
                        overlayDrawable.setLoopCount(1);
                        overlayDrawable.start();
                        overlayDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                overlayDrawable.removeAnimationListener(this);
                                // 动画结束后隐藏 likeOverlay
                                binding.likeOverlay.setVisibility(View.GONE);
                                showPassOverlayFull();
                            }
                        });
                        binding.likeOverlay.setVisibility(View.VISIBLE);
                        // 删除 likeGif 避免残留
                        holderRef.likeLayout.removeView(holderRef.likeGif);
                    }
                }
            });
            holder.vipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipActivity.startWithType(getContext(), "3");
                }
            });

            // The card's own like GIF restarts on every bind.
            GifDrawable likeDrawable = (GifDrawable) holder.likeGif.getDrawable();
            likeDrawable.setLoopCount(65535);
            likeDrawable.start();
            // Puts the loading cover back if an earlier play of this recycled view removed it.
            if (holder.loadingLayout.getParent() == null) {
                holder.containerLayout.addView(holder.loadingLayout);
            }
            // Only an unpublished top card plays video: the cached URL is set, the bars refilled,
            // and playback starts muted once the fragment is resumed. The first PLAYING state
            // starts a countdown as long as the video, and the first ERROR an 8000 ms one, so each
            // bind starts its countdown once.
            if (position == 0 && !item.published) {
                holder.vipLayout.setVisibility(View.GONE);
                String videoUrl = urlBuilder.getCachedUrl(item.shareUrl);
                holder.videoView.setScreenScaleType(MiloVideoView.SCREEN_SCALE_CENTER_CROP);
                holder.videoView.setUrl(videoUrl);
                holder.videoView.setMute(true);
                resetProgressBarsToFull();
                playVideoWhenResumedDirect(holder.videoView);
                holder.videoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    boolean started = false;

                    @Override
                    public void onPlayStateChanged(int playState) {
                        ConcatLogHelper.logConcat("", playState, "getView-onPlayStateChanged");
                        switch (playState) {
                            case MiloVideoView.STATE_ERROR:
                                if (!started) {
                                    started = true;
                                    startProgressCountdown(8000);
                                }
                                break;
                            case MiloVideoView.STATE_PLAYING:
                                if (!this.started) {
                                    this.started = true;
                                    startProgressCountdown(holderRef.videoView.getDuration());
                                    holderRef.videoView.play();
                                }
                                // The loading cover is removed from the layout rather than hidden,
                                // so later calls find it already gone; the next bind puts it back.
                                holderRef.containerLayout.removeView(holderRef.loadingLayout);
                                break;
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        ConcatLogHelper.logConcat("", playerState, "getView-onPlayerStateChanged");
                    }
                });
                // From here on, pause, prepare and the dialog resume act on this card's player.
                videoView = holderRef.videoView;
            } else {
                // Cards that are not the playing top card keep no player running.
                holder.videoView.release();
                // Published cards show the VIP layer; on top they start an 8000 ms countdown.
                // startProgressCountdown replaces the one shared timer, so only the top card
                // starts it.
                if (item.published) {
                    holder.vipLayout.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        startProgressCountdown(8000);
                    }
                }else{
                    holder.vipLayout.setVisibility(View.GONE);
                }
            }
            // 重置的透明度
            holder.passLayer.setAlpha(0f);
            holder.likeLayer.setAlpha(0f);
            if (position == 0) {
                viewHolders.put(position, holder);
            }
            return itemView;
        }
    }

    /**
     * Holds the views of one inflated card, stored in the item view's tag and refilled on each
     * bind; position is the adapter position it was last bound to.
     */
    public static class MatchViewHolder {
        public int position;
        public ImageView nationalFlag;
        public ImageView vipIcon;
        public View itemView;
        public ImageView headImage;
        public TextView ageView;
        public TextView nicknameView;
        public TextView infoView;
        public FrameLayout containerLayout;
        public MiloVideoView videoView;
        public FrameLayout vipLayout;
        public FrameLayout likeLayout;
        public View likeLayer;
        public View passLayer;
        public FrameLayout loadingLayout;
        public ImageView blurHead;
        public View likeView;
        public View passView;
        public GifImageView likeGif;
        public GifImageView connectingGif;
        public TextView nationalView;
    }
}
