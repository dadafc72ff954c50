/*
 * Runs a swipe-card matching screen: the presenter delivers filter countries and candidate lists,
 * the inner adapter turns them into cards, and the swipe view reports scrolls, passes, likes and
 * removals back to this fragment. Only the top card (position 0) is tracked, through currentMatch
 * and holderCache, and only it plays video; a countdown drawn on two progress bars auto-swipes it
 * left when it runs out. Passing or liking a card sends an event through the presenter, and a
 * successful connection result opens the connect dialog chain, which stops the countdown until the
 * success dialog is dismissed. Delayed work goes through one main-thread handler that is cleared
 * in onDestroy, and actions that need the fragment resumed wait on a one-shot lifecycle observer.
 */
package com.milero.olim.android.base.base3.home.fragment;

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

import bq.EventBus;
import bq.Subscribe;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ConcatLogHelper;
import com.milero.olim.android.base.base1.home.fragment.GifDrawableBinder;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;
import com.milero.olim.android.base.base3.video.util.MiloVideoView;
import com.milero.olim.android.base.base3.video.util.VideoListItemController;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.view.swip.SwipeFlingAdapterView;

import d9.CallNavigator;

import g.NonNull;
import g.Nullable;

import h9.VipManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.base.mvp.BasePresenterFragment;

import mk.SurfaceHelper;

import o9.RecommendItem;

import app.crypto.UserManager;

import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.model.dto.ItemRecord;

import callback.ResultCallback;

import s9.Logger;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import ti.ImageLoader;

import ui.permission.PermissionHelper;

import app.video7.PlayUrlResolver;

import vi.MoreMenuPopup;

import wc.MatchConnectDialog;
import wc.MatchDialog;

import app.contact.UserInfoContract;
import app.contact.UserInfoPresenter;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.binding.FragmentMatchBinding;

import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.TimedFlag;
import app.model3.WrapperBean;

import zi.VipRechargeEvent;

/*匹配*/
public class MatchFragment extends BasePresenterFragment<FragmentMatchBinding, UserInfoContract.UserInfoPresenterApi> implements UserInfoContract.UserInfoView, SwipeFlingAdapterView.OnFlingListener<ContentBean>, SwipeFlingAdapterView.OnItemClickListener {
    /**
     * Holds the candidate cards; index 0 is the card on top of the swipe stack and is the one
     * removed in onFirstCardRemoved.
     */
    public MatchAdapter adapter;

    /**
     * Filter sent with every fetchFriends call; created in inflateBinding and overwritten field by
     * field when the filter dialog accepts a selection.
     */
    public ProductModel matchRequest;
    public MatchDialog matchDialog;
    /**
     * One countdown at a time: both start methods cancel the previous timer before creating a new
     * one, and each tick is posted to handler so the progress bars change on the main thread.
     */
    public Timer countdownTimer;
    /**
     * Set on the first onResume and cleared only in onDestroy; it makes the entrance animations
     * run once and keeps the badge animations looping.
     */
    public boolean resumed;
    /**
     * True from the connect dialog until the success dialog is dismissed; while set,
     * startCountdownWithDuration refills the bars but starts no timer.
     */
    public boolean connecting;
    /**
     * Becomes true when the start button is pressed; only then do near-empty refills in
     * onAboutToEmpty and VIP recharge events trigger new requests.
     */
    public boolean waitingForVip = false;
    /**
     * Data of the card last bound at position 0; the more menu and the card click use it and do
     * nothing while it is null.
     */
    public ContentBean currentMatch;
    /**
     * Starts as the standalone view from initVideoView and is replaced by the top card's video
     * view in getView, so pause, play, release and the success dialog's restart act on whichever
     * view was assigned last.
     */
    public MiloVideoView videoView;
    public VideoListItemController videoController;
    /**
     * Resolves play URLs for cards: getView caches each card's shareUrl and asks it for the URL to
     * play on the top card.
     */
    public PlayUrlResolver matchCache;

    public static MatchFragment newInstance() {
        return new MatchFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The filter request is created here, before setupViews builds the filter dialog that
        // writes into it and before any request can read it.
        binding = FragmentMatchBinding.inflate(inflater, container, false);

        matchRequest = new ProductModel();
        matchRequest.productHeight = 40;
        matchRequest.productName = "";
    }

    @Override
    public void initPresenter() {
        // Creates the presenter for this view and at once asks for recommended data; with false,
        // onMatchesLoaded's dataRead decides whether a first match request follows.
        new UserInfoPresenter(this);
        presenter.fetchRecommended(false);
    }

