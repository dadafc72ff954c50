/*
 * Drives a vertically paged video feed: it asks the presenter for pages of VideoItem, keeps them
 * in videoItems (the same list the adapter reads), and plays the selected page by moving one
 * shared MiloVideoView into that page's holder. Selecting a page can trigger the next page
 * request, refreshes the hi and message icons, and starts playback through playWhenResumed, which
 * waits until the fragment is RESUMED. Pull-to-refresh and the status view's retry both reset
 * pageNumber to 1 and replace the list instead of appending to it. Removing a user's items,
 * whether from this fragment's own block reply or from a BlockPersonEvent, diffs videoItems
 * against the displayedList snapshot. showVideoList relies on initViewPager and initRefreshLayout
 * having run, because it uses videoAdapter and refreshLayout.
 */
package com.milero.olim.android.base.base6.video.fragment;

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
import com.milero.olim.android.base.base6.video.activity.ReportActivity;
import com.milero.olim.android.base.base6.video.util.MiloVideoView;
import com.milero.olim.android.base.base6.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import annotation.NonNull;
import annotation.Nullable;

import app.video.VideoListContract;
import app.video.VideoListPresenterImpl;

import dialog.LoadingDialog;

import app.video2.VideoCacheHelper;
import app.video2.VideoListAdapter;
import app.video2.VideoPlayerManager;
import app.video2.VideoProxyCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus;
import eventbus.Subscribe;

import log.Logger;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;

import popup.CountryPopup;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.binding.VideoFragmentBinding;

import app.model3.VideoItem;

import event.BlockPersonEvent;
import event.HiEvent;

