/*
 * Drives a swipe-card matching screen. The presenter loads a country list for the filter dialog
 * and pages of candidate profiles into MatchCardAdapter, which feeds a SwipeFlingAdapterView. Only
 * the top card (position 0) plays its video and is kept in cardViewHolders, and a Timer counts it
 * down on two progress bars and swipes it left when time runs out. Each card exit sends a pass or
 * like event to the presenter, and showCardInfo then either navigates or opens a connect dialog
 * that chains into a success dialog. The matchConnecting and matchDialogShowing flags are shared
 * with those dialog listeners, which clear them and restart the countdown.
 */
package com.milero.olim.android.base.base2.home.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import callback.ResultCallback;
import camera.SurfaceHelper;
import app.profile3.PersonalCardContract;
import app.profile3.PersonalCardPresenter;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.binding.FragmentMatchBinding;
import dialog.FilterDialog;
import dialog.MatchConnectDialog;
import event.VipRechargeEvent;
import image.ImageLoader;
import log.Logger;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;
import app.base.mvp.BasePresenterFragment;
import navigator.CallNavigator;
import app.model2.EventModel;
import app.model2.ProductModel;
import ui.permission.PermissionHelper;
import popup.MatchPopup;
import profile.ProfileInfo;
import recommend.RecommendItem;
import app.model.dto.ItemRecord;
import app.crypto.UserManager;
import videocache.VideoProxyCache;
import vip.VipHelper;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;
import com.milero.olim.android.base.base2.video.util.MiloVideoView;
import com.milero.olim.android.base.base2.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the presenter's view, as the swipe view's fling listener and as its item-click listener,
 * so presenter results and swipe callbacks both land here on the main thread.
 */
