/*
 * Shows a vertical, paged feed of videos that plays one clip at a time, loads further pages as the
 * user nears the end, and supports pull-to-refresh. Pages are requested from the presenter, which
 * calls back into showVideoList or showVideoError, and the fragment then appends to or replaces
 * the list it shares with the adapter. A single player view is moved into whichever item holder is
 * selected, and playback waits until the fragment is resumed. Block and not-interested actions
 * from a popup, plus bus events from elsewhere, remove items in place and restart playback on the
 * item the pager now shows.
 */
package com.milero.olim.android.base.base4.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.video.activity.ReportActivity;
import com.milero.olim.android.base.base4.video.util.MiloVideoView;
import com.milero.olim.android.base.base4.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.base.mvp.BasePresenterFragment;
import binding.VideoFragmentBinding;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;
import dialog.LoadingDialog;
import event.BlockPersonEvent;
import event.HiEvent;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import model.VideoItem;
import popup.CountryPopup;
import log.Logger;
import app.video8.VideoCache;
import app.video8.VideoCacheManager;
import app.video8.VideoListAdapter;
import app.video8.VideoUtil;
import video4.VideoListContract;
import video4.VideoListPresenterImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView {
    public static final String VIDEO_LIST_TAG = "videoList";
    public MiloVideoView videoView;
    /**
     * Backing list handed to the adapter by reference, so every change here needs a matching
     * notify or diff dispatch on the adapter.
     */
    public final List<VideoItem> videoItems = new ArrayList<>();
    public final int pageSize = 15;
    public int page = 1;
    public VideoListItemController itemController;
    public VideoListAdapter adapter;
    public ViewPager2 viewPager;
    /**
     * Adapter position whose holder currently contains the player; only startPlay changes it, and
     * only after it has attached the player.
     */
    public int currentPosition;
    public VideoCacheManager urlResolver;
    public Handler handler;
    public MiloRefreshLayout refreshLayout;
    /**
     * Reused request object: minValue carries the page number and maxValue the page size.
     */
    public RangeModel pageRequest;
    public LoadingDialog loadingDialog;
    public CountryPopup morePopup;
    /**
     * Snapshot of videoItems taken just before a removal, so DiffUtil can compare old and new
     * contents.
     */
    public List<VideoItem> previousList;
    /**
     * 0 means the first page has not been shown yet. In that state results are appended and the
     * pager jumps to item 0. Showing the first page sets it to -1, after which a
     * pull-to-refresh replaces the list.
     */
    public int loadState = 0;
    /**
     * Set while a page request is in flight, so scrolling near the end does not fire duplicate
     * requests.
     */
    private boolean pageLoading;


    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {
        new VideoListPresenterImpl(this);
        initLoadingDialog();
        initMorePopup();
        previousList = new ArrayList<>();
        binding.statusView.showLoading();
        pageRequest = new RangeModel();
        pageRequest.maxValue = pageSize;
        requestPage();
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, View rootView) {
        handler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initRefreshBinding();
        initVideoView();
        // Shared resolver that turns video URLs into proxy URLs and drives preloading around the
        // current position.
        urlResolver = VideoCacheManager.getInstance(context);
        // The guard keeps a second call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFragmentStart() {
        if (videoView != null) {
            videoView.resume();
        }
        // If the first page arrived before the fragment started, playback of item 0 is only set up
        // here; setting -1 keeps it from running again.
        if (loadState == 0 && !videoItems.isEmpty()) {
            scrollToTop();
            loadState = -1;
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
    public void onDestroy() {
        // Listeners were registered under this fragment's toString(), so the same key removes
        // them.
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        urlResolver.release();
        VideoCache.isCacheAvailable(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any delayed playback posted by the block handlers, since it would touch views that
        // no longer exist.
        handler.removeCallbacksAndMessages(null);
    }

    public final void scrollToTop() {
        // Posting to the pager runs after its pending layout, so the holder for item 0 exists when
        // startPlay looks it up.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(0);
            }
        });
    }

    @Override
    public void hideLoading() {
        // Ends only the pull-to-refresh animation; the load-more footer is ended in showLoading.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    public final void initMorePopup() {
        // The popup's layout is inflated by CountryPopup, which hands the view here so its buttons
        // can be wired to actions on the current item.
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select, (view, popupWindow) -> {
            view.findViewById(R.id.rl_content).setOnClickListener(v -> {
                morePopup.dismiss();
            });

            view.findViewById(R.id.ll_NotInterested).setOnClickListener(v -> {
                notInterested();
            });

            view.findViewById(R.id.ll_report).setOnClickListener(v -> {
                reportCurrentVideo();
            });

            view.findViewById(R.id.ll_block).setOnClickListener(v -> {
                blockCurrentUser();
            });
        });
    }

    public void showMorePopup() {
        morePopup.showAtLocation(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

    public final void initRefreshBinding() {
        binding.statusView.attachContentView(binding.refreshLayout);
        // Tapping the status view's retry button shows the loading state and requests page 1
        // again.
        binding.statusView.setOnClickRefreshListener(this::onRefreshRequested);
    }

    public final void reportCurrentVideo() {
        int currentPosition = viewPager.getCurrentItem();
        // The report is filed against the author of the video the pager currently shows.
        ReportActivity.startReportActivity(context, videoItems.get(currentPosition).user.userId, 3);
        morePopup.dismiss();
    }

    public final void blockCurrentUser() {
        showLoadingDialog();
        int currentPosition = viewPager.getCurrentItem();
        // The result arrives in onBlockSuccess or onBlockError, and both close the loading dialog.
        presenter.blockUser(new ProfileModel(videoItems.get(currentPosition).user.userId));
    }

    public final void notInterested() {
        showLoadingDialog();
        int currentPosition = viewPager.getCurrentItem();
        presenter.notInterested(new IdModel(videoItems.get(currentPosition).id));
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        // Load-more gestures are off; further pages are fetched from onPageSelected instead.
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Restarting at page 1 makes showVideoList replace the list instead of appending,
                // once the first page has been shown.
                page = 1;
                requestPage();
            }

        });
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 20f));
        // Corners are rounded by 20 dp converted to pixels for this screen.
        videoView.setScreenScaleType(5);
        itemController = new VideoListItemController(context);
        videoView.setVideoController(itemController);
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Keeping two pages on each side laid out means neighbouring holders exist when the player
        // is moved to them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoListAdapter(videoItems, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public int dragStartPage;
            public boolean scrollingBackward;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // The page a drag starts from is the reference for working out scroll
                    // direction.
                    dragStartPage = viewPager.getCurrentItem();
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Preloading runs only while the pager is settled and is paused during drags
                    // and settling, both keyed on the playing position and direction.
                    urlResolver.startPreload(currentPosition, scrollingBackward);
                } else {
                    urlResolver.pausePreload(currentPosition, scrollingBackward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // ViewPager2 reports the top visible page, so going forward from page 3 keeps
                // reporting 3 until the pager lands on 4; the flag changes only when the position
                // moves off the drag start.
                if (position == dragStartPage) {
                    return;
                }
                scrollingBackward = (position < dragStartPage);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //set refreshLayout pull down refresh enable
                refreshLayout.setMiloRefreshEnabled(position == 0);
                // load more when close to the end of the list
                if (videoItems.size() - position < 5 && !pageLoading) {
                    requestPage();
                }
                //check if is Hi or not
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                // Chat and hi views are set again from the model on every selection, so a holder
                // that was bound before a HiEvent still shows the right one.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null && position < videoItems.size() && viewHolder instanceof VideoListAdapter.VideoViewHolder) {
                    VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
                    if (videoItems.get(position).user.isHi) {
                        holder.chatView.setVisibility(View.VISIBLE);
                        holder.hiView.setVisibility(View.GONE);
                    } else {
                        holder.chatView.setVisibility(View.GONE);
                        holder.hiView.setVisibility(View.VISIBLE);
                    }
                }

                // Re-selecting the item that already holds the player would restart it, so that
                // case is skipped.
                if (position == currentPosition) {
                    return;
                }
                playWhenResumed(position);
            }
        });
    }

    public final void playWhenResumed(int position) {
        // No child in the refresh layout means there is no content view to play in yet.
        if (binding.refreshLayout.getChildAt(0) == null) {
            return;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlay(position);
        } else {
            // The observer runs once: it starts the captured position on the next ON_RESUME or
            // detaches on ON_DESTROY, and either way it removes itself.
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    if (VideoFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlay(position);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void startPlay(int position) {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        // If the holder is not laid out yet nothing happens and currentPosition stays as it was,
        // so a later selection can still start this item.
        if (viewHolder != null && position < videoItems.size() && viewHolder instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
            // The one player is taken away from its previous holder before it is reused; adding a
            // view that already has a parent would throw.
            videoView.release();
            VideoUtil.removeFromParent(videoView);
            VideoItem videoItem = videoItems.get(position);
            String proxyUrl = urlResolver.getProxyUrl(videoItem.videoUrl);
            Logger.info(VIDEO_LIST_TAG, "startPlay: position: " + position + "  url: " + proxyUrl);
            videoView.setUrl(proxyUrl);
            // The holder's prepare view joins the controller so it can show loading state for this
            // item.
            itemController.addControlComponent(holder.prepareView, true);
            // Index 0 puts the player beneath the holder's other children, which stay visible on
            // top.
            holder.playerContainer.addView(videoView, 0);
            videoView.start();
            currentPosition = position;
        }
    }

    public final void requestPage() {
        // Page numbers start at 1; with page 3 the request asks for the third block of up to 15
        // items.
        pageRequest.minValue = page;
        pageLoading = true;
        presenter.getVideoList(pageRequest);
    }

    @Override
    public void showVideoList(List<VideoItem> data) {
        pageLoading = false;
        if (data != null && data.size() > 0) {
            // The counter moves on only when items came back, so an empty page is asked for again
            // on the next request.
            page++;
        }
        // The list is replaced only when a pull-to-refresh is running after the first page was
        // shown; initial loads and load-more pages are appended.
        if (loadState != 0 && refreshLayout.isRefreshing()) {
            hideLoading();
            replaceVideoList(data);
        } else {
            previousList.clear();
            previousList.addAll(videoItems);
            videoItems.addAll(data);
            adapter.notifyDataSetChanged();
            if (loadState == 0) {
                viewPager.setCurrentItem(0);
                scrollToTop();
                loadState = -1;
            }
            binding.statusView.showContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent blockPersonEvent) {
        // Type 2 is what onBlockSuccess posts, so this fragment skips its own broadcast, having
        // already removed those items.
        if (blockPersonEvent.type == 2) {
            return;
        }
        previousList.clear();
        previousList.addAll(videoItems);
        String id = blockPersonEvent.userId;
        // Checked before removal, because afterwards the index points at a different item.
        boolean removedCurrent = currentPosition < videoItems.size() && videoItems.get(currentPosition).user.userId.equals(id);
        for (Iterator<VideoItem> iter = videoItems.iterator(); iter.hasNext(); ) {
            if (iter.next().user.userId.equals(id)) iter.remove();
        }
        // Compares the snapshot against the filtered list and sends only the removals to the
        // adapter, with move detection on.
        DiffUtil.calculateDiff(new UserDiffCallback(previousList, videoItems), true).dispatchUpdatesTo(adapter);
        if (videoItems.size() == 0) {
            binding.statusView.showEmpty();
        } else if (removedCurrent) {
            // Playback restarts only when the playing item was removed, 200 ms later, on whatever
            // item the pager shows by then.
            handler.postDelayed(() -> playWhenResumed(binding.viewPager.getCurrentItem()), 200);
        }
    }

    @Override
    public void showVideoError(int error, String message) {
        pageLoading = false;
        // Page 1 means nothing has loaded yet, so the error view replaces the content; later
        // failures leave the list as it is.
        if (page == 1) {
            binding.statusView.showError();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onBlockSuccess(String id) {
        ToastUtils.showToast(R.string.block_suc);
        dismissLoadingDialog();
        previousList.clear();
        previousList.addAll(videoItems);
        morePopup.dismiss();
        for (Iterator<VideoItem> iter = videoItems.iterator(); iter.hasNext(); ) {
            if (iter.next().user.userId.equals(id)) iter.remove();
        }
        DiffUtil.calculateDiff(new UserDiffCallback(previousList, videoItems), true).dispatchUpdatesTo(adapter);
        if (videoItems.size() == 0) {
            binding.statusView.showEmpty();
            return;
        }
        // Unlike the bus handler, this always restarts playback, because the blocked user was
        // taken from the current item.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(binding.viewPager.getCurrentItem());
            }
        }, 200);
        // Other subscribers remove the same user's items; this post happens only when items
        // remain, because an empty list returns earlier.
        EventBus.getDefault().post(new BlockPersonEvent(id, 2));
    }

    @Override
    public void onBlockError() {
        ToastUtils.showToast(R.string.block_failed);
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent hiEvent) {
        if (videoItems == null) {
            return;
        }

        if (viewPager == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position >= videoItems.size()) {
            return;
        }
        // Only the item on screen is updated; other items by the same user are left unchanged.
        if (!hiEvent.userId.equals(videoItems.get(position).user.userId)) {
            return;
        }
        // Updating the model as well as the views keeps the state when the holder is rebound or
        // selected again.
        videoItems.get(position).user.isHi = true;
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && position < videoItems.size() && viewHolder instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
            holder.chatView.setVisibility(View.VISIBLE);
            holder.hiView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotInterestedSuccess() {
        dismissLoadingDialog();
        morePopup.dismiss();
        int currentPosition = viewPager.getCurrentItem();
        int newPosition = currentPosition;
        // Removing the last item moves playback up one: with 10 items and position 9 playback goes
        // to 8. Otherwise the same index now holds the next video.
        if (currentPosition == videoItems.size() - 1) {
            newPosition = currentPosition - 1;
        }
        videoItems.remove(currentPosition);
        // A single-item removal lets the pager animate the gap closing instead of rebinding every
        // holder.
        adapter.notifyItemRemoved(currentPosition);
        playWhenResumed(newPosition);
    }

    @Override
    public void onNotInterestedError() {
        dismissLoadingDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));
    }

    private void onRefreshRequested() {
        binding.statusView.showLoading();
        page = 1;
        requestPage();
    }

    public final void replaceVideoList(List<VideoItem> newVideoList) {
        videoItems.clear();
        videoItems.addAll(newVideoList);
        adapter.notifyDataSetChanged();
        binding.statusView.showContent();
        // After a refresh the pager is at item 0, and playback starts there once layout is done.
        scrollToTop();
    }
}