public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView {

    public final int pageSize = 15;
    /**
     * Next page to request. It is sent as listRequest.minValue and goes up by one after each
     * non-empty reply, so the first load asks for 1 and the next asks for 2.
     */
    public int pageNumber = 1;
    /**
     * Stays STATE_ON_CREATE until the first onFragmentResume, which plays index 0 and then
     * switches it to STATE_RESUME. Before that, replies are always appended.
     */
    public int refreshState = STATE_ON_CREATE;

    public static final String TAG_VIDEO_LIST = "videoList";
    private static final int STATE_ON_CREATE = 0;//第一次进来
    private static final int STATE_RESUME = -1;//第n次resume 第一次resume为STATE_ON_CREATE

    public final List<VideoItem> videoItems = new ArrayList<>();//数据源
    public MiloVideoView videoView;//视频播放器
    public LoadingDialog loadingDialog;//通用的dialog
    public ViewPager2 viewPager;
    public VideoListAdapter videoAdapter;
    public Handler mainHandler;
    public RangeModel listRequest;
    public CountryPopup morePopup;//"更多"弹窗
    public MiloRefreshLayout refreshLayout;//通用的刷新控件
    public int currentPosition;//当前播放的位置
    public VideoListItemController itemController;
    public VideoProxyCache proxyCache;//视频缓存
    /**
     * Snapshot of videoItems taken before a removal, so DiffUtil can compare the old and new
     * lists.
     */
    public List<VideoItem> displayedList;//变更前的列表，用于计算差异
    /**
     * Set while a page request is pending and cleared on reply or error, so onPageSelected does
     * not send duplicate requests.
     */
    private boolean isLoadingList;
    /**
     * Set only by refreshList, so the next reply replaces the whole list even though no
     * pull-to-refresh is running.
     */
    private boolean replaceOnReply;

    public VideoFragment() {

    }

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        return fragment;
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // The presenter constructor is given this view; the presenter field is assumed to be set
        // by the time requestVideoList runs below.
        new VideoListPresenterImpl(this);
        initLoadingDialog();
        createMorePopup();
        displayedList = new ArrayList<>();
        binding.statusView.showLoadingView();
        listRequest = new RangeModel();
        // Page size goes in maxValue, and the page number goes in minValue inside
        // requestVideoList.
        listRequest.maxValue = pageSize;
        requestVideoList();
    }

    @Override
    public void showVideoList(List<VideoItem> items) {
        // An empty or null reply leaves pageNumber unchanged, so the same page is asked for again
        // next time.
        if (items != null && items.size() > 0) {
            pageNumber++;
        }
        isLoadingList = false;
        // A retry from the status view replaces the list whether or not the refresh layout is
        // busy.
        if (replaceOnReply) {
            replaceOnReply = false;
            replaceVideoList(items);
            return;
        }
        if (refreshState == STATE_ON_CREATE) {
            ////第一次请求不是下拉刷新
        } else {
            ////不是第一次才有下拉刷新
            if (refreshLayout.isRefreshing()) {
                showLoading();
                replaceVideoList(items);
                return;
            }
        }
        // Append path. The snapshot is updated but the adapter is fully rebinded, not diffed.
        displayedList.clear();
        displayedList.addAll(videoItems);
        videoItems.addAll(items);
        videoAdapter.notifyDataSetChanged();
        if (refreshState == STATE_ON_CREATE) {
            // Only during the first load does the pager jump to the top.
            viewPager.setCurrentItem(0);
        }
        binding.statusView.showContentView();
    }

    //正在下拉刷新时结束刷新
    @Override
    public void showLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    //正在加载时结束加载
    @Override
    public void hideLoading() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoading();
        }
    }

    public final void initRefreshView() {
        binding.statusView.bindContentView(binding.refreshLayout);
        binding.statusView.setOnClickRefreshListener(this::refreshList);
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout page) {
                // Restarting from page 1; showVideoList then sees that the layout is refreshing
                // and replaces the list.
                pageNumber = 1;
                requestVideoList();
            }
        });
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void showNotInterestedSuccess() {
        showLoadingDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));
    }

    @Override
    public void showBlockSuccess() {
        ToastUtils.showToast(R.string.block_failed);
        showLoadingDialog();
    }

    @Override
    public void showEmpty() {
        showLoadingDialog();
        morePopup.dismiss();
        // Removes the current item and plays its neighbour. Removing the last of 3 items (curPos
        // 2) plays index 1; otherwise the item that slides into curPos is played.
        int curPos = viewPager.getCurrentItem();
        int toPos = curPos;
        if (curPos == videoItems.size() - 1) {
            toPos = curPos - 1;
        }
        videoItems.remove(curPos);
        videoAdapter.notifyItemRemoved(curPos);
        playWhenResumed(toPos);
    }

    @Override
    public void showError(int code, String error) {
        isLoadingList = false;
        // The error view appears only when no page has loaded since the last reset, so a failed
        // later page keeps the content already shown.
        if (pageNumber == 1) {
            binding.statusView.showErrorView();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showVideoUrl(String profileId) {
        ToastUtils.showToast(R.string.block_suc);
        showLoadingDialog();
        displayedList.clear();
        displayedList.addAll(videoItems);
        morePopup.dismiss();
        // Removes every item by this author, not just the current one, then dispatches the minimal
        // adapter changes computed from the snapshot.
        Iterator<VideoItem> iterator = videoItems.iterator();
        while (iterator.hasNext()) {
            VideoItem item = iterator.next();
            if (item.user.userId.equals(profileId)) {
                iterator.remove();
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UserDiffCallback(displayedList, videoItems), true);
        diffResult.dispatchUpdatesTo(videoAdapter);
        // When the list empties, the empty view is shown and nothing is played.
        boolean isFinish = videoItems.size() == 0;
        if (isFinish) {
            binding.statusView.showEmptyView();
        } else {
            // Playback is posted 200 ms later, by which time the dispatched removals have been
            // applied before startPlay looks up the holder. onDestroyView clears these pending
            // callbacks.
            mainHandler.postDelayed(() -> playWhenResumed(binding.viewPager.getCurrentItem()), 200);
        }
        // Posted with source 2, which getBlockPersonEvent ignores, so this fragment does not
        // remove the same items twice.
        BlockPersonEvent event = new BlockPersonEvent(profileId, 2);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        mainHandler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initRefreshView();
        initVideoView();
        proxyCache = VideoProxyCache.getInstance(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Keeps two pages bound on each side, so neighbouring holders usually exist when startPlay
        // or onPageSelected look them up.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The adapter holds the same videoItems list, so every change here must be followed by an
        // adapter notification.
        videoAdapter = new VideoListAdapter(videoItems, this);
        viewPager.setAdapter(videoAdapter);
        //取消上下滑动时候的阴影
        viewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        //滑动监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            //是否滑向前一页
            private boolean isRight = false;
            private int lastPosition;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Remembers the page where the drag began, to work out its direction in
                    // onPageScrolled.
                    lastPosition = viewPager.getCurrentItem();
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Preloading around currentPosition is paused while the pager moves and
                    // resumed once it settles, using the last known direction.
                    proxyCache.resumePreload(currentPosition, isRight);
                } else {
                    proxyCache.pausePreload(currentPosition, isRight);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == lastPosition) {
                    return;
                }
                // The position reported here is the page at the top edge, so it falls below
                // lastPosition only when dragging toward an earlier page (from 5 to 4 gives true).
                // When the two are equal, the flag keeps its previous value.
                isRight = position < lastPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pull-to-refresh works only on the first page, so swiping down elsewhere moves
                // the pager instead.
                refreshLayout.setMiloRefreshEnabled(position == 0);
                // Count of items from the selected one to the end. With 15 items, selecting
                // position 11 gives 4, which is below 5, so the next page is requested.
                int lastPos = videoItems.size() - position;
                if (lastPos < 5 && !isLoadingList) {
                    requestVideoList();
                }
                // ViewPager2 hosts its pages in an internal RecyclerView, its first child, which
                // is used to find the bound holder.
                RecyclerView child = (RecyclerView) viewPager.getChildAt(0);
                RecyclerView.ViewHolder viewHolder = child.findViewHolderForAdapterPosition(position);
                if (viewHolder != null && position < videoItems.size()) {
                    if (viewHolder instanceof VideoListAdapter.ViewHolder) {
                        VideoListAdapter.ViewHolder cpHolder = (VideoListAdapter.ViewHolder) viewHolder;
                        boolean isOnPaly = videoItems.get(position).user.hasSaidHi;
                        if (isOnPaly) {
                            cpHolder.messageIcon.setVisibility(View.VISIBLE);
                            cpHolder.hiIcon.setVisibility(View.GONE);
                        } else {
                            cpHolder.messageIcon.setVisibility(View.GONE);
                            cpHolder.hiIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Skips restarting the player when the selected page is the one already playing.
                if (position == currentPosition) {
                    return;
                }
                playWhenResumed(position);
            }
        });
    }

    public final void initVideoView() {
        videoView = new MiloVideoView<>(context);
        videoView.setLooping(true);
        // Rounds the player's corners by 20 dp, converted to pixels for this screen.
        videoView.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoView.setScreenScaleType(5);
        itemController = new VideoListItemController(context);
        videoView.setVideoController(itemController);
    }

    @Override
    public void onFragmentResume() {
        if (videoView != null) {
            videoView.resume();
        }
        // Plays the first item on the first resume only; later resumes just continue the paused
        // player.
        if (refreshState == STATE_ON_CREATE) {
            scrollToTop();
            refreshState = STATE_RESUME;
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
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending delayed playback posted by showVideoUrl, so it cannot run after the views
        // are gone.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Listeners are keyed by this fragment's toString(), so the same key must be used wherever
        // they were added.
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        proxyCache.removeAllTasks();
        VideoCacheHelper.clearCache(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (videoItems == null || viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= videoItems.size()) {
            return;
        }
        // Only the author of the current page is updated; the flag is read again by onPageSelected
        // when that page is selected later.
        if (!event.userId.equals(videoItems.get(currentItem).user.userId)) {
            return;
        }
        videoItems.get(currentItem).user.hasSaidHi = true;
        RecyclerView child = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = child.findViewHolderForAdapterPosition(currentItem);
        if (viewHolder == null || currentItem >= videoItems.size()) {
            return;
        }
        if (viewHolder instanceof VideoListAdapter.ViewHolder) {
            VideoListAdapter.ViewHolder cpHolder = (VideoListAdapter.ViewHolder) viewHolder;
            cpHolder.messageIcon.setVisibility(View.VISIBLE);
            cpHolder.hiIcon.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Source 2 comes from this fragment's own showVideoUrl, which has already removed the
        // items.
        if (event.source == 2) {
            return;
        }
        displayedList.clear();
        displayedList.addAll(videoItems);
        String curID = event.userId;
        Iterator<VideoItem> iterator = videoItems.iterator();
        while (iterator.hasNext()) {
            VideoItem item = iterator.next();
            if (item.user.userId.equals(curID)) {
                iterator.remove();
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UserDiffCallback(displayedList, videoItems), true);
        diffResult.dispatchUpdatesTo(videoAdapter);
        // Unlike showVideoUrl, this path does not restart playback after the removal.
        boolean isFinish = videoItems.size() == 0;
        if (isFinish) {
            binding.statusView.showEmptyView();
        }
    }

    public final void reportVideo() {
        int currentItem = viewPager.getCurrentItem();
        // Reports the author of the current page, not the video id.
        ReportActivity.start(context, videoItems.get(currentItem).user.userId, 3);
        morePopup.dismiss();
    }

    public final void markNotInterested() {
        showProgressDialog();
        int currentItem = viewPager.getCurrentItem();
        IdModel model = new IdModel(videoItems.get(currentItem).id);
        presenter.postNotInterested(model);
    }

    public final void blockAuthor() {
        showProgressDialog();
        int currentItem = viewPager.getCurrentItem();
        ProfileModel model = new ProfileModel(videoItems.get(currentItem).user.userId);
        presenter.blockUser(model);
    }

    public final void requestVideoList() {
        isLoadingList = true;
        // The page number travels in minValue; maxValue already holds pageSize from initData.
        listRequest.minValue = pageNumber;
        presenter.loadVideoList(listRequest);
    }

    public final void playWhenResumed(final int index) {
        // Returns early while the refresh layout has no content child yet.
        if (binding.refreshLayout.getChildAt(0) == null) {
            return;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlay(index);
        } else {
            // One-shot observer: it plays once on the next ON_RESUME and removes itself, or
            // removes itself without playing on ON_DESTROY.
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (VideoFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlay(index);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void startPlay(int index) {
        RecyclerView child = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = child.findViewHolderForAdapterPosition(index);
        // Returns without effect when the page is not bound yet or the index is past the end of
        // the list.
        if (viewHolder == null || index >= videoItems.size()) {
            return;
        }
        if (viewHolder instanceof VideoListAdapter.ViewHolder) {
            final VideoListAdapter.ViewHolder cpHolder = (VideoListAdapter.ViewHolder) viewHolder;
            // The single player is released and detached from its previous page before it is
            // pointed at the new URL.
            videoView.release();
            VideoPlayerManager.removeFromParent(videoView);
            VideoItem item = videoItems.get(index);
            // Playback goes through the proxy cache, which returns the URL to hand to the player
            // for this video.
            String playUrl = proxyCache.getPlayUrl(item.videoUrl);
            Logger.info(TAG_VIDEO_LIST, "startPlay: position: " + index + "  url: " + playUrl);
            videoView.setUrl(playUrl);
            itemController.addControlComponent(cpHolder.prepareView, true);
            // Inserted at index 0 so the player sits beneath the page's other child views.
            cpHolder.playerContainer.addView(videoView, 0);
            videoView.start();
            // Updated only after playback starts, so the same-page check in onPageSelected
            // compares against the page actually playing.
            currentPosition = index;
        }
    }

    private void refreshList() {
        binding.statusView.showLoadingView();
        pageNumber = 1;
        // Makes the next showVideoList reply replace the list instead of appending to it.
        replaceOnReply = true;
        requestVideoList();
    }

    public final void createMorePopup() {
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select, (rootView, popupWindow) -> {
            bindPopupViews(rootView, popupWindow);
        });
    }

    public void showMorePopup() {
        morePopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

    //绑定弹窗中的点击事件
    private void bindPopupViews(View rootView, PopupWindow p) {
        rootView.findViewById(R.id.rl_content).setOnClickListener(v -> onRootClick(v));
        rootView.findViewById(R.id.ll_NotInterested).setOnClickListener(v1 -> onNotInterestedClick(v1));
        rootView.findViewById(R.id.ll_report).setOnClickListener(v2 -> onReportClick(v2));
        rootView.findViewById(R.id.ll_block).setOnClickListener(v3 -> onBlockClick(v3));
    }

    private void onRootClick(View v) {
        morePopup.dismiss();
    }

    ;

    private void onNotInterestedClick(View v) {
        markNotInterested();
    }

    ;

    private void onReportClick(View v) {
        reportVideo();
    }

    ;

    private void onBlockClick(View v) {
        blockAuthor();
    }

    ;

    public final void scrollToTop() {
        // Posted so it runs after the pending layout pass, when the holder for index 0 can be
        // found.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(0);
            }
        });
    }

    /**
     * Clears the list and refills it with the reply, then replays index 0. The pager's current
     * item is not changed here.
     */
    public final void replaceVideoList(List<VideoItem> items) {
        videoItems.clear();
        videoItems.addAll(items);
        videoAdapter.notifyDataSetChanged();
        binding.statusView.showContentView();
        scrollToTop();
    }

}
