/*
 * Runs a vertical, page-by-page video feed. It fetches OrderBean pages of 15 from the presenter
 * into `items`, which the ViewPager2 adapter reads, and plays one shared MiloVideoView inside the
 * holder of the selected page. It preloads in the scroll direction when scrolling stops, loads the
 * next page near the end of the list, and replaces the list on pull-to-refresh. A popup offers
 * not-interested, report and block actions, whose presenter callbacks edit `items` and move
 * playback. Playback always goes through playWhenResumed, so a video starts only once the fragment
 * is RESUMED.
 */
package com.milero.olim.android.video.fragment;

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

import com.milero.olim.android.R;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.video.activity.ReportActivity;
import com.milero.olim.android.video.util.MiloVideoView;
import com.milero.olim.android.video.util.VideoListItemController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.video3.VideoContract;
import app.video3.VideoPresenterImpl;

import app.video4.PlayerHelper;
import app.video4.UrlBuilder;
import app.video4.VideoCacheHelper;
import app.video4.VideoListAdapter;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;

import popup.CountryPopup;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import databinding.VideoFragmentBinding;

import app.model3.OrderBean;

import event.BlockPersonEvent;
import event.HiEvent;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    public static final String VIDEO_LIST_TAG = "videoList";

    /**
     * Backing list shared with the adapter by reference, so it is only changed in place and each
     * change is followed by an adapter notify or a DiffUtil dispatch.
     */
    public final List<OrderBean> items = new ArrayList<>();
    public VideoListAdapter adapter;

    /**
     * Adapter position whose holder currently hosts the player; set only after startPlayAt really
     * starts, and also used as the anchor for preloading.
     */
    public int currentPlayPosition;
    public MiloVideoView videoView;
    public MiloRefreshLayout refreshLayout;
    public ViewPager2 viewPager;

    public RangeModel feedRequest;
    /**
     * Next page number to request: it grows by one for each non-empty batch, and refresh results
     * set it to 2 (or 1 if empty).
     */
    public int page = 1;
    public final int pageSize = 15;
    public CountryPopup morePopup;

    public Handler mainHandler;
    public int initState = 0;// 0: 初始化 -1：初始化已完成
    /**
     * Set for each request and cleared by the success or error callback, so onPageSelected does
     * not issue a second request while one is pending.
     */
    private boolean feedLoading;

    public LoadingDialog loadingDialog;
    /**
     * Snapshot of `items` taken before a change; it serves as the old list for DiffUtil and tells
     * showVideoList whether the list was empty before appending.
     */
    public List<OrderBean> previousItems;

    public VideoListItemController itemController;

    public UrlBuilder videoUrlResolver;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // The presenter is only created here; requestFeed and the popup actions reach it through
        // `presenter`.
        new VideoPresenterImpl(this);

        initLoadingDialog();
        initMorePopup();

        previousItems = new ArrayList<>();

        // The loading state stays until showVideoList or onVideoListError switches it.
        binding.pageStateView.showLoadingState();
        feedRequest = new RangeModel();
        feedRequest.maxValue = pageSize;
        requestFeed();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Main-thread handler for the delayed replays after blocking; onDestroyView clears it so
        // those runnables never run against a destroyed view.
        mainHandler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initStatusLayout();
        initVideoPlayer();
        videoUrlResolver = UrlBuilder.create(context);

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFragmentStart() {
        if (videoView != null) {
            videoView.resume();
        }
        // Only the first start plays page 0 (via a post); later starts just resume the paused
        // player.
        if (initState == 0) {
            playFirstItem();
            initState = -1;
        }
    }

    @Override
    public void onFragmentStop() {
        Logger.d("onFragmentStop", "----1");
        if (videoView != null) {
            Logger.d("onFragmentStop", "----2");
            videoView.pause();
        }
    }

    /**
     * Example: the first page returns 15 items, so page becomes 2 and, with no refresh running,
     * the items are appended. In the refresh branch the increment is overridden, because a refresh
     * always loads page 1.
     */
    @Override
    public void showVideoList(List<OrderBean> items) {
        feedLoading = false;
        if (items != null && items.size() > 0) {
            page++;
        }
        // Refresh results replace the list only after the first start; before that they fall
        // through and are appended.
        if (initState != 0 && refreshLayout.isRefreshing()) {
            hideLoading();
            page = (items != null && items.size() > 0) ? 2 : 1;
            replaceItems(items);
        } else {
            // The snapshot is taken before appending, so an empty snapshot means this is the first
            // batch shown.
            previousItems.clear();
            previousItems.addAll(this.items);
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            if (initState == 0) {
                // Before the first start only page 0 is selected; onFragmentStart then plays it.
                viewPager.setCurrentItem(0);
            } else if (previousItems.isEmpty()) {
                // The first items came after the first start, whose play found no page to play.
                playFirstItem();
            }
            binding.pageStateView.showContentState();
        }
    }

    @Override
    public void showLoading() {
        // In this view, showLoading only ends a running load-more animation.
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are keyed by this fragment's toString(), so only this instance's registrations
        // are removed.
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        videoUrlResolver.release();
        VideoCacheHelper.hasCacheDir(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending delayed replays, because they would look up holders of a view that no
        // longer exists.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    public final void playFirstItem() {
        // Posted so it runs after the pager has laid out its pages; before layout no holder exists
        // for position 0 and startPlayAt would do nothing.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(0);
            }
        });
    }

    /**
     * Swaps the whole list for refreshed data and restarts playback from the top.
     */
    public final void replaceItems(List<OrderBean> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
        binding.pageStateView.showContentState();
        playFirstItem();
    }

    public final void initVideoPlayer() {
        // A single player is created for the whole list and moved from page to page by
        // startPlayAt.
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        itemController = new VideoListItemController(context);
        videoView.setVideoController(itemController);
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Two pages are kept bound on each side, so neighbouring holders already exist when a page
        // is selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoListAdapter(items, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // `scrollStartPosition` is the page where the current drag began; `scrollingBackward`
            // is the drag direction passed to the preloader.
            private int scrollStartPosition;
            private boolean scrollingBackward;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    scrollStartPosition = viewPager.getCurrentItem();
                }
                // Preloading runs only while the pager is at rest; dragging and settling stop it
                // so the visible video is not competing for bandwidth.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {// 空闲时
                    videoUrlResolver.preloadNext(currentPlayPosition, scrollingBackward);
                } else {
                    videoUrlResolver.stopPreload(currentPlayPosition, scrollingBackward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Dragging forward from page 3 reports position 3 with a growing offset and is
                // skipped here; dragging back reports 2, so 2 < 3 sets scrollingBackward to true.
                if (position == scrollStartPosition) {
                    return;
                }
                scrollingBackward = position < scrollStartPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                //如果位于首页则刷新可用
                refreshLayout.setMiloRefreshEnabled(position == 0);

                // Example: with 15 items, selecting position 11 gives 15 - 11 = 4, which is under
                // 5, so the next page is requested.
                if ((items.size() - position) < 5 && !feedLoading) {
                    requestFeed();
                }

                // ViewPager2 hosts its pages in a RecyclerView, which is its first child.
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);

                // The holder can be null if the page is not laid out yet; the buttons then keep
                // whatever the adapter bound.
                if (viewHolder != null) {
                    if (position < items.size()) {
                        if (viewHolder instanceof VideoListAdapter.VideoViewHolder) {
                            VideoListAdapter.VideoViewHolder vh = (VideoListAdapter.VideoViewHolder) viewHolder;
                            if (items.get(position).payer.active) {
                                vh.messageButton.setVisibility(View.VISIBLE);
                                vh.hiButton.setVisibility(View.GONE);
                            } else {
                                vh.messageButton.setVisibility(View.GONE);
                                vh.hiButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Reselecting the page that is already playing does not restart its video.
                if (position == currentPlayPosition) {
                    return;
                }

                playWhenResumed(position);
            }
        });
    }

    public final void requestFeed() {
        // The page number travels to the presenter as `minValue`, with the page size as
        // `maxValue`.
        feedRequest.minValue = page;
        feedLoading = true;
        presenter.loadVideoList(feedRequest);
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // A refresh asks for the first page; the page counter is kept until that page
                // arrives, so a failed refresh leaves the loaded list and its paging as they were.
                feedRequest.minValue = 1;
                feedLoading = true;
                presenter.loadVideoList(feedRequest);
            }
        });
    }

    public final void initStatusLayout() {
        // Binding the refresh layout lets the state view coordinate with pull-to-refresh.
        binding.pageStateView.bindRefreshLayout(binding.refreshLayout);
        binding.pageStateView.setOnClickRefreshListener(() -> onRetryClick());
    }

    /**
     * Retry restarts paging at 1 and shows the loading state until the result arrives.
     */
    private void onRetryClick() {
        binding.pageStateView.showLoadingState();
        page = 1;
        requestFeed();
    }


    /**
     * Does nothing if the page has no laid-out holder or the position is past the list; in that
     * case currentPlayPosition stays unchanged.
     */
    public final void startPlayAt(int position) { //开始播放
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && position < items.size()) {
            if (viewHolder instanceof VideoListAdapter.VideoViewHolder) {
                VideoListAdapter.VideoViewHolder vh = (VideoListAdapter.VideoViewHolder) viewHolder;
                // Releases the previous playback before the player gets a new URL and a new host
                // page.
                videoView.release();
                PlayerHelper.bindPlayer(videoView);
                OrderBean dto = items.get(position);
                // The URL comes from the resolver keyed by the item's orderNo, not directly from
                // the item.
                String playUrl = videoUrlResolver.resolveUrl(dto.orderNo);

                Logger.i(VIDEO_LIST_TAG, "startPlay: position: " + position + "  url: " + playUrl);

                videoView.setUrl(playUrl);
                itemController.addControlComponent(vh.videoItemView, true);
                // Inserted at index 0 so the player is drawn beneath the page's other children,
                // such as its buttons.
                vh.container.addView(videoView, 0);
                videoView.start();
                currentPlayPosition = position;
            }
        }
    }

    public final void playWhenResumed(int position) {
        // The refresh layout has no child before the view is built, so there is nothing to play
        // into yet.
        if (binding.refreshLayout.getChildAt(0) == null) {
            return;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlayAt(position);
        } else {
            // Defer playback until the fragment reaches RESUMED
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (VideoFragment.this == null) {
                        return;
                    }
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                    } else if (event == Lifecycle.Event.ON_RESUME) {
                        startPlayAt(position);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public void showMorePopup() {
        // Shown centred over the fragment's root view.
        morePopup.show(binding.root, true, Gravity.CENTER, 0, 0);
    }

    public final void initMorePopup() {
        // Inflates the popup's layout and lets bindPopupActions wire its rows to this fragment.
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select, (view, pop) -> {
            bindPopupActions(view, pop);
        });
    }

    /**
     * Each row starts an action on the page currently showing; tapping the content area only
     * dismisses.
     */
    private void bindPopupActions(View contentView, PopupWindow pop) {
        View rlContent = contentView.findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this::onPopupContentClick);
        View llNotInterested = contentView.findViewById(R.id.ll_NotInterested);
        View llReport = contentView.findViewById(R.id.ll_report);
        View llBlock = contentView.findViewById(R.id.ll_block);

        llNotInterested.setOnClickListener(this::onNotInterestedClick);
        llReport.setOnClickListener(this::onReportClick);
        llBlock.setOnClickListener(this::onBlockClick);
    }

    private void onPopupContentClick(View view) {
        morePopup.dismiss();
    }

    private void onNotInterestedClick(View view) {
        submitNotInterested();
    }

    private void onReportClick(View view) {
        reportCurrentItem();
    }

    private void onBlockClick(View view) {
        blockCurrentUser();
    }

    /**
     * Acts on the visible page; onNotInterestedSuccess or onNotInterestedError later hides the
     * dialog.
     */
    public final void submitNotInterested() {
        showLoadingDialog();
        int currentItem = viewPager.getCurrentItem();
        OrderBean dto = items.get(currentItem);
        presenter.postNotInterested(new IdModel(dto.orderId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Type 2 is the event this fragment posts itself after a successful block, whose items
        // were already removed in onUserBlocked.
        if (event.type == 2) return;
        previousItems.clear();
        previousItems.addAll(this.items);

        String userId = event.userId;
        int current = viewPager.getCurrentItem();
        // Computed before removal, because afterwards the current index points at a different
        // item.
        boolean currentRemoved = current < items.size() && items.get(current).payer.username.equals(userId);

        Iterator<OrderBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            OrderBean next = iterator.next();
            // Removes every item from that user, not just the visible one.
            if (next.payer.username.equals(userId)) {
                iterator.remove();
            }
        }

        // detectMoves is true; DiffUtil dispatches animated removals instead of a full rebind.
        DiffUtil.calculateDiff(new UserDiffCallback(previousItems, items), true).dispatchUpdatesTo(adapter);
        if (items.size() == 0) {
            binding.pageStateView.showEmptyState();
        } else if (currentRemoved) {
            // The 200 ms delay lets the removals settle, so the holder at the new current item can
            // be found.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playWhenResumed(binding.viewPager.getCurrentItem());
                }
            }, 200);
        }
    }

    /**
     * onUserBlocked or onBlockUserError later hides the dialog.
     */
    public final void blockCurrentUser() {
        showLoadingDialog();
        int currentItem = viewPager.getCurrentItem();
        OrderBean dto = items.get(currentItem);
        presenter.blockUser(new ProfileModel(dto.payer.username));
    }


    public final void reportCurrentItem() {
        int currentItem = viewPager.getCurrentItem();
        OrderBean dto = items.get(currentItem);
        // Opens the report screen for the current page's user, with fixed type code 3.
        ReportActivity.start(context, dto.payer.username, 3);
        morePopup.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (items == null || viewPager == null) return;
        int currentItem = viewPager.getCurrentItem();

        if (currentItem >= items.size()) return;

        String userId = event.userId;

        if (userId.equals(items.get(currentItem).payer.username)) {
            items.get(currentItem).payer.active = true;
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentItem);
            if (viewHolder != null) {
                if (currentItem < items.size()) {
                    if (viewHolder instanceof VideoListAdapter.VideoViewHolder) {
                        VideoListAdapter.VideoViewHolder vh = (VideoListAdapter.VideoViewHolder) viewHolder;
                        vh.messageButton.setVisibility(View.VISIBLE);
                        vh.hiButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public void onNotInterestedSuccess() {
        hideLoadingDialog();
        morePopup.dismiss();
        int oldCurrentItem = viewPager.getCurrentItem();
        int newCurrentItem = oldCurrentItem;
        if (oldCurrentItem == items.size() - 1) {
            newCurrentItem = oldCurrentItem - 1;
        }

        items.remove(oldCurrentItem);
        adapter.notifyItemRemoved(oldCurrentItem);
        if (items.size() == 0) {
            binding.pageStateView.showEmptyState();
            return;
        }
        playWhenResumed(newCurrentItem);
    }

    @Override
    public void onNotInterestedError() {
        hideLoadingDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));
    }

    @Override
    public void onUserBlocked(String userId) {
        ToastUtils.showToast(R.string.block_suc);
        hideLoadingDialog();

        previousItems.clear();
        previousItems.addAll(this.items);
        morePopup.dismiss();
        Iterator<OrderBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            OrderBean next = iterator.next();
            if (next.payer.username.equals(userId)) {
                iterator.remove();
            }
        }

        DiffUtil.calculateDiff(new UserDiffCallback(previousItems, items), true).dispatchUpdatesTo(adapter);
        if (items.size() == 0) {
            binding.pageStateView.showEmptyState();
            // The event is still posted on the empty path before returning, so other screens learn
            // of the block either way.
            EventBus.getDefault().post(new BlockPersonEvent(userId, 2));
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(binding.viewPager.getCurrentItem());
            }
        }, 200);
        EventBus.getDefault().post(new BlockPersonEvent(userId, 2));
    }

    @Override
    public void onBlockUserError() {
        ToastUtils.showToast(R.string.block_failed);
        hideLoadingDialog();
    }


    @Override
    public void onVideoListError(int code, String message) {
        feedLoading = false;
        if (page == 1) {
            binding.pageStateView.showErrorState();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
        hideLoading();
    }
}
