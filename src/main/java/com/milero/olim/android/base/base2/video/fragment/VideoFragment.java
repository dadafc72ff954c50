/*
 * Shows a vertically paged feed of videos that is fetched page by page through the presenter, with
 * one shared player view that moves into whichever page is selected. initData and initView build
 * the pager, refresh layout, state view, player and popup, then request page 1. showVideoList and
 * onVideoListError receive the results and change the shared items list that the adapter reads.
 * The page-change callback pauses or resumes preloading, asks for the next page near the end of
 * the list, and starts playback through playWhenResumed, which waits for the RESUMED state. Popup
 * actions call the presenter, whose callbacks remove items and choose a page to play; blocks made
 * elsewhere arrive over EventBus.
 */
package com.milero.olim.android.base.base2.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import annotation.NonNull;
import annotation.Nullable;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.video.activity.ReportActivity;
import com.milero.olim.android.base.base2.video.util.MiloVideoView;
import com.milero.olim.android.base.base2.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;

import databinding.VideoFragmentBinding;

import dialog.LoadingDialog;

import entity.VideoItem;

import event.BlockPersonEvent;
import event.HiEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

import model.GoodsListResult;
import model.NotInterestedEvent;
import app.model2.ProfileModel;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.ThreadMode;

import popup.CountryPopup;

import app.videofeed.ProxyCacheUtil;
import videofeed.RecommendUser;
import app.videofeed.VideoListAdapter;
import videofeed.VideoProxyCache;

import app.video6.VideoContract;
import app.video6.VideoPresenterImpl;

