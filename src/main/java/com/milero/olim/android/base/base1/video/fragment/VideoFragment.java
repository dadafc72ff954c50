/*
 * Shows a vertically paged feed of videos that are loaded page by page through a presenter, with
 * one video playing at a time. A single MiloVideoView is moved into the holder of the current page
 * by startPlay, and playWhenVisible holds that back until the fragment is resumed. Page results
 * arrive in showVideoList, which appends them, or replaces the whole list during a
 * pull-to-refresh. The videos list is shared with the adapter, so each change to it is followed by
 * a notify call or a DiffUtil dispatch. A popup offers not-interested, report and block actions on
 * the current item, and EventBus block and hi events update the list and the item buttons.
 */
package com.milero.olim.android.base.base1.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.video.activity.ReportActivity;
import com.milero.olim.android.base.base1.video.util.MiloVideoView;
import com.milero.olim.android.base.base1.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.base.mvp.BasePresenterFragment;
import app.model3.OrderBean;
import binding.VideoFragmentBinding;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;
import app.upload.contract.VideoListContract;
import app.upload.contract.VideoListPresenterImpl;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.video5.PlayerHelper;
import app.video5.PlayerManager;
import app.video5.VideoCacheManager;
import app.video5.VideoListAdapter;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import popup.CountryPopup;

import event.BlockPersonEvent;
import event.HiEvent;

/**
 * Implements the list view callbacks that the presenter reaches through VideoListContract; the
 * presenter's results land in showVideoList, showError and the not-interested and block callbacks.
 */