    @Override
    public void setupViews(Bundle savedInstanceState, View view) {
        // Subscribes getVipEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initSurface();
        initVideoView();
        matchCache = PlayUrlResolver.create(activity);
        binding.swipeView.setIsNeedSwipe(true);
        // This fragment receives the swipe view's scroll, pass, like and empty callbacks.
        binding.swipeView.setFlingListener(this);
        binding.swipeView.setOnItemClickListener(this);

        adapter = new MatchAdapter();
        // The adapter is empty here; the first addItems call notifies the swipe view.
        binding.swipeView.setAdapter(adapter);

        // Starts on the card layout; the loading, failed and empty layouts are swapped in by the
        // retry and start buttons, showLoadFailed and onMatchDataLoaded.
        binding.cardLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.failedLayout.setVisibility(View.GONE);
        binding.emptyLayout.setVisibility(View.GONE);

        // The guide overlay is shown until tapped once; the flag is stored so later visits skip
        // it.
        if (!UserManager.getInstance().isGuideShown()) {
            binding.guideView.setVisibility(View.VISIBLE);
            binding.guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.guideView.setVisibility(View.GONE);
                    UserManager.getInstance().setGuideShown(true);
                }
            });
        } else {
            binding.guideView.setVisibility(View.GONE);
        }
        // Both retry buttons do the same thing: show only the loading layout, restart its GIF and
        // request a fresh list after the 2 s delay.
        binding.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.cardLayout.setVisibility(View.GONE);
                binding.failedLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, gifDrawable, 65535);

                requestMatchesDelayed(true);
            }
        });

        binding.retryButtonAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.cardLayout.setVisibility(View.GONE);
                binding.failedLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, gifDrawable, 65535);

                requestMatchesDelayed(true);
            }
        });

        // The start button hides the card layout, shows loading and sets waitingForVip, which
        // enables the later refills and VIP-event refreshes.
        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.cardLayout.setVisibility(View.GONE);
                GifDrawable gifDrawable = (GifDrawable) binding.loadingGif.getDrawable();
                GifDrawableBinder.bindGifDrawable(binding.loadingGif, gifDrawable, 65535);

                binding.loadingLayout.setVisibility(View.VISIBLE);
                waitingForVip = true;

                requestMatchesDelayed(true);
            }
        });
        // The more menu works on the top card's coverAlt and is ignored until a card has been
        // bound.
        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMatch != null) {
                    MoreMenuPopup popup = new MoreMenuPopup(getActivity(), currentMatch.coverAlt, 4);
                    popup.show(binding.rootView, true);
                }
            }
        });
        // The filter dialog checks member info before applying a choice; the callback is keyed by
        // this fragment's toString, the same key onDestroy removes from HttpManager.
        matchDialog = new MatchDialog(getContext());
        matchDialog.setOnSelectListener(new MatchDialog.OnSelectListener() {
            @Override
            public void onSelect(String name, int price, int width, int height) {
                MemberInfoManager.getInstance().requestMemberInfo(MatchFragment.this.toString(), new ResultCallback<TimedFlag>() {
                    @Override
                    public void onSuccess(TimedFlag tag) {
                        // Enabled members get the choice copied into matchRequest (the dialog's
                        // height argument goes to productStock) and a refreshed list after 2 s;
                        // others are sent to the VIP page and the dialog closes.
                        if (tag.enabled) {
                            matchRequest.productPrice = price;
                            matchRequest.productWidth = width;
                            matchRequest.productName = name;
                            matchRequest.productStock = height;
                            matchDialog.refreshView();
                            requestMatchesDelayed(true);
                        } else {
                            VipActivity.start(getContext(), "6");
                            matchDialog.dismissDialog();
                        }
                    }

                    // On failure nothing changes: the dialog stays open and matchRequest keeps its
                    // old values.
                    @Override
                    public void onFailure(int i, String s) {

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
                matchDialog.showAtLocation(binding.rootView, Gravity.TOP, 0, 0);
            }
        });

        // Clicking a card opens the profile of the current top card, not necessarily the clicked
        // view's data.
        binding.swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                if (currentMatch != null) {
                    PersonalInfoActivity.start(getContext(), currentMatch.coverAlt);
                }
            }
        });
    }

    /**
     * Any load failure shows only the failed layout; code and message are not used.
     */
    @Override
    public void showLoadFailed(final int code, final String message) {
        binding.failedLayout.setVisibility(View.VISIBLE);
        binding.cardLayout.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Both act on the current videoView, which may be the top card's player; play always comes
     * muted.
     */
    @Override
    public void playMutedVideo() {
        if (videoView != null) {
            videoView.play();
            videoView.setMute(true);
        }

    }

    @Override
    public void pauseVideo() {
        if (videoView != null) videoView.pause();
    }

    /**
     * Gives the filter dialog its country list; when dataRead is true a non-refresh match request
     * follows after the 2 s delay.
     */
    @Override
    public void onMatchesLoaded(final List<CountryInfo> countries, boolean dataRead) {
        String myNum = UserManager.getInstance().getUserId();
        for (CountryInfo country : countries) {
            country.countryNum.equals(myNum);
        }
        matchDialog.setCountries(countries);
        if (dataRead) {
            requestMatchesDelayed(false);
        }
    }

    /**
     * Auto-pass needs the fragment resumed; otherwise a one-shot observer waits for ON_RESUME,
     * swipes, and removes itself, or removes itself on ON_DESTROY without swiping.
     */
    public final void flingPassWhenResumed() {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            flingPass();
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        flingPass();
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * A refresh replaces the list but keeps the current top card in front, then swipes it away
     * left so the new cards follow; a non-refresh result is appended.
     */
    @Override
    public void onMatchDataLoaded(List<ContentBean> matches, boolean refresh) {
        if (refresh) {
            // An empty refresh shows the empty layout, posts a report and raises emptyCount, which
            // onAboutToEmpty uses to stop refilling after three empty refreshes and to show the
            // empty state once the stack drains.
            if (matches.size() == 0) {
                binding.cardLayout.setVisibility(View.GONE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.failedLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                ItemRecord accountDataRequest = new ItemRecord();
                accountDataRequest.kind = "MatchFragment";
                accountDataRequest.value = "getMatchingData";
                accountDataRequest.rank = 1021;
                accountDataRequest.detail = "MatchData getMatchingData is empty";
                ChatRequestHelper.postRequest(accountDataRequest);
                emptyCount++;

            } else emptyCount = 0;

            // Example: items [A, B] and a refresh returning [C, D] give [A, C, D]; flingPass then
            // swipes A left, leaving C on top.
            ArrayList<ContentBean> newList = new ArrayList<>();
            boolean matchFling = false;
            if (adapter.items.size() > 0) {
                ContentBean first = adapter.items.get(0);
                if (first != null) {
                    matchFling = true;
                    newList.add(first);
                }
            }

            newList.addAll(matches);
            adapter.clearItems();
            adapter.addItems(newList);

            if (matchFling) {
                flingPass();
            }

        } else {
            // Appended cards join the stack without notifying unless the list was empty; see
            // addItems.
            adapter.addItems(matches);
        }
        // Loading is hidden in every case, also after an empty refresh.
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only successful results act, and only one connect dialog at a time because dialogShowing is
     * cleared by the success dialog's dismiss listener.
     */
    @Override
    public void onMatchConnected(WrapperBean bean, ContentBean match) {
        if (bean.success) {
            if (dialogShowing) return;
            // With notifyEnabled set, non-VIP users are sent to the target described by the
            // result's title, description, icon and link; VIP users get nothing.
            if (bean.meta.notifyEnabled) {
                if (!VipManager.Companion.getInstance().isVip()) {
                    RecommendItem item = new RecommendItem();
                    item.title = bean.meta.title;
                    item.description = bean.meta.description;
                    item.iconUrl = bean.meta.iconUrl;
                    item.linkUrl = bean.meta.linkUrl;
                    CallNavigator.open(getActivity(), item);
                }
            } else {
                // Otherwise the flags block the countdown and further dialogs, the running
                // countdown and video stop, and the connect dialog opens; its dismiss listener
                // chains to the success dialog.
                connecting = true;
                dialogShowing = true;
                if (countdownTimer != null) countdownTimer.cancel();
                videoView.pause();
                MatchConnectDialog connectDialog = new MatchConnectDialog();
                connectDialog.coverUrl = bean.meta.coverUrl;
                connectDialog.dismissListener = new MatchConnectDismissListener(this, bean);
                connectDialog.show(getChildFragmentManager(), "showMatchConnectDialog");
            }
        }
    }

    @Override
    public void onMatchError(int code, String message) {

    }

    /**
     * Called by the swipe view as the stack shrinks, with the number of cards left.
     */
    @Override
    public void onAboutToEmpty(int itemsInAdapter) {
        ConcatLogHelper.logConcat("", itemsInAdapter, "-----onAdapterAboutToEmpty1");
        // Refills only after start was pressed, with at most three cards left and at most three
        // empty refreshes in a row; example: 2 cards left and emptyCount 1 requests more,
        // emptyCount 4 does not.
        if (waitingForVip && itemsInAdapter <= 3 && emptyCount <= 3) {
            requestMatchesDelayed(false);
        }

        // With emptyCount 0 the last refresh had results, so running out is not reported as empty.
        if (emptyCount == 0) return;

        // When the stack is fully drained after an empty refresh, the empty layout is shown and a
        // report is posted on the main thread.
        if (itemsInAdapter == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    binding.failedLayout.setVisibility(View.GONE);
                    binding.cardLayout.setVisibility(View.GONE);
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    ItemRecord accountDataRequest = new ItemRecord();
                    accountDataRequest.kind = "MatchFragment";
                    accountDataRequest.value = "swipeEmpty";
                    accountDataRequest.rank = 1021;
                    accountDataRequest.detail = "MatchData swipe to empty";
                    ChatRequestHelper.postRequest(accountDataRequest);
                }
            });
        }
    }

    /**
     * Only key 0 is ever stored: the holder of the current top card, used by onScroll, flingPass,
     * flingLike and the pass/like callbacks.
     */
    public HashMap<Integer, MatchViewHolder> holderCache = new HashMap<>();

    /**
     * Resets the bars to full, releases the top card's player and sends a "pass" event for the
     * card through the presenter.
     */
    @Override
    public void onCardPassed(ContentBean data) {
        resetProgressBars();
        MatchViewHolder viewHolder = holderCache.get(0);
        if (viewHolder != null) viewHolder.cardVideoView.release();
        EventModel event = new EventModel();
        event.eventId = "pass";
        event.eventName = data.createdText;
        event.eventTime = data.expireTime;
        presenter.fetchUserInfo(event, data);
    }

    /**
     * Same steps as onCardPassed, but the event is "like".
     */
    @Override
    public void onCardLiked(ContentBean data) {
        resetProgressBars();
        MatchViewHolder viewHolder = holderCache.get(0);
        if (viewHolder != null) viewHolder.cardVideoView.release();
        EventModel event = new EventModel();
        event.eventId = "like";
        event.eventName = data.createdText;
        event.eventTime = data.expireTime;
        presenter.fetchUserInfo(event, data);
    }

    @Override
    public void onAccepted() {

    }

    @Override
    public void onRejected() {

    }

    /**
     * Delivered on the main thread; a recharge refreshes the list only if matching was started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        if (waitingForVip)
            requestMatchesDelayed(true);
    }

    /**
     * Filled once per inflated card view in getView and stored as the view's tag so recycled views
     * reuse it.
     */
    public static class MatchViewHolder {
        public int position;
        public View itemView;
        public ImageView headImage;
        public ImageView nationalFlag;
        public ImageView headImage2;
        public ImageView vipIcon;
        public GifImageView likeGif;
        public TextView nicknameText;
        public TextView ageText;
        public TextView infoText;
        public TextView nationalText;
        public FrameLayout loadingContainer;
        public FrameLayout videoContainer;
        public FrameLayout likeContainer;
        public FrameLayout vipContainer;
        public MiloVideoView cardVideoView;
        public View passOverlay;
        public View passView;
        public View likeOverlay;
        public View likeView;
        public GifImageView connectingGif;

        public MatchViewHolder() {}
    }

    /**
     * Adapter over items; getView binds each card and treats position 0 specially by making it the
     * current match, the video card and the cached holder.
     */
    public class MatchAdapter extends BaseAdapter {
        /**
         * Equals 127/94, the height-over-width shape of the 94 x 127 dp card; getView compares the
         * source video's shape with it.
         */
        public float ratio = 1.3510638F;
        public ArrayList<ContentBean> items = new ArrayList<>();

        /**
         * Only notifies when the list was empty before; appends to a non-empty list are not
         * announced here.
         */
        public void addItems(final Collection<ContentBean> items) {
            if (isEmpty()) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                this.items.addAll(items);
            }
        }

        public void addFirst(ContentBean item) {
            items.add(0, item);
        }

        /**
         * Clearing notifies at once so the swipe view drops its cards.
         */
        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Out-of-range positions are ignored; removing index 0 from an empty list does nothing.
         */
        public void removeItem(int position) {
            if (position > -1 && position < items.size()) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null on an empty list; a non-empty list with a bad position still throws.
         */
        @Override
        public ContentBean getItem(int position) {
            return items == null || items.size() == 0 ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        /**
         * Binds one card; position 0 also becomes the current match, plays its video when
         * unpublished and has its holder cached.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatchViewHolder viewHolder;
            final View view;
            // A new view is inflated and its holder built only when there is no recycled view;
            // otherwise the tag holder is reused.
            if (convertView == null) {
                view = ViewInflater.inflateView(parent, R.layout.item_match, parent, false);
                viewHolder = new MatchViewHolder();
                viewHolder.headImage = view.findViewById(R.id.iv_head_match);
                viewHolder.nationalFlag = view.findViewById(R.id.iv_national);
                viewHolder.nicknameText = view.findViewById(R.id.tv_nickname);
                viewHolder.ageText = view.findViewById(R.id.tv_age);
                viewHolder.infoText = view.findViewById(R.id.tv_info);
                viewHolder.videoContainer = view.findViewById(R.id.container);
                viewHolder.cardVideoView = view.findViewById(R.id.videoView);
                viewHolder.passOverlay = view.findViewById(R.id.rl_pass);
                viewHolder.likeOverlay = view.findViewById(R.id.rl_like);
                viewHolder.passView = view.findViewById(R.id.v_pass);
                viewHolder.likeView = view.findViewById(R.id.v_like);
                viewHolder.cardVideoView.setCornner(DensityUtil.dpToPx(getContext(), 10f));
                viewHolder.loadingContainer = view.findViewById(R.id.fl_loading);
                viewHolder.connectingGif = view.findViewById(R.id.iv_connectting);
                viewHolder.headImage2 = view.findViewById(R.id.iv_head_match2);
                viewHolder.likeGif = view.findViewById(R.id.iv_like);
                viewHolder.likeContainer = view.findViewById(R.id.fl_like);
                viewHolder.vipIcon = view.findViewById(R.id.iv_vip);
                viewHolder.vipContainer = view.findViewById(R.id.fl_vip);
                viewHolder.nationalText = view.findViewById(R.id.tv_national);
                viewHolder.cardVideoView.setScreenScaleType(5);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MatchViewHolder) convertView.getTag();
                view = convertView;
            }
            viewHolder.position = position;
            ContentBean data = items.get(position);
            // Each card with a shareUrl is cached by position so the top card's URL can be
            // resolved later.
            if (data.shareUrl != null) matchCache.cache(data.shareUrl, position);
            ImageLoader.loadImage(MatchFragment.this, data.tagList, viewHolder.headImage, -1, -1);
            ImageLoader.loadFlag(MatchFragment.this, data.footer, viewHolder.nationalFlag);
            ImageLoader.loadRounded(getActivity(), R.mipmap.bg_match_connect, viewHolder.headImage2, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dpToPx(getContext(), 10f));
            ImageLoader.loadRounded(getActivity(), R.mipmap.bg_match_connect, viewHolder.vipIcon, R.mipmap.bg_match_connect, R.mipmap.bg_match_connect, DensityUtil.dpToPx(getContext(), 10f));
            // Video size is fitted to the 94 x 127 dp card: width comes from data.height (default
            // 720) and height from data.width (default 1280).
            int desireWidth = DensityUtil.dpToPx(getContext(), 94f);
            int desiredHeight = DensityUtil.dpToPx(getContext(), 127f);
            int width = data.height > 0 ? data.height : 720;
            int height = data.width > 0 ? data.width : 1280;
            // Defaults give 1280 / 720 = 1.778 > 1.351, so height is stretched; at 3x density 94
            // dp = 282 px and height becomes (int)(282 * 1.778) = 501. A square source gives 1.0,
            // so width becomes 127 dp = 381 px.
            float scaleFactor = (height * 1.0f) / width;
            if (scaleFactor > ratio) {
                desiredHeight = (int) (desireWidth * scaleFactor);
            } else {
                desireWidth = (int) (desiredHeight * (1.0f / scaleFactor));
            }
            viewHolder.cardVideoView.width = desireWidth;
            viewHolder.cardVideoView.height = desiredHeight;

            viewHolder.nicknameText.setText(data.body);
            TextViewUtils.appendAndSetText(new StringBuilder(), data.rank, "", viewHolder.ageText);
            viewHolder.infoText.setText(data.extra);

            viewHolder.itemView = view;
            viewHolder.cardVideoView.setMute(true);

            viewHolder.nationalText.setText(data.reviewer);

            // The card at position 0 is the one the swipe view shows on top, so it becomes the
            // match that the menu, card click and auto-pass use.
            if (position == 0) {
                currentMatch = data;
            }

            // The small like GIF is detached after a tap, so a recycled view may need it re-added.
            if (viewHolder.likeGif.getParent() == null) {
                viewHolder.likeContainer.addView(viewHolder.likeGif);
            }
            // One tap per listener, and none while an automatic swipe is running.
            viewHolder.likeGif.setOnClickListener(new View.OnClickListener() {
                boolean clicked;

                @Override
                public void onClick(View v) {
                    if (!clicked && !scrollLocked) {
                        clicked = true;
                        // The big overlay GIF plays once at 1.5x speed from the start; when it
                        // completes, the overlay hides and the card is swiped right as a like.
                        GifDrawable gifDrawable = (GifDrawable) binding.likeGif.getDrawable();
                        gifDrawable.seekTo(0);
                        gifDrawable.setSpeed(1.5f);
                        gifDrawable.setLoopCount(1);
                        gifDrawable.start();
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                gifDrawable.removeAnimationListener(this);
                                binding.likeAnimation.setVisibility(View.GONE);
                                flingLike();
                            }
                        });
                        binding.likeAnimation.setVisibility(View.VISIBLE);
                        // The small per-card GIF is removed, so it cannot be tapped again on this
                        // card.
                        viewHolder.likeContainer.removeView(viewHolder.likeGif);
                    }
                }
            });

            // The VIP gate on published cards opens the VIP page.
            viewHolder.vipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipActivity.start(getContext(), "3");
                }
            });

            // The small per-card GIF is started with a loop count of 65535 on every bind.
            GifDrawable gifDrawable = (GifDrawable) viewHolder.likeGif.getDrawable();
            gifDrawable.setLoopCount(65535);
            gifDrawable.start();

            // The loading overlay is removed once playback reaches state 3, so a recycled view
            // re-adds it.
            if (viewHolder.loadingContainer.getParent() == null) {
                viewHolder.videoContainer.addView(viewHolder.loadingContainer);
            }
            // Only an unpublished top card plays video: its resolved URL is set muted, the bars
            // reset and playback waits for the resumed state.
            if (position == 0 && !data.published) {
                viewHolder.vipContainer.setVisibility(View.GONE);
                String playUrl = matchCache.resolveUrl(data.shareUrl);
                viewHolder.cardVideoView.setScreenScaleType(5);
                viewHolder.cardVideoView.setUrl(playUrl);
                viewHolder.cardVideoView.setMute(true);
                resetProgressBars();

                startVideoWhenResumed(viewHolder.cardVideoView);

                // The flag makes each listener start the countdown once: states -1 and 4 show a
                // network error and give the card 8 s, state 3 gives it the video's duration and
                // removes the loading overlay.
                viewHolder.cardVideoView.setOnStateChangeListener(new MiloVideoView.OnStateChangeListener() {
                    boolean showToast;

                    @Override
                    public void onPlayStateChanged(int playState) {
                        ConcatLogHelper.logConcat("", playState, "getView-onPlayStateChanged");
                        switch (playState) {
                            case -1:
                            case 4:
                                if (!showToast) {
                                    ToastUtils.showToast(R.string.net_error);
                                    startCountdownWithDuration(8000L);
                                    showToast = true;
                                }
                                break;
                            case 3:
                                if (!showToast) {
                                    startCountdownWithDuration(viewHolder.cardVideoView.getDuration());
                                    showToast = true;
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
                // The top card's player becomes videoView, so later pause, play and release target
                // it.
                videoView = viewHolder.cardVideoView;
            } else {
                // Other cards release their player; published cards show the VIP gate, and a
                // published top card restarts the shared 8 s countdown.
                viewHolder.cardVideoView.release();
                // Published cards show the VIP gate. A published top card restarts the shared 8 s
                // countdown.
                if (data.published) {
                    viewHolder.vipContainer.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        startCountdownWithDuration(8000L);
                    }
                } else {
                    viewHolder.vipContainer.setVisibility(View.GONE);
                }
            }
            // Overlays start hidden; onScroll and the fling methods set them.
            viewHolder.passOverlay.setAlpha(0f);
            viewHolder.likeOverlay.setAlpha(0f);

            // Only position 0 is cached, so holderCache always points at the holder last bound as
            // top card.
            if (position == 0) {
                holderCache.put(position, viewHolder);
            }
            return view;
        }
    }

    /**
     * Full bars out of 100; startCountdownWithDuration sets its own maximum afterward.
     */
    public final void resetProgressBars() {
        binding.topProgressBar.setMax(100);
        binding.bottomProgressBar.setMax(100);
        binding.topProgressBar.setProgress(100);
        binding.bottomProgressBar.setProgress(100);
    }

    /**
     * Resumes the countdown from the bars' current progress without resetting the maximum; used
     * after the success dialog closes.
     */
    public final void startCountdown() {
        if (countdownTimer != null) countdownTimer.cancel();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // One step per 100 ms tick; after the bar passes 0 the timer stops and the
                        // top card is auto-passed.
                        int progress = binding.topProgressBar.getProgress() - 1;
                        if (progress >= 0) {
                            binding.topProgressBar.setProgress(progress);
                            binding.bottomProgressBar.setProgress(progress);
                        } else {
                            binding.topProgressBar.setProgress(0);
                            binding.bottomProgressBar.setProgress(0);
                            countdownTimer.cancel();
                            flingPassWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(task, 0, 100);
    }

    /**
     * Guards onMatchConnected so only one connect dialog is open; cleared by the success dialog's
     * dismiss listener.
     */
    public boolean dialogShowing;

    /**
     * Both badge animations restart themselves on end while resumed, so they loop until onDestroy.
     */
    public final void animateTopBadge() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animator.setTarget(binding.topBadge);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (resumed) animateTopBadge();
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

    public final void animateBottomBadge() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_head_start);
        animator.setTarget(binding.bottomBadge);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (resumed) animateBottomBadge();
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

    public final void animateMatchStart() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_match_start);
        animator.setTarget(binding.startButton);
        animator.start();
    }

    /**
     * Entrance animations run only on the first resume: the start button and top badge after 500
     * ms, the bottom badge 1 s after that.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateMatchStart();
                }
            }, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTopBadge();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateBottomBadge();
                        }
                    }, 1000);
                }
            }, 500);
        }
    }

    /**
     * Every list request waits 2 s on the handler, so onDestroy's callback removal cancels pending
     * ones; a refresh resets emptyCount just before fetching.
     */
    public final void requestMatchesDelayed(boolean refresh) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    emptyCount = 0;
                }
                presenter.fetchFriends(matchRequest, refresh);
            }
        }, 2000);
    }

    /**
     * Maps vertical drag to overlay alpha, capped at 0.8; example: -0.5 gives pass 0.5 and like 0,
     * 0.9 gives like 0.8 and pass 0. Ignored during automatic swipes.
     */
    @Override
    public void onScroll(final float scrollXProgress, final float scrollYProgress) {
        if (scrollLocked) return;
        MatchViewHolder viewHolder = holderCache.get(0);
        if (viewHolder == null) return;
        viewHolder.passOverlay.setAlpha(scrollYProgress < 0 ? (Math.abs(scrollYProgress) > 0.8 ? 0.8f : -scrollYProgress) : 0f);
        viewHolder.likeOverlay.setAlpha(scrollYProgress > 0 ? (Math.abs(scrollYProgress) > 0.8 ? 0.8f : scrollYProgress) : 0f);
    }

    /**
     * swipeCount counts like clicks for logging; emptyCount counts empty refreshes in a row.
     */
    public int swipeCount = 0;
    public int emptyCount = 0;

    /**
     * Removes the top item and stops its countdown; the next bound top card starts a new one.
     */
    @Override
    public void onFirstCardRemoved() {
        adapter.removeItem(0);
        if (countdownTimer != null) countdownTimer.cancel();
        Logger.debug("-----removeFirstObjectInAdapter", new StringBuilder("").append(swipeCount).toString());
    }

    /**
     * Clears scrollLocked set by flingPass or flingLike, so drags and like taps work again.
     */
    @Override
    public void onLikeClicked(View view) {
        swipeCount++;
        scrollLocked = false;
        notifyPosition(0);
    }

    /**
     * Same one-shot resume wait as flingPassWhenResumed, used for the MSG_REFRESH message.
     */
    public final void notifyPositionWhenResumed(int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            notifyPosition(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    if (MatchFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        notifyPosition(position);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Starts the card video muted now if resumed, else on the next ON_RESUME; the observer removes
     * itself after running or on destroy.
     */
    public final void startVideoWhenResumed(MiloVideoView videoView) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            videoView.start();
            videoView.setMute(true);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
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

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {

    }

    public final void notifyPosition(int position) {

    }

    /**
     * Undoes setup: unregisters the event bus and HTTP listeners, stops the timer and every
     * pending handler task so no delayed request or tick reaches the destroyed view, and releases
     * the current video.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpManager.getInstance().removeListeners(this.toString());
        resumed = false;
        if (countdownTimer != null) countdownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) videoView.release();
    }

    /**
     * The surface renderer is sized to the same 94 x 127 dp card shape.
     */
    public final void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder(); //获得播放画面的句柄
        // 初始化渲染器
        textureRenderer = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dpToPx(getContext(), 94), DensityUtil.dpToPx(getContext(), 127));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public static final int MSG_REFRESH = 1;
    /**
     * Main-thread handler shared by all delayed tasks and timer ticks; MSG_REFRESH waits for the
     * resumed state.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                notifyPositionWhenResumed(0);

            }
        }
    };
    public SurfaceHolder surfaceHolder;
    public SurfaceHelper textureRenderer;
    /**
     * Each surface change asks for the camera permission and, once granted, restarts the renderer;
     * a denial leaves it stopped.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            PermissionHelper.requestPermissionsFromFragment(MatchFragment.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            textureRenderer.reset();
                            textureRenderer.start();
                        }

                        @Override
                        public void onDenied() {
                        }
                    },
                    Manifest.permission.CAMERA
            );
        }

        public void surfaceCreated(@NonNull SurfaceHolder holder) {
        }

        //摧毁的时候 停止
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // Stops rendering when the surface goes away.
            textureRenderer.reset();
        }
    };

    /**
     * Builds the standalone looping player used until getView assigns the top card's player to
     * videoView.
     */
    public final void initVideoView() {
        videoView = new MiloVideoView<>(activity);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dpToPx(activity, 10f));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(activity);
        videoView.setVideoController(videoController);
    }

    public int pendingCount;

    /**
     * Example: 8000 ms gives a maximum of 80; ticks every 100 ms lower the bars by one, and the
     * tick after 0 (at about 8 s) stops the timer and auto-passes the card.
     */
    public final void startCountdownWithDuration(final long duration) {
        final int progress = (int) (duration / 100);
        binding.topProgressBar.setMax(progress);
        binding.bottomProgressBar.setMax(progress);
        binding.topProgressBar.setProgress(progress);
        binding.bottomProgressBar.setProgress(progress);
        if (countdownTimer != null) countdownTimer.cancel();
        // While connecting, bars are refilled but no timer starts; startCountdown later resumes
        // from this full value.
        if (connecting) return;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int progress = binding.topProgressBar.getProgress() - 1;
                        if (progress >= 0) {
                            binding.topProgressBar.setProgress(progress);
                            binding.bottomProgressBar.setProgress(progress);
                        } else {
                            binding.topProgressBar.setProgress(0);
                            binding.bottomProgressBar.setProgress(0);
                            countdownTimer.cancel();
                            flingPassWhenResumed();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(task, 0, 100);
    }

    /**
     * Set by flingPass and flingLike so drags and like taps are ignored during an automatic swipe;
     * cleared in onLikeClicked.
     */
    public boolean scrollLocked = false;

    /**
     * Shows the pass overlay and swipes the top card left over 500 ms; does nothing until a top
     * card holder is cached.
     */
    public final void flingPass() {
        MatchViewHolder viewHolder = holderCache.get(0);
        if (viewHolder != null) {
            scrollLocked = true;
            viewHolder.passOverlay.setAlpha(0.8f);
            viewHolder.likeOverlay.setAlpha(0f);
            binding.swipeView.swipeLeft(500);
        }
    }

    /**
     * Like counterpart of flingPass: like overlay and a right swipe over 500 ms.
     */
    public final void flingLike() {
        MatchViewHolder viewHolder = holderCache.get(0);
        if (viewHolder != null) {
            scrollLocked = true;
            viewHolder.passOverlay.setAlpha(0f);
            viewHolder.likeOverlay.setAlpha(0.8f);
            binding.swipeView.swipeRight(500);
        }
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {

    }
}