public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    public static final String TAG = "videoList";
    /**
     * The adapter is built on this exact list, so every append and removal changes it in place
     * rather than replacing it.
     */
    public final List<VideoItem> items = new ArrayList<>();
    /**
     * Snapshot of items taken just before a change, used as the old list when DiffUtil compares
     * against items.
     */
    public List<VideoItem> displayList;
    public final int pageSize = 15;
    /**
     * Next page number to request: it starts at 1, goes up only when a non-empty page arrives, and
     * is reset to 1 on refresh.
     */
    public int page = 1;
    public MiloVideoView videoView;
    public GoodsListResult listRequest;
    /**
     * Adapter position where the shared videoView was last started; onPageSelected uses it to
     * avoid restarting the same page, and the preload calls use it.
     */
    public int playingPosition;
    public VideoListAdapter adapter;
    public VideoProxyCache videoProxy;
    public CountryPopup morePopup;
    public VideoListItemController controller;
    public ViewPager2 viewPager;
    public MiloRefreshLayout refreshLayout;
    public LoadingDialog loadingDialog;
    public Handler handler;
    /**
     * Stays 0 until the first onFragmentStart and is then set to -1; showVideoList uses it to tell
     * the first load apart from later ones.
     */
    public int initialLoad = 0;
    /**
     * True from loadNextPage until showVideoList or onVideoListError runs, so onPageSelected does
     * not send a second request for the same page.
     */
    private boolean pageLoading;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        new VideoPresenterImpl(this);
        initLoadingDialog();
        initMorePopup();
        // Must exist before the first result arrives, because showVideoList clears it.
        displayList = new ArrayList<>();
        binding.stateView.showLoading();
        // One request object is reused for every page; only its page field changes, in
        // loadNextPage.
        listRequest = new GoodsListResult();
        listRequest.pageSize = pageSize;
        loadNextPage();
    }

    @Override
    public void onNotInterestedError() {
        dismissLoadingDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Runs the delayed replay after a block; its pending callbacks are cleared in
        // onDestroyView.
        handler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initStateView();
        initVideoView();
        videoProxy = VideoProxyCache.getInstance(context);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBlockError() {
        ToastUtils.showToast(R.string.block_failed);
        dismissLoadingDialog();
    }

    @Override
    public void onFragmentStart() {
        if (videoView != null) {
            videoView.resume();
        }
        // The first start plays the first video once the pager is laid out
        if (initialLoad == 0) {
            scrollToTop();
            // Set to -1 so this first-start playback runs only once.
            initialLoad = -1;
        }
    }

    @Override
    public void onFragmentStop() {
        Logger.debug("onFragmentStop", "----1");
        if (videoView != null) {
            Logger.debug("onFragmentStop", "----2");
            videoView.pause();
        }
    }

    @Override
    public void showVideoList(List<VideoItem> list) {
        // Cleared before anything else, so later pages can still be requested even when this one
        // is empty.
        pageLoading = false;
        // An empty page leaves page unchanged, so the next request asks for the same page number
        // again.
        if (list != null && list.size() > 0) {
            page++;
        }
        // A pull-to-refresh result replaces the list instead of appending to it
        if (initialLoad != 0 && refreshLayout.isRefreshing()) {
            showProgress();
            replaceItems(list);
        } else {
            // Appends the page: displayList holds the items from before the append. For example,
            // with 15 items and 15 new ones, displayList has 15 and items has 30.
            displayList.clear();
            displayList.addAll(items);
            items.addAll(list);
            adapter.notifyDataSetChanged();
            // On the first load the pager jumps to page 0. Later, an empty displayList means the
            // list was empty before this page, for example after an error cleared it, so playback
            // restarts at position 0.
            if (initialLoad == 0) {
                viewPager.setCurrentItem(0);
            } else if (displayList.isEmpty()) {
                scrollToTop();
            }
            binding.stateView.showContent();
        }
    }

    @Override
    public void showProgress() {
        // Ends only the pull-to-refresh animation; showVideoList calls it before replacing the
        // items.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onUserBlocked(String uid) {
        ToastUtils.showToast(R.string.block_suc);
        dismissLoadingDialog();
        // Snapshot before removal, so the diff can compare the old list with the new one.
        displayList.clear();
        displayList.addAll(items);
        morePopup.dismissPopup();
        // Removes every video by the blocked user, not just the one on screen.
        Iterator<VideoItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            VideoItem videoItem = iterator.next();
            if (videoItem.user.userId.equals(uid)) {
                iterator.remove();
            }
        }
        // The true flag asks DiffUtil to detect moves; dispatching the result gives the adapter
        // per-item removals instead of a full rebind.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UserDiffCallback(displayList, items), true);
        diffResult.dispatchUpdatesTo(adapter);
        // With nothing left, the empty state is shown and the event is still broadcast before
        // returning.
        if (items.size() == 0) {
            binding.stateView.showEmpty();
            EventBus.getDefault().post(new BlockPersonEvent(uid, 2));
            return;
        } else {
            // Playback is put off by 200 ms after the diff is dispatched, so the pager has settled
            // on its new current page before playAt looks up that page's view holder.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    playWhenResumed(binding.viewPager.getCurrentItem());
                }
            };
            handler.postDelayed(runnable, 200);
        }
        // Source 2 marks the event as posted here, so getBlockPersonEvent ignores it.
        EventBus.getDefault().post(new BlockPersonEvent(uid, 2));
    }

    @Override
    public void onNotInterestedSuccess() {
        dismissLoadingDialog();
        morePopup.dismissPopup();
        int pos = viewPager.getCurrentItem();
        // When the last item is removed, the previous one is played next
        int playPos = pos;
        // With 5 items and pos 4, playPos becomes 3. Otherwise the item that slides into pos is
        // played.
        if (pos == items.size() - 1) {
            playPos = pos - 1;
        }
        items.remove(pos);
        // Removing a single item, rather than notifying a full data change, lets the pager keep
        // its position.
        adapter.notifyItemRemoved(pos);
        if (items.size() == 0) {
            binding.stateView.showEmpty();
        } else {
            playWhenResumed(playPos);
        }
    }

    private void onNotInterestedClick(View v) {
        notInterested();
    }

    public final void notInterested() {
        showLoadingDialog();
        int pos = viewPager.getCurrentItem();
        // The index comes from the pager, so items and the pager's pages must stay in step.
        presenter.markNotInterested(new NotInterestedEvent(items.get(pos).id));
    }

    private void onReportClick(View v) {
        reportCurrentVideo();
    }

    private void onBlockClick(View v) {
        blockCurrentUser();
    }

    /**
     * Retry from the state view: after onVideoListError has emptied items for page 1, the page 1
     * result is appended to an empty list.
     */
    private void onRefresh() {
        binding.stateView.showLoading();
        page = 1;
        loadNextPage();
    }

    private void dismissMorePopup(View v) {
        morePopup.dismissPopup();
    }

    /**
     * The only place list requests are sent; the presenter answers through showVideoList or
     * onVideoListError.
     */
    public final void loadNextPage() {
        pageLoading = true;
        listRequest.page = page;
        presenter.loadVideoList(listRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Events with source 2 are posted by this fragment and already handled
        if (event.source == 2) {
            return;
        }
        displayList.clear();
        displayList.addAll(items);
        String uid = event.userId;
        Iterator<VideoItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            VideoItem videoItem = iterator.next();
            if (videoItem.user.userId.equals(uid)) {
                iterator.remove();
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UserDiffCallback(displayList, items), true);
        diffResult.dispatchUpdatesTo(adapter);
        if (items.size() == 0) {
            binding.stateView.showEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        // viewPager is still null until initView runs.
        if (items == null || viewPager == null) {
            return;
        }
        int playPos = viewPager.getCurrentItem();
        // Acts only when the event's user owns the current page; the hiSent flag stays in the
        // model, so onPageSelected can restore the buttons later.
        if (playPos < items.size() && event.userId.equals(items.get(playPos).user.userId)) {
            items.get(playPos).user.hiSent = true;
            // ViewPager2's first child is its internal RecyclerView, and holder lookups go through
            // it.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playPos);
            if (holder != null && playPos < items.size() && holder instanceof VideoListAdapter.VideoViewHolder) {
                VideoListAdapter.VideoViewHolder videoHolder = (VideoListAdapter.VideoViewHolder) holder;
                videoHolder.messageButton.setVisibility(View.VISIBLE);
                videoHolder.hiButton.setVisibility(View.GONE);
            }
        }
    }

    public final void reportCurrentVideo() {
        int pos = viewPager.getCurrentItem();
        // Passes the current video's user id and the value 3 on to ReportActivity.a2.
        ReportActivity.a2(context, items.get(pos).user.userId, 3);
        morePopup.dismissPopup();
    }

    public final void blockCurrentUser() {
        showLoadingDialog();
        int pos = viewPager.getCurrentItem();
        presenter.blockUser(new ProfileModel(items.get(pos).user.userId));
    }

    private void bindMorePopupItems(View view, final PopupWindow popupWindow) {
        // Wires the popup layout's four click targets; a click on rl_content only dismisses the
        // popup.
        view.findViewById(R.id.rl_content).setOnClickListener(this::dismissMorePopup);
        view.findViewById(R.id.ll_NotInterested).setOnClickListener(this::onNotInterestedClick);
        view.findViewById(R.id.ll_report).setOnClickListener(this::onReportClick);
        view.findViewById(R.id.ll_block).setOnClickListener(this::onBlockClick);
    }

    public final void initMorePopup() {
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select, this::bindMorePopupItems);
    }

    public final void initStateView() {
        // The state view swaps the refresh layout for its loading, error and empty screens.
        binding.stateView.bindContentView(binding.refreshLayout);
        binding.stateView.setOnClickRefreshListener(this::onRefresh);
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        // Load-more is turned off because onPageSelected drives paging instead.
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout layout) {
                // Leaves the layout in the refreshing state, so showVideoList treats the result as
                // a replacement.
                page = 1;
                loadNextPage();
            }
        });
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        // The current video repeats until the user changes page.
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoView.setScreenScaleType(5);
        controller = new VideoListItemController(context);
        videoView.setVideoController(controller);
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Keeps two pages on each side of the current one bound, so nearby view holders usually
        // exist when playAt looks them up.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoListAdapter(items, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // pagerIsScrollingBack records the direction of the latest scroll; recentPostion is
            // the page where the current drag started.
            private boolean pagerIsScrollingBack;
            private int recentPostion;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    recentPostion = viewPager.getCurrentItem();
                }
                // Preloading is paused while dragging or settling and resumed once the pager is
                // idle, with the scroll direction passed along.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    videoProxy.resumePreload(playingPosition, pagerIsScrollingBack);
                } else {
                    videoProxy.pausePreload(playingPosition, pagerIsScrollingBack);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == recentPostion) {
                    return;
                }
                // A position lower than the drag's start page means the user is moving toward
                // earlier items.
                pagerIsScrollingBack = position < recentPostion;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pull-to-refresh is allowed only on the first page.
                refreshLayout.setMiloRefreshEnabled(position == 0);
                // Load the next page when fewer than 5 items remain and no page request is pending
                if (items.size() - position < 5 && !pageLoading) {
                    // Example: with 15 items and position 11, 15 - 11 = 4 < 5, so the next page is
                    // requested.
                    loadNextPage();
                }
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                // The holder can be null if the page has not been laid out yet; then the buttons
                // are updated later by getHiEvent or a later selection.
                if (holder != null && position < items.size() && holder instanceof VideoListAdapter.VideoViewHolder) {
                    VideoListAdapter.VideoViewHolder videoHolder = (VideoListAdapter.VideoViewHolder) holder;
                    if(items.get(position).user.hiSent) {
                        videoHolder.messageButton.setVisibility(View.VISIBLE);
                        videoHolder.hiButton.setVisibility(View.GONE);
                    } else {
                        videoHolder.messageButton.setVisibility(View.GONE);
                        videoHolder.hiButton.setVisibility(View.VISIBLE);
                    }
                }

                // The player is not restarted when this page is already the one playing.
                if (position == playingPosition) {
                    return;
                }
                playWhenResumed(position);
            }
        });
    }

    public final void playWhenResumed(final int position) {
        // If the refresh layout has no child yet, the view is not ready and the call does nothing.
        if (binding.refreshLayout.getChildAt(0) == null) {
            return;
        }
        // When resumed, playback starts now; otherwise an observer holds the position until
        // ON_RESUME.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playAt(position);
            return;
        }

        // Defer playback until the fragment is resumed
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // On destroy the observer removes itself without playing. Each deferred call adds
                // its own observer, so several pending positions each call playAt on resume.
                if (VideoFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                    getLifecycle().removeObserver(this);
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    playAt(position);
                    getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        // HttpManager listeners are looked up by this fragment's toString() value.
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        // Clears queued preload work once the player is released.
        videoProxy.removeAllPreloadTask();
        ProxyCacheUtil.isCacheReady(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed replay, so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void showMorePopup() {
        morePopup.showPopup(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

    public final void playAt(int position) {
        // Does nothing when the holder is not found or the position is past the end of items, and
        // playingPosition keeps its old value.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && position < items.size() && holder instanceof VideoListAdapter.VideoViewHolder) {
            final VideoListAdapter.VideoViewHolder videoHolder = (VideoListAdapter.VideoViewHolder) holder;
            // The single player view is moved into the selected page
            videoView.release();
            // The player must leave its previous page's container before addView, since an Android
            // view can have only one parent.
            RecommendUser.removeFromParent(videoView);
            VideoItem videoItem = items.get(position);
            // The URL goes through the proxy cache, so cached or preloaded data can be used.
            String url = videoProxy.getPlayUrl(videoItem.videoUrl);
            Logger.info(TAG, "startPlay: position: " + position + "  url: " + url);
            videoView.setUrl(url);
            controller.addControlComponent(videoHolder.videoItemView, true);
            // Index 0 puts the player beneath the container's other children.
            videoHolder.container.addView(videoView, 0);
            videoView.start();
            // Recorded only after a successful start, so a failed lookup leaves the previous
            // position in place.
            playingPosition = position;
        }
    }

    public final void scrollToTop() {
        // Posting waits until the pager's pending layout has run, so the holder for position 0 can
        // be found.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(0);
            }
        });
    }

    public final void replaceItems(List<VideoItem> list) {
        // Used after a pull-to-refresh: the list is replaced in place, then playback is scheduled
        // at position 0.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        binding.stateView.showContent();
        scrollToTop();
    }

    @Override
    public void onVideoListError(int errorCode, String msg) {
        pageLoading = false;
        // Only a failing first page clears the list and shows the error state; failures on later
        // pages keep what is already shown.
        if (page == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
            binding.stateView.showError();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