public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView {

    public static final String VIDEO_LIST_TAG = "videoList";

    public CountryPopup morePopup;
    /**
     * Adapter position the shared video view was last started on by startPlay; onPageSelected
     * skips replay when the selected page equals it, and preload pause and resume are keyed on it.
     */
    public int currentPosition;
    public VideoListAdapter adapter;
    public ViewPager2 viewPager;
    /**
     * Request object reused for every page load: initData fixes maxValue at pageSize, and loadPage
     * rewrites minValue with the page number before each call.
     */
    public RangeModel pageRequest;

    public LoadingDialog loadingDialog;

    public PlayerManager playerManager;
    public final List<OrderBean> videos = new ArrayList<>();
    /**
     * Snapshot of videos taken before a change, used as the old side of DiffUtil diffs and, in
     * showVideoList, to tell whether the list was empty before an append.
     */
    public List<OrderBean> oldVideos;
    public VideoListItemController itemController;
    public MiloRefreshLayout refreshLayout;
    public MiloVideoView videoView;
    public final int pageSize = 15;
    /**
     * Next page number to request; reset to 1 on refresh and incremented only when a page returns
     * at least one item, so after an empty page the same number is requested again.
     */
    public int page = 1;
    /**
     * Stays 0 until the first onFragmentResume schedules the first play, then stays -1;
     * showVideoList takes its first-load path only while it is 0.
     */
    public int refreshState = 0;

    /**
     * Main-thread handler for delayed replays after blocks; onDestroyView clears its pending
     * callbacks.
     */
    public Handler handler;

    // True while a page request is pending, so prefetching does not request it again.
    private boolean pageLoading;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void hideLoading() {
        // Ends only a load-more in progress; load-more is switched off in initRefreshLayout, so
        // further pages come from prefetching in onPageSelected.
        if (refreshLayout.isLoadingMore())
            refreshLayout.finishLoadMore();
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void showError(int code, String msg) {
        // Cleared so that the next page selection near the end of the list can retry the request.
        pageLoading = false;
        // Only a failed first page with no list loaded shows the error screen; otherwise the
        // loaded list is kept.
        if (page == 1 && videos.isEmpty()) {
            binding.statusLayout.showError();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    public final void initMorePopup() {
        // The popup's binder wires its views through bindMorePopup; tapping the rl_content area
        // dismisses it.
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select,
                (contentView, popupWindow) -> bindMorePopup(contentView, popupWindow));
    }

    @Override
    public void initData() {

        new VideoListPresenterImpl(this);
        initLoadingDialog();

        initMorePopup();
        oldVideos = new ArrayList<>();
        binding.statusLayout.showLoading();
        // pageRequest must exist before loadPage, which writes minValue into it; the status layout
        // shows loading until showVideoList or showError replaces it.
        pageRequest = new RangeModel();
        pageRequest.maxValue = pageSize;
        loadPage();
    }

    private void bindMorePopup(View contentView, final PopupWindow popupWindow) {
        contentView.findViewById(R.id.rl_content).setOnClickListener(v -> {
            dismissMorePopup(v);
        });

        contentView.findViewById(R.id.ll_NotInterested).setOnClickListener(v -> {
            onNotInterestedClick(v);
        });

        contentView.findViewById(R.id.ll_report).setOnClickListener(v -> {
            onReportClick(v);
        });

        contentView.findViewById(R.id.ll_block).setOnClickListener(v -> {
            onBlockClick(v);
        });
    }

    private void onBlockClick(View view) {
        blockCurrentUser();
    }

    private void onReportClick(View view) {
        reportCurrent();
    }

    private void dismissMorePopup(View view) {
        morePopup.dismiss();
    }

    private void onNotInterestedClick(View view) {
        reportNotInterested();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {

        // Sets up the pager, refresh and video views before registering for EventBus, since the
        // event handlers read viewPager, videos and the adapter.
        handler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initStatusLayout();
        initVideoView();

        playerManager = PlayerManager.getInstance(context);
        EventBus.getDefault().register(this);
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        // Load-more is disabled; the next page is fetched by onPageSelected once the user nears
        // the end of the list.
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                // A pull-to-refresh restarts at page 1; showVideoList sees isRefreshing and
                // replaces the list rather than appending.
                page = 1;
                loadPage();
            }
        });
    }

    public final void initStatusLayout() {
        binding.statusLayout.bindContentView(binding.refreshLayout);
        // The retry button on the error screen runs onRefresh, which shows the loading screen and
        // reloads page 1.
        binding.statusLayout.setOnClickRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        binding.statusLayout.showLoading();
        page = 1;
        loadPage();
    }

    public final void loadPage() {
        // Marks a request as pending so prefetching does not repeat it; showVideoList or showError
        // clear the flag.
        pageLoading = true;
        pageRequest.minValue = page;
        presenter.getVideoList(pageRequest);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoView.setScreenScaleType(5);


        // The single controller stays on the single video view; startPlay adds each page's item
        // view to it as a control component.
        itemController = new VideoListItemController(context);
        videoView.setVideoController(itemController);
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Two offscreen pages on each side stay bound, so startPlay and the hi-button update can
        // usually find a holder for neighbouring positions.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        adapter = new VideoListAdapter(videos, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {


            // Direction of the current drag relative to the page where it began, passed to the
            // player manager's preload calls.
            public boolean movingBackward;
            public int startPosition;


            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // The page under the finger when a drag starts, compared against in
                    // onPageScrolled.
                    startPosition = viewPager.getCurrentItem();
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Preloading runs only while the pager is idle and is paused during dragging
                    // and settling.
                    playerManager.resumePreload(currentPosition, movingBackward);
                } else {
                    playerManager.pausePreload(currentPosition, movingBackward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == startPosition) {
                    return;
                }
                // ViewPager2 reports the page at the leading edge; dragging from page 3 back
                // toward page 2 reports position 2, and 2 < 3 gives movingBackward true.
                movingBackward = position < startPosition;
            }

            @Override
            public void onPageSelected(int position) {
                // After the base call, pull-to-refresh is enabled only on page 0, so on other
                // pages a downward drag pages back instead.
                super.onPageSelected(position);


                // 表示当前正处于根视图位
                refreshLayout.setMiloRefreshEnabled(position == 0);


                // Prefetches when fewer than five items lie at or after the selected one: with 15
                // videos, selecting position 11 gives 15 - 11 = 4 < 5 and loads, while position 10
                // gives 5 and does not.
                if (videos.size() - position < 5 && !pageLoading) {
                    loadPage();
                }
                // ViewPager2's first child is its internal RecyclerView; the holder is null when
                // the page is not laid out yet.
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                // 获取当前位置的ViewHolder
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null && position < videos.size()) {
                    if (viewHolder instanceof VideoListAdapter.VideoHolder) {
                        VideoListAdapter.VideoHolder holder = (VideoListAdapter.VideoHolder) viewHolder;
                        // The payer's hiSent flag picks which of the two buttons is visible on
                        // this page.
                        if (videos.get(position).payer.hiSent) {
                            holder.messageButton.setVisibility(View.VISIBLE);
                            holder.hiButton.setVisibility(View.GONE);
                        } else {
                            holder.messageButton.setVisibility(View.GONE);
                            holder.hiButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Reselecting the page already playing leaves its video running instead of
                // restarting it.
                if (position == currentPosition) {
                    return;
                }
                playWhenVisible(position);
            }
        });
    }

    public final void playWhenVisible(int position) {
        // Nothing plays if the refresh layout has no child yet.
        View child = binding.refreshLayout.getChildAt(0);
        if (child == null) {
            return;
        }
        // Plays at once when resumed; otherwise a one-shot observer starts the play on the next
        // ON_RESUME and removes itself, or removes itself on ON_DESTROY without playing.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlay(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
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

    @Override
    public void onFragmentResume() {
        if (videoView != null) {
            videoView.resume();
        }
        // Only the first resume schedules playback of page 0; later resumes just resume the paused
        // video.
        if (refreshState == 0) {
            scheduleFirstPlay();
            refreshState = -1;
        }
    }

    public final void scheduleFirstPlay() {
        // Posting defers the play until after pending layout, so the holder for page 0 can be
        // found.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenVisible(0);
            }
        });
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
    public void showVideoList(List<OrderBean> videos) {
        pageLoading = false;
        if (videos != null) {
            // A null or empty result leaves page unchanged.
            if (videos.size() > 0) {
                page++;
            }
        }
        // First-load path: items are appended and the pager reset to page 0, while playback is
        // left to the first resume's scheduleFirstPlay.
        if (this.refreshState == 0) {
            this.oldVideos.clear();
            this.oldVideos.addAll(this.videos);
            this.videos.addAll(videos);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
            binding.statusLayout.showContent();
        } else {
            if (this.refreshLayout.isRefreshing()) {
                // Refresh path: showLoading ends the refresh indicator, then replaceVideos swaps
                // in the new list and schedules play at page 0.
                showLoading();
                replaceVideos(videos);
            } else {
                this.oldVideos.clear();
                this.oldVideos.addAll(this.videos);
                this.videos.addAll(videos);
                adapter.notifyDataSetChanged();
                binding.statusLayout.showContent();
                // When the list was empty before this append and now has items, for example a
                // first page arriving after the first resume, page 0 is scheduled because no page
                // selection will start it.
                if (this.oldVideos.isEmpty() && !this.videos.isEmpty()) {
                    scheduleFirstPlay();
                }
            }
        }


    }

    @Override
    public void showLoading() {
        // Ends only the pull-to-refresh indicator; used by the refresh path of showVideoList.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
    }

    @Override
    public void onNotInterestedError() {
        dismissLoadingDialog();
        ToastUtils.showMessage(getString(R.string.postnotinterestedfailed));
    }

    @Override
    public void onNotInterestedSuccess() {
        dismissLoadingDialog();
        morePopup.dismiss();
        int position = viewPager.getCurrentItem();
        // When the last item is removed, play moves to the one before it: with 5 items and current
        // item 4, index 4 is removed and position 3 is played.
        if (position == videos.size() - 1) {
            position--;
        }
        videos.remove(viewPager.getCurrentItem());
        adapter.notifyItemRemoved(viewPager.getCurrentItem());
        playWhenVisible(position);
    }

    @Override
    public void onBlockError() {
        ToastUtils.showToast(R.string.block_failed);
        dismissLoadingDialog();
    }

    @Override
    public void onBlockSuccess(String userId) {
        ToastUtils.showToast(R.string.block_suc);
        dismissLoadingDialog();
        // Snapshot first, then every item whose payer matches the blocked user is removed, and the
        // diff against the snapshot updates the adapter with move detection on.
        oldVideos.clear();
        oldVideos.addAll(videos);
        morePopup.dismiss();
        Iterator<OrderBean> it = videos.iterator();
        while (it.hasNext()) {
            OrderBean orderBean = it.next();
            if (orderBean.payer.userId.equals(userId)) {
                it.remove();
            }
        }
        DiffUtil.calculateDiff(new UserDiffCallback(oldVideos, videos), true).dispatchUpdatesTo(adapter);
        // With nothing left, the empty state is shown and the event is posted without a replay.
        if (videos.size() == 0) {
            binding.statusLayout.showEmpty();
            // The posted event has type 2, which getBlockPersonEvent ignores, so this fragment
            // does not remove the same items again.
            EventBus.getDefault().post(new BlockPersonEvent(userId, 2));
            return;
        } else {
            // Replays whichever page is current 200 ms after the diff, on the handler whose
            // callbacks onDestroyView clears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playWhenVisible(binding.viewPager.getCurrentItem());
                }
            }, 200);
        }
        EventBus.getDefault().post(new BlockPersonEvent(userId, 2));
    }

    public final void reportNotInterested() {
        showLoadingDialog();
        int position = viewPager.getCurrentItem();
        // Posts the current item's order id; the result comes back to onNotInterestedSuccess or
        // onNotInterestedError, and both close the loading dialog.
        presenter.postNotInterested(new IdModel(videos.get(position).orderId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Type 2 events are the ones this fragment posts after its own block, so they are skipped
        // here.
        if (event.type == 2) {
            return;
        }
        oldVideos.clear();
        oldVideos.addAll(videos);
        String userId = event.userId;
        int current = viewPager.getCurrentItem();
        // Whether the playing page belongs to the blocked user is checked before removal; only
        // then is playback restarted after the diff.
        boolean currentRemoved = current < videos.size() && videos.get(current).payer.userId.equals(userId);
        Iterator<OrderBean> it = videos.iterator();
        while (it.hasNext()) {
            OrderBean orderBean = it.next();
            if (orderBean.payer.userId.equals(userId)) {
                it.remove();
            }
        }
        DiffUtil.calculateDiff(new UserDiffCallback(oldVideos, videos), true).dispatchUpdatesTo(adapter);
        if (videos.size() == 0) {
            binding.statusLayout.showEmpty();
        } else if (currentRemoved) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playWhenVisible(viewPager.getCurrentItem());
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        // Only the current page is checked; if its payer sent the event, hiSent is set and its
        // buttons switch to message.
        if (videos == null || viewPager == null)
            return;
        int pos = viewPager.getCurrentItem();
        if (pos < videos.size()) {
            String userId = event.userId;
            if (userId.equals(videos.get(pos).payer.userId)) {
                videos.get(pos).payer.hiSent = true;
                RecyclerView recyclerView = (RecyclerView) (viewPager.getChildAt(0));
                // 获取当前页VH
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
                if (viewHolder != null && pos < videos.size()) {
                    if (viewHolder instanceof VideoListAdapter.VideoHolder) {
                        VideoListAdapter.VideoHolder holder = (VideoListAdapter.VideoHolder) viewHolder;
                        holder.messageButton.setVisibility(View.VISIBLE);
                        holder.hiButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    public final void reportCurrent() {
        int position = viewPager.getCurrentItem();
        // Opens the report screen for the current item's payer and closes the popup.
        ReportActivity.start(context, videos.get(position).payer.userId, 3);
        morePopup.dismiss();
    }

    public void showMorePopup() {
        // Shows the popup centred over the root layout.
        morePopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

    public final void replaceVideos(List<OrderBean> videos) {
        // Replaces the list in place, keeping the same list object the adapter was built with.
        this.videos.clear();
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();
        binding.statusLayout.showContent();
        scheduleFirstPlay();
    }

    public final void blockCurrentUser() {
        showLoadingDialog();
        int position = viewPager.getCurrentItem();
        // Blocks the current item's payer; the result arrives in onBlockSuccess with the user id
        // or in onBlockError.
        presenter.blockUser(new ProfileModel(videos.get(position).payer.userId));
    }

    public final void startPlay(int position) {
        RecyclerView recyclerView = (RecyclerView) (viewPager.getChildAt(0));
        // 开始播放，获取当前位置的ViewHolder
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        // Returns with nothing changed when the holder is not bound yet, when the position is past
        // the list, or when the holder is not a VideoHolder.
        if (viewHolder == null || position >= videos.size()) {
            return;
        }
        if (viewHolder instanceof VideoListAdapter.VideoHolder) {
            VideoListAdapter.VideoHolder holder = ((VideoListAdapter.VideoHolder) viewHolder);
            // The single video view is released and detached from its previous page before being
            // set up for this one.
            videoView.release();
            PlayerHelper.removeFromParent(videoView);
            OrderBean video = videos.get(position);
            String videoUrl;
            // The play URL is looked up by the order number through the player manager.
            videoUrl = playerManager.getPlayUrl(video.orderNo);
            Logger.info(VIDEO_LIST_TAG, "startPlay: " + "position: " + position + "  url: " + videoUrl);
            videoView.setUrl(videoUrl);
            itemController.addControlComponent(holder.videoItemView, true);
            // Added at index 0 so it sits beneath the holder's other children.
            holder.container.addView(videoView, 0);
            videoView.start();
            // Recorded only after a successful start, so onPageSelected and preloading see the
            // page that is actually playing.
            currentPosition = position;
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed under this fragment's toString key, and EventBus registration from
        // initView is undone before the view and player are released.
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        playerManager.release();
        VideoCacheManager.isCacheDirReady(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending delayed replays so they do not run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

}