public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, PersonalCardContract.Presenter> implements PersonalCardContract.View2, SwipeFlingAdapterView.FlingListener<ContentBean>, SwipeFlingAdapterView.OnItemClickListener {

    /**
     * Set each time the card at position 0 is bound; the more button and card taps read its
     * userId, and it stays null until the first card is bound.
     */
    public ContentBean currentProfile;

    public VideoListItemController videoController;
    /**
     * Starts as the standalone player built in initVideoPlayer and is switched to the top card's
     * player once a playable card is bound. The visibility callbacks, onDestroy and the
     * success-dialog listener all act on whichever player it holds.
     */
    public MiloVideoView videoView;
    /**
     * Set in initViews; getView preloads every card's shareUrl through it and plays the top card
     * from its proxy URL.
     */
    public VideoProxyCache proxyCache;
    public ProfileInfo profileInfo;
    public int currentIndex;
    public MatchCardAdapter cardAdapter;


    /**
     * Set on the first onResume so the intro animations are scheduled only once. The head
     * animations keep restarting while it is true, and onDestroy clears it so the loops stop.
     */
    public boolean hasResume;
    public static MatchFragment newInstance() {
        MatchFragment matchFragment = new MatchFragment();
        return matchFragment;
    }

    public FilterDialog filterDialog;
    /**
     * One request object is reused for every page load. initBinding gives it defaults, and a
     * confirmed filter overwrites its price, country and gender fields only after the VIP check
     * passes.
     */
    public ProductModel matchRequest;
    /**
     * Message code handled by uiHandler, which answers it with playWhenResumed(0).
     */
    public static final int MSG_PLAY = 1;




    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showCardError(int code, String info) {
    }

    /**
     * Receives the presenter's answer to a pass or like. It does nothing unless data.success is
     * true and no match dialog is already showing. With notifyEnabled set, it copies the meta into
     * a RecommendItem and navigates, unless VipHelper reports busy. Otherwise it opens the connect
     * dialog.
     */
    @Override
    public void showCardInfo(WrapperBean data, ContentBean profile) {

        if(data.success){
            if(matchDialogShowing)return;
            if(data.meta.notifyEnabled) {
                if (!VipHelper.Holder.getInstance().isBusy()) {
                    RecommendItem item = new RecommendItem();
                    item.title = data.meta.title;
                    item.description = data.meta.description;
                    item.iconUrl = data.meta.iconUrl;
                    item.linkUrl = data.meta.linkUrl;
                    CallNavigator.start(getActivity(), item);
                }
            } else {
                // Both flags are set before the dialog opens. matchConnecting makes
                // startTimerWithDuration reset the bars and return without a timer, and
                // matchDialogShowing blocks a second dialog; MatchSuccessDismissListener clears
                // both.
                matchConnecting=true;
                matchDialogShowing = true;
                // Stops the running countdown so the card is not auto-passed while the dialog is
                // up.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                videoView.pause();
                MatchConnectDialog dialog = new MatchConnectDialog();
                dialog.coverUrl = data.meta.coverUrl;
                // The listener carries the whole result so the success dialog opened on dismiss
                // shows the same match.
                dialog.dismissListener = new MatchDialogDismissListener(this, data);
                dialog.show(getChildFragmentManager(), "showMatchConnectDialog");
            }
        }
    }

    /**
     * With refresh set, the list is replaced but the current top card is kept in front and then
     * auto-passed, so the new profiles come up next. For example, adapter [A, B] refreshed with
     * [C, D] becomes [A, C, D], and then A is swiped left, leaving C on top. Without refresh the
     * profiles are only appended.
     */
    @Override
    public void showFriendList(List<ContentBean> profiles, boolean refresh) {
        if(refresh) {
            if (profiles.size() == 0) {
                //請求不到數據
                binding.startLayout.setVisibility(View.GONE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);


                // An empty refresh result is reported with code 1021 and counted, while any
                // non-empty refresh resets the count to 0.
                ItemRecord item = new ItemRecord();
                item.page="MatchFragment";
                item.action="getMatchingData";
                item.code=1021;
                item.message="MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(item);
                // emptyCount counts empty refresh results in a row. onAdapterAboutToEmpty stops
                // asking for pages once it exceeds 3, and shows the empty layout when it is
                // non-zero and no cards are left.
                emptyCount=emptyCount+1;
            } else{
                emptyCount=0;
            }
            ArrayList<ContentBean> items = new ArrayList<>();
            boolean isHasProfile=false;
            if(cardAdapter.items.size()>0){
                ContentBean item = cardAdapter.items.get(0);
                if(item!=null){
                    items.add(item);
                    isHasProfile=true;
                }
            }
            items.addAll(profiles);
            // clear() notifies once, and addAll() on the now-empty list notifies again, so the
            // swipe view rebuilds from the merged list.
            cardAdapter.clear();
            cardAdapter.addAll(items);
            if(isHasProfile) {
                showCardAsPassed();
            }
        } else {
            cardAdapter.addAll(profiles);
        }
        // The loading layout is hidden on both branches, including the appending one.
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Hands the country list to the filter dialog. A refresh also schedules a non-reset page load
     * of matches.
     */
    @Override
    public void showFollowList(List<CountryInfo> list, boolean refresh) {

        String userId = UserManager.getInstance().getCountry();
        for (CountryInfo item : list) {
            item.countryNum.equals(userId);
        }
        filterDialog.setCountries(list);

        if (refresh)
            loadMatchData(false);

    }

    @Override
    public void showFriendError(int code, String info) {

    }

    /**
     * Shows the error layout and hides the others; its retry button reloads with reset.
     */
    @Override
    public void showFollowError(int code, String info) {
        binding.errorLayout.setVisibility(View.VISIBLE);
        binding.startLayout.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Main-looper handler. Timer ticks, delayed page loads and intro animations are posted here so
     * they touch views on the UI thread, and onDestroy drops all pending callbacks and messages.
     */
    public Handler uiHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_PLAY){
                playWhenResumed(0);
            }
        }
    };

    /**
     * Card list read by the swipe view through getCount, getItem and getView. addAll notifies only
     * when the list was empty, and addFirst never notifies, so appends to a non-empty list show up
     * only on a later notify or a rebind.
     */
    public class MatchCardAdapter extends BaseAdapter {

        public ArrayList<ContentBean> items;

        public float itemScale;

        public MatchCardAdapter() {
            items = new ArrayList<>();
            // Width/height ratio that getView compares against to choose which preview side to
            // stretch.
            itemScale = 1.3510638f;
        }

        public void addAll(Collection<ContentBean> models) {
            if (isEmpty()) {
                items.addAll(models);
                notifyDataSetChanged();
            } else {
                items.addAll(models);
            }
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ContentBean getItem(int position) {
            // Returns null for an empty list; any other out-of-range position still throws from
            // ArrayList.get.
            if (items == null || items.size() == 0)
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        public void remove(int index) {
            // Out-of-range indexes are ignored, so calling remove(0) on an empty list is harmless.
            if (index > -1 && index < items.size()) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }

        public void addFirst(ContentBean model) {
            items.add(0, model);
        }

        /**
         * Reuses the holder stored in the view's tag, then rebinds text, images, preview size and
         * click handlers. The card at position 0 becomes the current card: an unpublished one
         * plays its video and starts the countdown once playback reports a state, and a published
         * one shows the VIP layer and gets a fixed 8000 ms countdown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MatchViewHolder holder;

            if (convertView == null) {
                // The child views are looked up once per inflated view and cached in the holder,
                // which is stored as the tag.
                convertView = ViewInflater.inflateView(parent, R.layout.item_match, parent, false);
                holder = new MatchViewHolder();

                holder.avatar = convertView.findViewById(R.id.iv_head_match);
                holder.nationalFlag = convertView.findViewById(R.id.iv_national);
                holder.nicknameText = convertView.findViewById(R.id.tv_nickname);
                holder.ageText = convertView.findViewById(R.id.tv_age);
                holder.infoText = convertView.findViewById(R.id.tv_info);
                holder.container = convertView.findViewById(R.id.container);
                holder.videoView = convertView.findViewById(R.id.videoView);
                holder.passMask=convertView.findViewById(R.id.rl_pass);
                holder.likeMask = convertView.findViewById(R.id.rl_like);
                holder.passView=convertView.findViewById(R.id.v_pass);
                holder.likeView=convertView.findViewById(R.id.v_like);
                holder.videoView.setCornner(DensityUtil.dp2px(getContext(), 10));
                holder.loadingLayout = convertView.findViewById(R.id.fl_loading);
                holder.connectingGif = convertView.findViewById(R.id.iv_connectting);
                holder.avatar2 = convertView.findViewById(R.id.iv_head_match2);
                holder.likeGif = convertView.findViewById(R.id.iv_like);
                holder.likeLayout = convertView.findViewById(R.id.fl_like);

                holder.vipIcon = convertView.findViewById(R.id.iv_vip);
                holder.vipLayout = convertView.findViewById(R.id.fl_vip);
                holder.nationalText = convertView.findViewById(R.id.tv_national);

                holder.videoView.setScreenScaleType(5);
                convertView.setTag(holder);
            } else {
                holder = (MatchViewHolder) convertView.getTag();
            }

            holder.position = position;
            ContentBean profile = items.get(position);
            if (profile.shareUrl != null) {
                // Every bound card with a shareUrl is preloaded, so cards below the top are warmed
                // before they reach it.
                proxyCache.preload(profile.shareUrl, position);
            }

            ImageLoader.loadWithSize(MatchFragment.this, profile.tagList, holder.avatar, -1, -1);
            ImageLoader.load(MatchFragment.this, profile.footer, holder.nationalFlag);
            ImageLoader.loadRounded(getActivity(),R.mipmap.bg_match_connect,holder.avatar2,R.mipmap.bg_match_connect,R.mipmap.bg_match_connect, DensityUtil.dp2px(getContext(),10));
            ImageLoader.loadRounded(getActivity(),R.mipmap.bg_match_connect,holder.vipIcon,R.mipmap.bg_match_connect,R.mipmap.bg_match_connect, DensityUtil.dp2px(getContext(),10));
            // Base preview box of 94×127 dp, the same size given to SurfaceHelper in initPreview.
            int x = DensityUtil.dp2px(getContext(), 94);
            int y = DensityUtil.dp2px(getContext(), 127);

            // Fit the preview size to the video's aspect ratio
            int height = profile.height > 0 ? profile.height : 720;
            int width = profile.width > 0 ? profile.width : 1280;
            // Missing sizes default to 1280×720, so s = 1.778, which is above 1.351; y then
            // becomes x*s, and with 94 dp as 282 px, y = 501. A 720×1280 video gives s = 0.5625,
            // so x becomes y/s instead; with y = 381 px, x = 677.
            float s = width * 1.0f / height;
            if (s > this.itemScale) {
                y = (int) (x * s);
            } else {
                x = (int) ((1 / s) * y);
            }
            holder.videoView.displayWidth = x;
            holder.videoView.displayHeight = y;

            holder.nicknameText.setText(profile.body);
            TextViewUtils.appendAndSetText(new StringBuilder(), profile.rank, "", holder.ageText);
            holder.infoText.setText(profile.extra);

            holder.root = convertView;
            holder.videoView.setMute(true);
            holder.nationalText.setText(profile.reviewer);

            // currentProfile follows whichever profile was last bound at position 0.
            if (position == 0) {
                currentProfile = profile;
            }

            // The small like gif is removed from its layout when tapped, so a recycled view
            // re-adds it before use.
            if (holder.likeGif.getParent() == null) {
                holder.likeLayout.addView(holder.likeGif);
            }
            // Each bind gets a fresh checkResult, so a tap counts once per bind and is ignored
            // while cardSwipeLocked is set. The tap plays the screen-level like gif once at 1.5×
            // speed, and only when that gif completes is the card swiped right as a like.
            holder.likeGif.setOnClickListener(new View.OnClickListener() {

                public boolean checkResult;

                @Override
                public void onClick(View v) {
                    if (!checkResult && !cardSwipeLocked) {
                        checkResult = true;
                        GifDrawable likeDrawable = (GifDrawable) binding.likeGif.getDrawable();
                        likeDrawable.seekTo(0);
                        likeDrawable.setSpeed(1.5f);
                        likeDrawable.setLoopCount(1);
                        likeDrawable.start();
                        likeDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                // The listener removes itself because the drawable is shared; a
                                // later like would otherwise fire showCardAsLiked twice.
                                likeDrawable.removeAnimationListener(this);
                                binding.likeAnimLayout.setVisibility(View.GONE);
                                showCardAsLiked();
                            }
                        });
                        binding.likeAnimLayout.setVisibility(View.VISIBLE);
                        // Hides the card's small gif while the full-screen like animation plays.
                        holder.likeLayout.removeView(holder.likeGif);
                    }
                }
            });
            holder.vipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipActivity.start(getContext(), "3");
                }
            });

            // The card's small like gif loops and is restarted on every bind.
            GifDrawable likeDrawable = (GifDrawable) holder.likeGif.getDrawable();
            likeDrawable.setLoopCount(65535);
            likeDrawable.start();

            // loadingLayout is removed when playback reaches state 3, so it is put back for the
            // next card bound into this view.
            if (holder.loadingLayout.getParent() == null) {
                holder.container.addView(holder.loadingLayout);
            }
            // Only an unpublished top card plays video; every other card releases its player
            // below.
            if (position == 0 && !profile.published) {
                holder.vipLayout.setVisibility(View.GONE);
                final String proxyUrl = proxyCache.getProxyUrl(profile.shareUrl);
                holder.videoView.setScreenScaleType(5);
                holder.videoView.setUrl(proxyUrl);
                holder.videoView.setMute(true);
                //开始播放
                hideLoadingCard();
                playVideoWhenResumed(holder.videoView);
                holder.videoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    // Keeps the countdown from restarting if the same state is reported again for
                    // this bind.
                    public boolean hasCallback;

                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        ConcatLogHelper.log("", playerState, "getView-onPlayerStateChanged");

                    }
                    @Override
                    public void onPlayStateChanged(int playState) {
                        ConcatLogHelper.log("", playState, "getView-onPlayStateChanged");
                        // States -1 and 4 show the network-error toast and fall back to 8000 ms
                        // (80 ticks). State 3 uses the video's own duration, so a 15000 ms clip
                        // gives 150 ticks, and it also removes the loading overlay.
                        switch (playState) {
                            case -1:
                            case 4:
                                if (!hasCallback) {
                                    ToastUtils.show(R.string.net_error);
                                    startTimerWithDuration(8000);
                                    hasCallback = true;
                                }
                                break;
                            case 3:
                                if (!hasCallback) {
                                    startTimerWithDuration(holder.videoView.getDuration());
                                    hasCallback = true;
                                }
                                holder.container.removeView(holder.loadingLayout);
                                break;
                        }
                    }

                });

                // Points the fragment's player at this card's player so pause, resume, release and
                // the dialog listeners control the visible video.
                videoView = holder.videoView;
            } else {
                holder.videoView.release();

                if (profile.published) {
                    //显示开通vip按钮
                    holder.vipLayout.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        // A published top card has no video to time, so it still gets an 8000 ms
                        // countdown and is auto-passed when it ends.
                        startTimerWithDuration(8000);
                    }
                } else {
                    holder.vipLayout.setVisibility(View.GONE);
                }
            }

            // Clears any mask alpha left on a recycled view from an earlier drag.
            holder.passMask.setAlpha(0);
            holder.likeMask.setAlpha(0);
            if (position == 0) {
                // Only the top holder is recorded; onScroll, the exit callbacks and
                // showCardAsPassed/Liked all look up key 0.
                cardViewHolders.put(position, holder);
            }
            return convertView;
        }
    }

    /**
     * View references cached once per inflated card view and reused through the view's tag.
     */
    public static class MatchViewHolder {
        public ImageView avatar;
        public ImageView avatar2;
        public ImageView nationalFlag;
        public ImageView vipIcon;
        public TextView nationalText;
        public TextView nicknameText;
        public TextView ageText;
        public TextView infoText;
        public FrameLayout container;
        public MiloVideoView videoView;
        public GifImageView connectingGif;
        public FrameLayout loadingLayout;
        public GifImageView likeGif;
        public FrameLayout likeLayout;
        public FrameLayout vipLayout;
        public View root;
        public int position;
        public View passView;
        public View likeView;
        public View passMask;
        public View likeMask;


    }


    /**
     * Besides inflating the layout, creates the shared match request with productHeight 40 and an
     * empty productName as defaults.
     */
    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
        matchRequest = new ProductModel();
        matchRequest.productHeight=40;
        matchRequest.productName="";

    }

    @Override
    public void initPresenter() {
        // Asks for the country list without refresh once the presenter is built.
        new PersonalCardPresenter(this);
        presenter.loadFollowList(false);
    }

    /**
     * Registers for EventBus (onDestroy unregisters), prepares the camera preview and the
     * standalone player, attaches the adapter and starts on the start layout. The buttons and the
     * filter dialog wired here all funnel into loadMatchData.
     */
    @Override
    public void initViews(final Bundle savedInstanceState, View view) {
        EventBus.getDefault().register(this);
        initPreview();
        initVideoPlayer();
        proxyCache = VideoProxyCache.getInstance(context);

        binding.swipeView.setIsNeedSwipe(true);
        binding.swipeView.setFlingListener(this);
        binding.swipeView.setOnItemClickListener(this);

        cardAdapter = new MatchCardAdapter();
        binding.swipeView.setAdapter(cardAdapter);

        binding.startLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.errorLayout.setVisibility(View.GONE);
        binding.emptyLayout.setVisibility(View.GONE);

        // The guide is shown until it is tapped once; the flag is stored in UserManager so it
        // stays hidden after that.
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

        // Retry and refresh do the same thing: they show the looping loading gif and reload with
        // reset.
        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.startLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);
                GifDrawable loadingDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, loadingDrawable,65535);
                loadMatchData(true);
            }
        });

        binding.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.startLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);
                GifDrawable loadingDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, loadingDrawable,65535);
                loadMatchData(true);
            }
        });

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.startLayout.setVisibility(View.GONE);
                GifDrawable loadingDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, loadingDrawable,65535);
                binding.loadingLayout.setVisibility(View.VISIBLE);
                // pendingVipRefresh is set only here. It enables follow-up page loads in
                // onAdapterAboutToEmpty and the reload after a VIP recharge event.
                pendingVipRefresh = true;
                loadMatchData(true);
            }
        });

        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentProfile != null) {
                    // Opens the popup for the current card's user with mode 4; nothing happens
                    // before a card is bound.
                    new MatchPopup(getActivity(), currentProfile.userId, 4).show(binding.rootView, true);
                }
            }
        });

        filterDialog = new FilterDialog(getContext());
        // A filter applies only when checkVip reports enabled: the price range, country and gender
        // go into matchRequest, the selection is saved and data reloads with reset. Otherwise the
        // VIP page opens with type "6" and the dialog's selection is reset. A failed check does
        // nothing, so the old filter stays in force.
        filterDialog.setFilterListener(new FilterDialog.FilterListener() {
            @Override
            public void onFilterConfirmed(String country, final int priceStart,final int priceEnd,final int gender) {
                MemberInfoManager.getInstance().checkVip(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag result) {
                        if (result.enabled) {
                            matchRequest.productPrice = priceStart;
                            matchRequest.productWidth=priceEnd;
                            matchRequest.productName=country;
                            matchRequest.productStock = gender;
                            filterDialog.saveSelection();
                            loadMatchData(true);
                        } else {
                            VipActivity.start(getContext(), "6");
                            filterDialog.resetSelection();
                        }
                    }

                    @Override
                    public void onFailure(int code, String info) {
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
                filterDialog.showAtLocation(binding.rootView, Gravity.TOP, 0, 0);
            }
        });



        //点击事件监听跳转到个人页面

        binding.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onClick(MotionEvent event, View clickedView, Object item) {
                if(currentProfile!=null)
                PersonalInfoActivity.start(getContext(),currentProfile.userId);

            }
        });
    }

    /**
     * The request runs 2000 ms later on uiHandler, and reset clears emptyCount only at that point.
     * Several calls made within that window each send their own request.
     */
    public final void loadMatchData(final boolean reset) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(reset)
                    emptyCount=0;
                presenter.loadFriendList(matchRequest, reset);
            }
        },2000);

    }

    public SurfaceHolder surfaceHolder;
    public SurfaceHelper surfaceHelper;
    /**
     * Camera preview on previewSurface, sized 94×127 dp. The preview itself starts only in
     * surfaceChanged, after the CAMERA permission is granted.
     */
    public final void initPreview() {
        surfaceHolder = binding.previewSurface.getHolder();
        surfaceHelper = new SurfaceHelper(surfaceHolder, binding.previewSurface, DensityUtil.dp2px(getContext(), 94), DensityUtil.dp2px(getContext(), 127));
        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Builds a looping player with 10 dp corners. getView replaces it with the top card's player
     * once a playable card is bound.
     */
    public final void initVideoPlayer() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }
    /**
     * Incremented in onCardRightClick and only logged in removeFirstCard.
     */
    public int swipeCount=0;
    public int emptyCount=0;
    /**
     * Set when this class swipes a card itself. While set, drag masks and like taps are ignored;
     * only onCardRightClick clears it.
     */
    public boolean cardSwipeLocked = false;
    /**
     * Holds the holder bound at position 0 under key 0; no other key is ever stored.
     */
    public HashMap<Integer, MatchViewHolder> cardViewHolders = new HashMap<>();
    public boolean pendingVipRefresh = false;

    /**
     * Asks for more cards while the start button has been pressed, at most 3 cards remain and
     * emptyCount is 3 or less. For example, 2 cards left with emptyCount 0 loads the next page,
     * while emptyCount 4 stops the loads. When no cards remain after an empty result, the empty
     * layout is shown on the main thread and the event is reported with code 1021.
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
         ConcatLogHelper.log("",itemsInAdapter,"-----onAdapterAboutToEmpty1");
         if(pendingVipRefresh&&itemsInAdapter<=3&&emptyCount<=3){
             loadMatchData(false);
         }
         if(emptyCount!=0&&itemsInAdapter==0){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    binding.errorLayout.setVisibility(View.GONE);
                    binding.startLayout.setVisibility(View.GONE);
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    ItemRecord item = new ItemRecord();
                    item.page="MatchFragment";
                    item.action="swipeEmpty";
                    item.code=1021;
                    item.message="MatchData swipe to empty";
                    ChatRequestHelper.postRequest(item);
                }
            });
         }
    }

    /**
     * Resets the bars, releases the top card's player and sends a "pass" event with the card's
     * createdText and expireTime. The presenter's answer arrives in showCardInfo.
     */
    @Override
    public void onLeftCardExit(ContentBean profile) {
        hideLoadingCard();
        MatchViewHolder holder = cardViewHolders.get(0);
        if (holder != null) {
            holder.videoView.release();
        }
        EventModel eventModel = new EventModel();
        eventModel.action = "pass";
        eventModel.createdText = profile.createdText;
        eventModel.expireTime = profile.expireTime;
        presenter.loadCardInfo(eventModel,profile);
    }

    /**
     * Same as onLeftCardExit but sends a "like" event.
     */
    @Override
    public void onRightCardExit(ContentBean profile) {
        hideLoadingCard();
        MatchViewHolder holder = cardViewHolders.get(0);
        if (holder != null) {
            holder.videoView.release();
        }
        EventModel eventModel = new EventModel();
        eventModel.action = "like";
        eventModel.createdText= profile.createdText;
        eventModel.expireTime = profile.expireTime;
        presenter.loadCardInfo(eventModel,profile);
    }

    /**
     * After a VIP recharge, reloads with reset, but only once the start button has been pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        if (pendingVipRefresh) {
            loadMatchData(true);
        }
    }
    /**
     * Puts both bars back to a full 100 of 100; a later startTimerWithDuration replaces that max.
     */
    public final void hideLoadingCard() {
        binding.countdownProgress.setMax(100);
        binding.secondCountdownProgress.setMax(100);
        binding.countdownProgress.setProgress(100);
        binding.secondCountdownProgress.setProgress(100);
    }

    /**
     * At most one countdown runs, since each start cancels the previous Timer. It is also
     * cancelled by removeFirstCard, showCardInfo and onDestroy.
     */
    public Timer countdownTimer;
    /**
     * Set while the connect and success dialogs are up; it makes showCardInfo ignore further
     * results.
     */
    public boolean matchDialogShowing;
    public boolean matchConnecting;

    /**
     * Restarts the countdown from whatever progress the bars hold, without touching their max, so
     * a count paused with 40 ticks left runs for about 4 s more. MatchSuccessDismissListener uses
     * it after the success dialog closes.
     */
    public final void startCountdown() {
        if (countdownTimer != null)
            countdownTimer.cancel();
        TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int progress = binding.countdownProgress.getProgress();
                        progress = progress - 1;
                        // The tick that would go below 0 pins both bars at 0, stops the Timer and
                        // auto-passes the card.
                        if (progress >= 0) {
                            binding.countdownProgress.setProgress(progress);
                            binding.secondCountdownProgress.setProgress(progress);
                        } else {
                            binding.countdownProgress.setProgress(0);
                            binding.secondCountdownProgress.setProgress(0);
                            countdownTimer.cancel();
                            resumeAfterCountdown();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        // Ticks every 100 ms starting at once; the Timer thread only posts, and the view changes
        // run on uiHandler.
        countdownTimer.schedule(countdownTask, 0, 100);
    }

    /**
     * Auto-passes the card right away when the fragment is resumed. Otherwise a one-shot observer
     * does it at the next ON_RESUME, and it drops itself on ON_DESTROY without passing.
     */
    public final void resumeAfterCountdown() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            showCardAsPassed();
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment.this.getLifecycle().removeObserver(this);
                        return;
                    }

                    if (event == Lifecycle.Event.ON_RESUME) {
                        showCardAsPassed();
                        MatchFragment.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Runs the head animator on the first head image and restarts it from onAnimationEnd while
     * hasResume is true, so it loops until onDestroy.
     */
    public final void animateHeadStart() {
        AnimatorSet headStartAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        headStartAnimator.setTarget(binding.firstHeadImage);
        headStartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hasResume) {
                    animateHeadStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        headStartAnimator.start();
    }

    /**
     * Same loop as animateHeadStart and the same animator resource, but on the second head image.
     */
    public final void animateHeadLoop() {
        AnimatorSet headLoopAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        headLoopAnimator.setTarget(binding.secondHeadImage);
        headLoopAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hasResume) {
                    animateHeadLoop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        headLoopAnimator.start();
    }

    /**
     * Plays the start-button animation once; onResume schedules it 500 ms after the first resume.
     */
    public final void animateStart() {
        AnimatorSet startAnimator = (AnimatorSet) AnimatorInflater
                .loadAnimator(getContext(), R.animator.animator_match_start);
        startAnimator.setTarget(binding.startButton);
        startAnimator.start();
    }


    public final void playWithIndex(int index) {
    }

    /**
     * Calls playWithIndex at once when resumed; otherwise defers it to the next ON_RESUME through
     * a one-shot observer.
     */
    public final void playWhenResumed(final int index) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playWithIndex(index);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment.this.getLifecycle().removeObserver(this);
                        return;
                    }

                    if (event == Lifecycle.Event.ON_RESUME) {
                        playWithIndex(index);
                        MatchFragment.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }
    /**
     * Starts the given player muted when resumed, or at the next ON_RESUME. The observer removes
     * itself after firing or on destroy, so a destroyed fragment never starts it.
     */
    public final void playVideoWhenResumed(final MiloVideoView videoView) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            videoView.start();
            videoView.setMute(true);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment.this.getLifecycle().removeObserver(this);
                        return;
                    }

                    if (event == Lifecycle.Event.ON_RESUME) {
                        videoView.start();
                        videoView.setMute(true);
                        MatchFragment.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Each surface change asks for CAMERA and then stops and starts the preview; a denial leaves
     * it off. Destroying the surface always stops the preview.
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
                    surfaceHelper.stopPreview();
                    surfaceHelper.startPreview();
                }

                @Override
                public void onDenied() {

                }
            }, Manifest.permission.CAMERA);
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.stopPreview();
        }
    };

    /**
     * Cancels HTTP requests tagged with toString(), the same tag checkVip uses. Clearing hasResume
     * ends the head animation loops, and emptying uiHandler drops pending loads, ticks and
     * animations before the player is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpManager.getInstance().cancel(toString());
        hasResume = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (videoView != null) videoView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume only. The start button animates after 500 ms, the first head
        // after 500 ms, and the second head 1000 ms after that, about 1500 ms after resume.
        if (!hasResume) {
            hasResume = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateStart();
                }
            }, 500);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateHeadStart();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateHeadLoop();
                        }
                    }, 1000);
                }
            }, 500);
        }
    }

    /**
     * Called as a card leaves the stack. It drops item 0 and stops the countdown so the old timer
     * cannot auto-pass the next card.
     */
    @Override
    public void removeFirstCard() {
        cardAdapter.remove(0);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        Logger.log("-----removeFirstObjectInAdapter",swipeCount+"");
    }

    /**
     * Fades the top card's masks with the drag rate, capped at 0.8. Rate -0.5 gives pass 0.5 and
     * like 0; rate 1.2 gives like 0.8 and pass 0. The masks are skipped while cardSwipeLocked is
     * set.
     */
    @Override
    public void onScroll(float offset, float rate) {
        if(!cardSwipeLocked) {
            MatchViewHolder currentHolder = cardViewHolders.get(0);
            if (currentHolder != null) {
                // Fade in the pass or like mask while the card is dragged
                currentHolder.passMask.setAlpha(rate < 0 ? ((Math.abs(rate) > 0.8) ? 0.8f : -rate) : 0);
                currentHolder.likeMask.setAlpha(rate > 0 ? ((Math.abs(rate) > 0.8) ? 0.8f : rate) : 0);
            }
        }
    }

    @Override
    public void onClick(MotionEvent event, View view, Object item) {
    }

    /**
     * The only place that clears cardSwipeLocked, which lets dragging and like taps work again.
     */
    @Override
    public void onCardRightClick(View v) {
        ++swipeCount;
        cardSwipeLocked = false;
        playWithIndex(0);
    }

    /**
     * Converts the duration into 100 ms ticks, so 8000 ms gives max 80 and a run of about 8 s
     * before resumeAfterCountdown. A duration under 100 gives max 0, and the count ends on the
     * first tick.
     */
    public final void startTimerWithDuration(long duration) {
        int max = (int) (duration / 100);
        binding.countdownProgress.setMax(max);
        binding.secondCountdownProgress.setMax(max);
        binding.countdownProgress.setProgress(max);
        binding.secondCountdownProgress.setProgress(max);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // While a match is connecting, the bars are still reset but no timer starts;
        // MatchSuccessDismissListener later resumes through startCountdown.
        if (matchConnecting) {
            return;
        }
        TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int progress = binding.countdownProgress.getProgress();
                        progress = progress - 1;
                        if (progress >= 0) {
                            binding.countdownProgress.setProgress(progress);
                            binding.secondCountdownProgress.setProgress(progress);
                        } else {
                            binding.countdownProgress.setProgress(0);
                            binding.secondCountdownProgress.setProgress(0);
                            countdownTimer.cancel();
                            resumeAfterCountdown();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 100);
    }

    // Swipes the current card out to the left as a pass
    public final void showCardAsPassed() {
        // Does nothing until a top holder has been recorded. The lock keeps drag masks from
        // overwriting the full pass mask during the 500 ms swipe.
        MatchViewHolder currentHolder = cardViewHolders.get(0);
        if (currentHolder != null) {
            cardSwipeLocked = true;
            currentHolder.passMask.setAlpha(0.8f);
            currentHolder.likeMask.setAlpha(0);
            binding.swipeView.swipeLeft(500);
        }
    }

    // Swipes the current card out to the right as a like
    public final void showCardAsLiked() {
        // Mirror of showCardAsPassed; the full like mask and a right swipe make the exit report a
        // like.
        MatchViewHolder currentHolder = cardViewHolders.get(0);
        if (currentHolder != null) {
            cardSwipeLocked = true;
            currentHolder.passMask.setAlpha(0);
            currentHolder.likeMask.setAlpha(0.8f);
            binding.swipeView.swipeRight(500);
        }
    }

    @Override
    public void onVisible() {
        // Resumes whichever player videoView holds, kept muted; onInvisible pauses it.
        if (videoView != null) {
            videoView.resume();
            videoView.setMute(true);
        }
    }

    @Override
    public void onInvisible() {
        if (videoView != null) {
            videoView.pause();
        }
    }
}
