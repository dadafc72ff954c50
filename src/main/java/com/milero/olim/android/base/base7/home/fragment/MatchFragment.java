/*
 * Shows a swipeable stack of match cards loaded by the presenter, and treats index 0 of
 * MatchAdapter as the top card. Only the top card plays its muted video and has its holder cached.
 * A Timer ticking every 100 ms drains two progress bars and passes the card with a left swipe when
 * they run out. Left and right exits report "pass" or "like" through the presenter. A successful
 * showDetail stops the countdown and opens an AvatarDialog, which chains through
 * MatchDismissHandler and ResumePlaybackListener back to playback. The public flags cardLocked,
 * matchInProgress and connectDialogShowing coordinate these paths.
 */
package com.milero.olim.android.base.base7.home.fragment;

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
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;
import com.milero.olim.android.base.base7.video.util.MiloVideoView;
import com.milero.olim.android.base.base7.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.base.mvp.BasePresenterFragment;
import app.social2.DetailContract;
import app.social2.DetailPresenterImpl;
import app.binding.FragmentMatchBinding;
import app.player2.PlayUrlProvider;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;
import app.model.dto.ItemRecord;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import callback.ResultCallback;
import personal.MatchVideoAdapter;
import ui.dialog.AvatarDialog;
import ui.dialog.RangeFilterPopup;
import ui.permission.PermissionHelper;
import camera.SurfaceHelper;
import image.ImageLoader;
import recommend.RecommendItem;
import navigator.CallNavigator;
import vip.VipHelper;
import logging.Logger;
import event.VipRechargeEvent;
import popup.ReportPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the detail presenter's view and as the fling listener of binding.cardStack. The
 * stack's callbacks (onScroll, the card-exit methods, onCardRemoved and onAdapterAboutToEmpty)
 * drive the whole swipe flow.
 */
public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding,DetailContract.DetailPresenter> implements DetailContract.DetailView, SwipeFlingAdapterView.FlingListener<ContentBean>, SwipeFlingAdapterView.OnItemClickListener{

    /**
     * Set when showDetail opens the connect dialog, and cleared only by ResumePlaybackListener.
     * While it is true, further successful showDetail calls return at once.
     */
    public boolean connectDialogShowing;
    /**
     * The query passed to every loadGroups call. It is built in inflateBinding, and the filter
     * popup updates it only after the member check passes.
     */
    public ProductModel matchRequest;
    public PlayUrlProvider matchHelper;
    /**
     * Starts as the standalone player from initVideoPlayer. getView replaces it with the top
     * card's player whenever it binds an unpublished card at position 0. showDetail, pauseVideo
     * and ResumePlaybackListener act on whichever player is current.
     */
    public MiloVideoView videoView;
    /**
     * Set on the first onResume and cleared only in onDestroy. It gates the one-time start
     * animations and keeps both head animations re-looping.
     */
    public boolean resumed;
    /**
     * The only message mainHandler handles; it is routed to handleSwipeIndexWhenResumed(0).
     */
    public static final int MSG_REFRESH = 1;
    /**
     * Set by showDetail and cleared by ResumePlaybackListener. While it is set,
     * startProgressTimerWithDuration still resets the bars but schedules no timer, so a card bound
     * during the dialog gets no countdown.
     */
    public boolean matchInProgress;
    /**
     * The item last bound at position 0. The share button and card taps use its coverAlt, and both
     * do nothing while it is null.
     */
    public ContentBean currentMatch;
    /**
     * The filter popup opened by filterButton. showFriends fills its tags, and its confirm
     * callback rewrites matchRequest. The card view itself is binding.cardStack.
     */
    public RangeFilterPopup cardStack;
    /**
     * Set by startButton and never cleared in this class. While it is set, VIP recharge events
     * reload the deck and onAdapterAboutToEmpty may fetch more cards.
     */
    public boolean waitingForVip = false;
    public MatchVideoAdapter sessionManager;
    public VideoListItemController videoController;
    public SurfaceHelper cameraPreview;
    /**
     * The countdown shared by startProgressTimer and startProgressTimerWithDuration. Each start
     * cancels the previous timer, and showDetail, onCardRemoved and onDestroy also cancel it.
     */
    public Timer progressTimer;
    public SurfaceHolder surfaceHolder;
    public MatchAdapter matchAdapter ;
    public int retryCount;

    /**
     * Cached child views of one card, stored as the view's tag so that a recycled view skips the
     * findViewById lookups. position is the adapter index it was last bound to.
     */
    public static class ItemHolder {
        public FrameLayout likeContainer;
        public GifImageView likeGif;
        public ImageView headImage2;
        public FrameLayout loadingContainer;
        public GifImageView connectingGif;
        public ImageView vipIcon;
        public FrameLayout vipContainer;
        public ImageView headImage;
        public TextView ageView;
        public TextView infoView;
        public FrameLayout videoContainer;
        public TextView nicknameView;
        public ImageView nationalFlag;
        public TextView nationalView;
        public View itemView;
        public View passOverlay;
        public View likeOverlay;
        public int position;
        public MiloVideoView videoPlayer;
        public View passMask;
        public View likeMask;
    }

    /**
     * Backs binding.cardStack. Only position 0 starts video or a countdown, sets currentMatch and
     * enters holderCache.
     */
    public class MatchAdapter extends BaseAdapter {

        /**
         * Equals 127/94, the height-to-width ratio of the 94x127 dp video box sized in getView.
         */
        public float aspectRatio = 1.3510638F;
        public ArrayList<ContentBean> items = new ArrayList<>();

        /**
         * Notifies only when the list was empty before the add. Appending to a non-empty list
         * sends no notification, which is why showGroups' refresh path calls clearItems first.
         */
        public void addItems(Collection<ContentBean> list) {
            if (isEmpty()) {
                items.addAll(list);
                notifyDataSetChanged();
            }else {
                items.addAll(list);
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for an empty list, but an out-of-range index on a non-empty list still
         * throws.
         */
        @Override
        public ContentBean getItem(int position) {
            if (this.items != null && this.items.size() != 0) {
                return this.items.get(position);
            }
            return null;
        }

        /**
         * Out-of-range indexes, including any index on an empty list, are ignored.
         */
        public void removeItem(int index) {
            if (index > -1 && index < this.items.size()) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }

        /**
         * Inserts at the top without notifying the view.
         */
        public void addItemFirst(ContentBean item) {
            items.add(0, item);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2;
            ItemHolder viewHolder;
            // New views are inflated and get a holder once. Recycled views reuse the holder from
            // their tag.
            if (view == null) {
                view2 = ViewInflater.inflateView(viewGroup, R.layout.item_match, viewGroup, false);
                viewHolder = new ItemHolder();
                viewHolder.headImage = (ImageView) view2.findViewById(R.id.iv_head_match);
                viewHolder.nationalFlag = (ImageView) view2.findViewById(R.id.iv_national);
                viewHolder.nicknameView = (TextView) view2.findViewById(R.id.tv_nickname);
                viewHolder.ageView = (TextView) view2.findViewById(R.id.tv_age);
                viewHolder.infoView = (TextView) view2.findViewById(R.id.tv_info);
                viewHolder.videoContainer = (FrameLayout) view2.findViewById(R.id.container);
                viewHolder.videoPlayer = (MiloVideoView) view2.findViewById(R.id.videoView);
                viewHolder.passOverlay = view2.findViewById(R.id.rl_pass);
                viewHolder.likeOverlay = view2.findViewById(R.id.rl_like);
                viewHolder.passMask = view2.findViewById(R.id.v_pass);
                viewHolder.likeMask = view2.findViewById(R.id.v_like);
                viewHolder.videoPlayer.setCornner(DensityUtil.dipToPx(getContext(), 10));

                viewHolder.loadingContainer = (FrameLayout) view2.findViewById(R.id.fl_loading);
                viewHolder.connectingGif = (GifImageView) view2.findViewById(R.id.iv_connectting);
                viewHolder.headImage2 = (ImageView) view2.findViewById(R.id.iv_head_match2);
                viewHolder.likeGif = (GifImageView) view2.findViewById(R.id.iv_like);
                viewHolder.likeContainer = (FrameLayout) view2.findViewById(R.id.fl_like);
                viewHolder.vipIcon = (ImageView) view2.findViewById(R.id.iv_vip);
                viewHolder.vipContainer = (FrameLayout) view2.findViewById(R.id.fl_vip);
                viewHolder.nationalView = (TextView) view2.findViewById(R.id.tv_national);
                viewHolder.videoPlayer.setScreenScaleType(5);
                view2.setTag(viewHolder);
            } else {
                view2 = view;
                viewHolder = (ItemHolder) view.getTag();
            }
            viewHolder.position = i;
            ContentBean item = items.get(i);
            // Every bound card with a shareUrl is prefetched with its position. getPlayUrl is
            // asked for a URL only for an unpublished card at position 0.
            if (item.shareUrl != null) {
                matchHelper.prefetch(item.shareUrl, i);
            }
            ImageLoader.loadImage(MatchFragment.this,item.tagList,viewHolder.headImage,-1,-1);
            ImageLoader.loadImageSimple(MatchFragment.this,item.footer,viewHolder.nationalFlag);
            ImageLoader.loadRounded(getActivity(),R.mipmap.bg_match_connect,viewHolder.headImage2,R.mipmap.bg_match_connect,R.mipmap.bg_match_connect,DensityUtil.dipToPx(getContext(),10));
            ImageLoader.loadRounded(getActivity(),R.mipmap.bg_match_connect,viewHolder.vipIcon,R.mipmap.bg_match_connect,R.mipmap.bg_match_connect,DensityUtil.dipToPx(getContext(),10));
            // Fits the video box to the item's size, using 1280 for a missing or non-positive
            // width and 720 for such a height. For example, 1280x720 gives a ratio of 1.78, which
            // is above 1.351, so the height becomes 94 dp x 1.78 ≈ 167 dp and the width stays 94
            // dp. A 720x1280 item gives 0.5625, so the width becomes 127 dp / 0.5625 ≈ 225 dp and
            // the height stays 127 dp.
            int videoWidth = DensityUtil.dipToPx(getContext(), 94);
            int videoHeight = DensityUtil.dipToPx(getContext(), 127);
            int itemHeight = item.height > 0 ? item.height : 720;
            int itemWidth = item.width > 0 ? item.width : 1280;
            float videoRatio = itemWidth * 1.0f / itemHeight;
            if (videoRatio > this.aspectRatio) {
                videoHeight = (int) (videoWidth * videoRatio);
            } else {
                videoWidth = (int) ((1.0f / videoRatio) * videoHeight);
            }
            viewHolder.videoPlayer.targetWidth = videoWidth;
            viewHolder.videoPlayer.targetHeight = videoHeight;
            viewHolder.nicknameView.setText(item.body);
            TextViewUtils.appendAndSetText(new StringBuilder(), item.rank, "", viewHolder.ageView);
            viewHolder.infoView.setText(item.extra);
            viewHolder.itemView = view2;
            viewHolder.videoPlayer.setMute(true);
            viewHolder.nationalView.setText(item.reviewer);
            // currentMatch follows whichever item was last bound at position 0.
            if (i == 0) {
                currentMatch = item;
            }
            ItemHolder finalViewHolder = viewHolder;
            // A click detaches the like gif (see below), so it is re-added here when this holder
            // is bound again.
            if (viewHolder.likeGif.getParent() == null) {
                viewHolder.likeContainer.addView(viewHolder.likeGif);
            }
            // A fresh listener is set on each bind, so clickOnce allows one like per bind.
            // cardLocked blocks clicks while a programmatic swipe is running.
            viewHolder.likeGif.setOnClickListener(new View.OnClickListener() {
                public boolean clickOnce;

                @Override
                public void onClick(View view) {
                    if (!clickOnce && cardLocked == false) {
                        clickOnce = true;
                        // Plays binding.likeGifView once at 1.5x speed and swipes right only when
                        // it completes. The listener removes itself, so later plays of the same
                        // drawable do not swipe again.
                        GifDrawable drawable = (GifDrawable) binding.likeGifView.getDrawable();
                        drawable.seekTo(0);
                        drawable.setSpeed(1.5f);
                        drawable.setLoopCount(1);
                        drawable.start();
                        drawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                drawable.removeAnimationListener(this);
                                binding.likeGifOverlay.setVisibility(View.GONE);
                                swipeRight();
                            }
                        });
                        binding.likeGifOverlay.setVisibility(View.VISIBLE);
                        // Detaching the card's own gif hides it while the fragment-level overlay
                        // plays.
                        finalViewHolder.likeContainer.removeView(finalViewHolder.likeGif);
                    }
                }
            });
            // Tapping the VIP cover of a published card opens the VIP page with "3".
            viewHolder.vipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipActivity.start(getContext(),"3");
                }
            });
            GifDrawable gifDrawable = (GifDrawable) viewHolder.likeGif.getDrawable();
            gifDrawable.setLoopCount(65535);
            gifDrawable.start();
            // The loading overlay is removed once playback reports state 3, so a rebound holder
            // gets it back here.
            if (viewHolder.loadingContainer.getParent() == null) {
                viewHolder.videoContainer.addView(viewHolder.loadingContainer);
            }
            // Only an unpublished top card plays. Every other card, including a published top
            // card, has its player stopped.
            if (i == 0 && !item.published) {
                viewHolder.vipContainer.setVisibility(View.GONE);
                String playUrl = matchHelper.getPlayUrl(item.shareUrl);
                viewHolder.videoPlayer.setScreenScaleType(5);
                viewHolder.videoPlayer.setUrl(playUrl);
                viewHolder.videoPlayer.setMute(true);
                // The bars are reset to full before playback starts. The countdown itself begins
                // only from the state listener below.
                resetProgressBars();
                playVideoWhenResumed(viewHolder.videoPlayer);
                // Only the first state of -1, 4 or 3 starts the countdown. States -1 and 4 also
                // show a network-error toast and use a fixed 8000 ms, while state 3 uses the
                // video's duration. Later states do not restart the countdown, but every state 3
                // removes the loading overlay.
                viewHolder.videoPlayer.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    public boolean firstErrorHandled;

                    @Override
                    public void onPlayStateChanged(int state) {
                        ConcatLogHelper.logConcat("", state, "getView-onPlayStateChanged");
                        switch (state) {
                            case -1:
                            case 4:
                                if (firstErrorHandled == false) {
                                    ToastUtils.showToast(R.string.net_error);
                                    startProgressTimerWithDuration(8000);
                                    firstErrorHandled = true;
                                }
                                break;
                            case 3:
                                if (firstErrorHandled == false) {
                                    startProgressTimerWithDuration(finalViewHolder.videoPlayer.getDuration());
                                    firstErrorHandled = true;
                                }
                                finalViewHolder.videoContainer.removeView(finalViewHolder.loadingContainer);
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
                // Makes this card's player the one that showDetail pauses and
                // ResumePlaybackListener restarts.
                videoView = viewHolder.videoPlayer;
            } else {
                viewHolder.videoPlayer.stopVideo();
                if (item.published) {
                    // A published card shows the VIP cover. As the top card it restarts the shared
                    // countdown at 8 s.
                    viewHolder.vipContainer.setVisibility(View.VISIBLE);
                    if (i == 0) {
                        startProgressTimerWithDuration(8000);
                    }
                } else {
                    viewHolder.vipContainer.setVisibility(View.GONE);
                }
            }
            // Clears the drag tint so that a recycled view does not keep the previous card's pass
            // or like overlay.
            viewHolder.passOverlay.setAlpha(0);
            viewHolder.likeOverlay.setAlpha(0);
            // Only the top card's holder is cached, under key 0. Swipes, scroll tinting and card
            // exits all read this entry, and it holds the last holder bound at position 0.
            if (i == 0) {
                holderCache.put(i,viewHolder);
            }
            return view2;
        }
    }

    /**
     * Counts exited cards; it is only written to the log.
     */
    public int swipeCount = 0;
    /**
     * Incremented by each empty refresh in showGroups. It is reset by a non-empty refresh and by
     * requestMatchData(true) when its delayed task runs. onAdapterAboutToEmpty reads it to limit
     * fetching and to decide whether to show the empty view.
     */
    public int emptyCount = 0;
    /**
     * Main-looper handler used for delayed loads, countdown ticks and start animations. onDestroy
     * drops everything still queued on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_REFRESH:
                    handleSwipeIndexWhenResumed(0);
                    break;
            }
        }
    };

    /**
     * Set by swipeLeft and swipeRight, and cleared in onCardExited. While it is set, onScroll
     * leaves the overlays alone and the like gif ignores clicks.
     */
    public boolean cardLocked = false;

    public HashMap<Integer,ItemHolder> holderCache = new HashMap<>();

    /**
     * The camera preview follows the surface. Each size or format change requests CAMERA
     * permission and, once granted, stops and restarts the camera. Destroying the surface stops
     * it.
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
                    cameraPreview.stopCamera();
                    cameraPreview.startCamera();
                }

                @Override
                public void onDenied() {

                }
            },"android.permission.CAMERA");
        }
        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            cameraPreview.stopCamera();
        }
    };

    public static MatchFragment newInstance(){
        MatchFragment matchFragment = new MatchFragment();
        return matchFragment;
    }

    @Override
    public void showDetail(WrapperBean response, ContentBean content) {
        if (response.success){
            if (connectDialogShowing){
                return;
            }
            if (response.meta.notifyEnabled){
                if (!VipHelper.VipManager.getInstance().isVip()){
                    RecommendItem recommend = new RecommendItem();
                    recommend.title = response.meta.title;
                    recommend.description = response.meta.description;
                    recommend.iconUrl = response.meta.iconUrl;
                    recommend.linkUrl = response.meta.linkUrl;
                    CallNavigator.openRecommend(getActivity(),recommend);
                }
                return;
            }
            // Both flags stay set through the avatar and incoming-call dialogs.
            // ResumePlaybackListener clears them when the second dialog closes.
            matchInProgress = true;
            connectDialogShowing = true;
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            videoView.pause();
            AvatarDialog avatarDialog = new AvatarDialog();
            avatarDialog.avatarUrl = response.meta.coverUrl;
            avatarDialog.dismissListener = new MatchDismissHandler(this,response);
            avatarDialog.show(getChildFragmentManager(),"showMatchConnectDialog");
        }
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater,container,false);
        // The match query starts with productHeight 40 and an empty name. The filter popup later
        // overwrites name, price, width and stock.
        matchRequest = new ProductModel();
        matchRequest.productHeight = 40;
        matchRequest.productName = "";
    }

    @Override
    public void initPresenter() {
        new DetailPresenterImpl(this);
        presenter.loadFriends(false);
    }
    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        // Registered here and unregistered in onDestroy, so getVipEvent receives VipRechargeEvent
        // only in between.
        EventBus.getDefault().register(this);
        initCamera();
        initVideoPlayer();
        // matchHelper must be set before the adapter is attached, because getView calls it for
        // every card with a shareUrl.
        matchHelper = PlayUrlProvider.getInstance(context);
        binding.cardStack.setIsNeedSwipe(true);
        binding.cardStack.setFlingListener(this);
        binding.cardStack.setOnItemClickListener(this);
        matchAdapter = new MatchAdapter();
        binding.cardStack.setAdapter(matchAdapter);
        binding.matchLayout.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        // The tip is shown until it is tapped once, and the tapped state is kept in UserManager.
        if (UserManager.getInstance().isTipShown()){
            binding.tipView.setVisibility(View.GONE);
        }else {
            binding.tipView.setVisibility(View.VISIBLE);
            binding.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.tipView.setVisibility(View.GONE);
                    UserManager.getInstance().setTipShown(true);
                }
            });
        }
        // retryButton and reloadButton behave the same way. Each switches to the loading gif and
        // queues a clearing reload that runs 2 s later.
        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.matchLayout.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.gifImage.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.gifImage, drawable, 65535);
                requestMatchData(true);
            }
        });
        binding.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.matchLayout.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.gifImage.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.gifImage, drawable, 65535);
                requestMatchData(true);
            }
        });
        // Start also sets waitingForVip, which enables fetching on a low deck in
        // onAdapterAboutToEmpty and the reload after a VIP recharge.
        binding.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                binding.matchLayout.setVisibility(View.GONE);
                GifDrawable drawable = (GifDrawable) binding.gifImage.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.gifImage, drawable, 65535);
                binding.loadingView.setVisibility(View.VISIBLE);
                waitingForVip = true;
                requestMatchData(true);
            }
        });
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report popup for the top card's coverAlt. Nothing happens before any
                // card has been bound at position 0.
                if (currentMatch != null) {
                    ReportPopup reportPopup = new ReportPopup(getActivity(),currentMatch.coverAlt,4);
                    reportPopup.show(binding.root,true);
                }
            }
        });
        cardStack = new RangeFilterPopup(getContext());
        // A filter change applies only when requestMemberInfo reports enabled. In that case the
        // four values go into matchRequest, the popup state is saved and a clearing reload is
        // queued. Otherwise the VIP page opens with "6" and the popup rolls back to its saved
        // state. A failed lookup changes nothing.
        cardStack.setCallback(new RangeFilterPopup.FilterListener() {
            @Override
            public void onConfirm(String str, int i, int i2, int i3) {
                MemberInfoManager.getInstance().requestMemberInfo(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag vipInfo) {
                        if (vipInfo.enabled) {
                            matchRequest.productPrice = i;
                            matchRequest.productWidth = i2;
                            matchRequest.productName = str;
                            matchRequest.productStock = i3;
                            cardStack.saveState();
                            requestMatchData(true);
                        } else {
                            VipActivity.start(getContext(),"6");
                            cardStack.restoreState();
                        }
                    }

                    @Override
                    public void onFailure(int status, String message) {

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
                // 48 is Gravity.TOP, so the popup is placed at the top of the root view.
                cardStack.showAtLocation(binding.root, 48, 0, 0);
            }
        });
        // Opens the profile of currentMatch, the card last bound at position 0, rather than the
        // dataObject passed in.
        binding.cardStack.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                if (currentMatch != null) {
                    PersonalInfoActivity.start(getContext(), currentMatch.coverAlt);
                }
            }
        });
    }

    @Override
    public void showEditError(int code, String message) {
        binding.errorView.setVisibility(View.VISIBLE);
        binding.matchLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void muteAndReleaseVideo() {
        if (videoView != null) {
            this.videoView.releaseVideo();
            this.videoView.setMute(true);
        }
    }

    @Override
    public void pauseVideo() {
        if (this.videoView != null) {
            this.videoView.pause();
        }
    }

    @Override
    public void showFriends(List<CountryInfo> list, boolean connectIfEmpty) {
        String userId = UserManager.getInstance().getUserId();
        for (CountryInfo item : list) {
            if (item.countryNum.equals(userId)) {

            }
        }
        cardStack.setTags(list);
        if (connectIfEmpty) {
            requestMatchData(false);
        }
    }

    // Swipes the top card left now, or once the fragment is next resumed.
    public final void swipeLeftWhenResumed() {
        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED){
            swipeLeft();
        }else{
            // The observer fires once. It swipes on the first ON_RESUME and removes itself, or on
            // ON_DESTROY it removes itself without swiping.
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,@NonNull Lifecycle.Event event) {
                    if (MatchFragment.this!=null && event == Lifecycle.Event.ON_DESTROY){
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if(event == Lifecycle.Event.ON_RESUME){
                        swipeLeft();
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Every load is delayed 2 s on mainHandler, so rapid calls queue separate loads, and onDestroy
     * drops any load still pending. emptyCount is reset only when the task runs, and only for
     * clearing loads.
     */
    public final void requestMatchData(boolean shouldClear) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldClear) {
                    emptyCount = 0;
                }
                presenter.loadGroups(matchRequest,shouldClear);
            }
        }, 2000);
    }

    public final void initCamera() {
        surfaceHolder = binding.cameraSurfaceView.getHolder();
        // The camera preview is sized to the same 94x127 dp box as a card's video.
        cameraPreview = new SurfaceHelper(surfaceHolder, binding.cameraSurfaceView, DensityUtil.dipToPx(getContext(), 94f), DensityUtil.dipToPx(getContext(), 127f));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoPlayer() {
        // This player exists before any card is bound, so videoView is non-null from initViews
        // onward until getView replaces it.
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dipToPx(context,10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        ConcatLogHelper.logConcat("", itemsInAdapter, "-----onAdapterAboutToEmpty1");
        if (waitingForVip && itemsInAdapter <= 3 && emptyCount <= 3) {
            requestMatchData(false);
        }
        if (emptyCount != 0 && itemsInAdapter == 0) {
            // Posted to mainHandler, so the switch to the empty view runs after this callback
            // returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.errorView.setVisibility(View.GONE);
                    binding.matchLayout.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    ItemRecord data = new ItemRecord();
                    data.kind = "MatchFragment";
                    data.value = "swipeEmpty";
                    data.rank = 1021;
                    data.detail = "MatchData swipe to empty";
                    ChatRequestHelper.postRequest(data);
                }
            });
        }
    }

    @Override
    public void showGroups(List<ContentBean> content, boolean refresh) {
        // A refresh replaces the deck. A non-refresh result is appended, with no notification if
        // cards remain (see addItems). In both cases the loading view is hidden.
        if (refresh) {
            // An empty refresh shows the empty view, posts a getMatchingData record and increments
            // emptyCount. Any non-empty refresh resets emptyCount to 0.
            if (content.size() == 0) {
                binding.matchLayout.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                binding.errorView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                ItemRecord data = new ItemRecord();
                data.kind = "MatchFragment";
                data.value = "getMatchingData";
                data.rank = 1021;
                data.detail = "MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(data);
                emptyCount++;
            } else {
                emptyCount = 0;
            }
            // Keep the card on top so it can be swiped away after the reload.
            ArrayList<ContentBean> list2 = new ArrayList<>();
            boolean needSwipeLeft = false;
            // For example, deck [A, B] with a refresh returning [C, D] becomes [A, C, D], and A is
            // swiped left, leaving C on top. swipeLeft acts only if a top holder is already
            // cached.
            if (matchAdapter.items.size() > 0) {
                ContentBean first = matchAdapter.items.get(0);
                if (first != null) {
                    list2.add(first);
                    needSwipeLeft = true;
                }
            }
            list2.addAll(content);
            matchAdapter.clearItems();
            matchAdapter.addItems(list2);
            if (needSwipeLeft) {
                swipeLeft();
            }
        } else {
            matchAdapter.addItems(content);
        }
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showGroupError(int code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Delivered on the main thread. After a VIP recharge it queues a clearing reload, but only
     * once startButton has set waitingForVip.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void getVipEvent(VipRechargeEvent event) {
        if (waitingForVip) {
            requestMatchData(true);
        }
    }

    @Override
    public void onCardRemoved() {
        matchAdapter.removeItem(0);
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(swipeCount);
        Logger.debug("-----removeFirstObjectInAdapter", sb.toString());
    }

    @Override
    public void onLeftCardExit(ContentBean item) {
        resetProgressBars();
        ItemHolder itemHolder = holderCache.get(0);
        if (itemHolder != null) {
            itemHolder.videoPlayer.stopVideo();
        }
        EventModel swipeEvent = new EventModel();
        swipeEvent.action = "pass";
        swipeEvent.targetId = item.targetId;
        swipeEvent.matchTag = item.matchTag;
        presenter.postSwipeAction(swipeEvent, item);
    }

    @Override
    public void onRightCardExit(ContentBean item) {
        resetProgressBars();
        ItemHolder itemHolder = holderCache.get(0);
        if (itemHolder != null) {
            itemHolder.videoPlayer.stopVideo();
        }
        EventModel swipeEvent = new EventModel();
        swipeEvent.action = "like";
        swipeEvent.targetId = item.targetId;
        swipeEvent.matchTag = item.matchTag;
        presenter.postSwipeAction(swipeEvent, item);
    }

    @Override
    public void onCardExited(View view) {
        swipeCount++;
        cardLocked = false;
        handleSwipeIndex(0);
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollPercent) {
        if (!cardLocked) {
            ItemHolder itemHolder = holderCache.get(0);
            if (itemHolder != null) {
                itemHolder.passOverlay.setAlpha(scrollPercent < 0.0f ? Math.abs(scrollPercent) > 0.8 ? 0.8f : -scrollPercent : 0.0f);
                View view = itemHolder.likeOverlay;
                if (scrollPercent > 0.0f) {
                    if (Math.abs(scrollPercent) > 0.8) {
                        scrollPercent = 0.8f;
                    }
                } else {
                    scrollPercent = 0.0f;
                }
                view.setAlpha(scrollPercent);
            }
        }
    }

    /**
     * Sets both bars to 100 out of 100. At that value startProgressTimer would take about 10 s to
     * run out.
     */
    public final void resetProgressBars() {
        binding.progressBarPrimary.setMax(100);
        binding.progressBarSecondary.setMax(100);
        binding.progressBarPrimary.setProgress(100);
        binding.progressBarSecondary.setProgress(100);
    }

    /**
     * Unlike startProgressTimerWithDuration, this neither resets the bars nor checks
     * matchInProgress, so the countdown continues from the current progress. Each 100 ms tick
     * lowers both bars by 1. The tick after they reach 0 cancels the timer and passes the card
     * through swipeLeftWhenResumed.
     */
    public final void startProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so each tick is posted to the main thread
                // before it touches the views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int value = binding.progressBarPrimary.getProgress() - 1;
                        if (value >= 0) {
                            binding.progressBarPrimary.setProgress(value);
                            binding.progressBarSecondary.setProgress(value);
                            return;
                        }
                        binding.progressBarPrimary.setProgress(0);
                        binding.progressBarSecondary.setProgress(0);
                        progressTimer.cancel();
                        swipeLeftWhenResumed();
                    }
                });
            }
        };
        this.progressTimer = new Timer();
        progressTimer.schedule(timerTask, 0, 100);
    }

    /**
     * Loops by starting a fresh AnimatorSet from onAnimationEnd while resumed is true. Since only
     * onDestroy clears resumed, the loop runs until then. animateHeadSecondary does the same for
     * headSecondary.
     */
    public final void animateHeadPrimary() {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animatorSet.setTarget(binding.headPrimary);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (resumed) {
                    animateHeadPrimary();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void animateHeadSecondary() {
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animatorSet.setTarget(binding.headSecondary);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (resumed) {
                    animateHeadSecondary();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Plays once on the start button and does not loop.
     */
    public final void animateMatchStart() {
        AnimatorSet animatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        animatorSet2.setTarget(binding.startButton);
        animatorSet2.start();
    }

    /**
     * Uses the same one-shot resume pattern as swipeLeftWhenResumed; the MSG_REFRESH message
     * reaches handleSwipeIndex through it.
     */
    public final void handleSwipeIndexWhenResumed(int index) {
        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED){
            handleSwipeIndex(index);
        }else{
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,@NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if(event == Lifecycle.Event.ON_RESUME){
                        handleSwipeIndex(index);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void handleSwipeIndex(int i) {
    }

    /**
     * Starts muted playback at once if the fragment is resumed, otherwise on the next ON_RESUME.
     * On ON_DESTROY the observer removes itself without playing.
     */
    public final void playVideoWhenResumed(MiloVideoView videoView) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            videoView.start();
            videoView.setMute(true);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,@NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if(event == Lifecycle.Event.ON_RESUME){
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
        HttpManager.getInstance().removeListeners(toString());
        resumed = false;
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateMatchStart();
                }
            }, 500);
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateHeadPrimary();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateHeadSecondary();
                        }
                    }, 1000);
                }
            }, 500);
        }
    }

    /**
     * Converts a duration in ms to 100 ms ticks and sets both bars to that count. For example,
     * 8000 gives 80, which reaches 0 after 80 ticks (8 s) and passes the card on the next tick.
     * Any duration under 100 gives 0, so the card is passed on the first tick. The bars are set
     * and any old timer cancelled even when matchInProgress makes the method return without
     * scheduling.
     */
    public final void startProgressTimerWithDuration(long duration) {
        int max = (int) (duration / 100);
        this.binding.progressBarPrimary.setMax(max);
        this.binding.progressBarSecondary.setMax(max);
        this.binding.progressBarPrimary.setProgress(max);
        this.binding.progressBarSecondary.setProgress(max);
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        if (matchInProgress) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int value = binding.progressBarPrimary.getProgress() - 1;
                        if (value >= 0) {
                            binding.progressBarPrimary.setProgress(value);
                            binding.progressBarSecondary.setProgress(value);
                        } else {
                            binding.progressBarPrimary.setProgress(0);
                            binding.progressBarSecondary.setProgress(0);
                            progressTimer.cancel();
                            swipeLeftWhenResumed();
                        }
                    }
                });
            }
        };
        this.progressTimer = new Timer();
        progressTimer.schedule(timerTask, 0, 100);
    }

    /**
     * Does nothing until a top holder is cached. Otherwise it locks the stack, shows the pass tint
     * at 0.8 and animates a 500 ms left swipe, and onCardExited unlocks the stack.
     */
    public final void swipeLeft() {
        ItemHolder itemHolder = holderCache.get(0);
        if (itemHolder != null) {
            cardLocked = true;
            itemHolder.passOverlay.setAlpha(0.8f);
            itemHolder.likeOverlay.setAlpha(0.0f);
            binding.cardStack.swipeLeft(500);
        }
    }

    /**
     * Mirrors swipeLeft with the like tint. The like gif calls it once its animation completes.
     */
    public final void swipeRight() {
        ItemHolder itemHolder = holderCache.get(0);
        if (itemHolder != null) {
            cardLocked = true;
            itemHolder.passOverlay.setAlpha(0.0f);
            itemHolder.likeOverlay.setAlpha(0.8f);
            binding.cardStack.swipeRight(500);
        }
    }
}
