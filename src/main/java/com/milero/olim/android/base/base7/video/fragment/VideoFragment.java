/*
 * Shows a vertical, full-screen feed of short videos in a ViewPager2 and plays only the page the
 * user lands on, by moving one shared MiloVideoView into that page's view holder. Pages of items
 * are fetched through the presenter with listRequest, whose minValue carries the page number and
 * maxValue the page size. Results come back through showVideoList, which either appends to
 * dataList or, during pull-to-refresh, replaces it. A popup lets the user mark the current video
 * not interested, report it or block its poster, and the presenter callbacks then remove entries
 * and resume playback. Playback starts only once the lifecycle is RESUMED, and otherwise waits on
 * a one-shot lifecycle observer.
 */
package com.milero.olim.android.base.base7.video.fragment;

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

import app.model3.OrderBean;

import bq.c_2;
import bq.j_2;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.video.activity.ReportActivity;
import com.milero.olim.android.base.base7.video.util.MiloVideoView;
import com.milero.olim.android.base.base7.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;

import video2.VideoContract;
import video2.VideoPresenterImpl;

import databinding.VideoFragmentBinding;

import dialog.LoadingDialog;

import event.BlockPersonEvent;
import event.HiEvent;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import model.PostNotInterestedRequest;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.ThreadMode;

import app.player2.PlayUrlProvider;
import app.player2.VideoAdapter;
import app.player2.VideoCacheUtil;
import app.player2.VideoPlayerUtil;

import popup.CountryPopup;

/**
 * 短视频
 */
public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    /**
     * Log tag used when startPlayAt logs the chosen play URL.
     */
    public static final String TAG = "videoList";
    public MiloRefreshLayout refreshLayout;

    /**
     * Single player reused for every page; startPlayAt detaches it from the previous holder and
     * inserts it into the newly selected one.
     */
    public MiloVideoView videoView;
    public VideoAdapter adapter;
    public VideoListItemController itemController;
    public ViewPager2 viewPager;
    public LoadingDialog presenter2;
    public CountryPopup morePopup;
    /**
     * Sent as listRequest.maxValue, so each request asks for up to 15 items.
     */
    public final int pageSize = 15;
    /**
     * Next page number to request; it starts at 1, rises after each non-empty result and is set to
     * 2 (or 1 when empty) after a refresh.
     */
    public int page = 1;
    /**
     * Stops onPageSelected from sending a second request while one is pending; both the success
     * and failure callbacks clear it.
     */
    private boolean isRequestingList;

    public RangeModel listRequest; //创建请求实体类
    /**
     * Runs on the main looper; onDestroyView clears its queue.
     */
    public Handler handler;

    /**
     * 记录当前播放的position
     */
    public int currentPosition, loadState = 0;


    /**
     * VideoAdapter holds this same instance, so every change here must be followed by an adapter
     * notification or diff.
     */
    public final List<OrderBean> dataList = new ArrayList<>();
    /**
     * Snapshot of dataList taken before a removal, used as the old side of the DiffUtil
     * comparison.
     */
    public List<OrderBean> oldList;

    /**
     * Turns an item's orderNo into a play URL and is told the scroll state; released in onDestroy.
     */
    public PlayUrlProvider proxyHelper;

    public VideoFragment() {
    }

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    /**
     * Builds the loading dialog and popup, shows the loading state and requests page 1 with
     * pageSize items.
     */
    @Override
    public void initData() {
        new VideoPresenterImpl(this);
        initPresenter();
        initMorePopup();
        // oldList must exist before the first showVideoList or block callback copies dataList into
        // it.
        oldList = new ArrayList<>();
        binding.stateView.showLoading();
        this.listRequest = new RangeModel();
        this.listRequest.maxValue = pageSize;
        requestVideoList();
    }

    @Override
    public void initViews(Bundle savedInstanceState, final View rootView) {
        this.handler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initTitleBar();
        initVideoPlayer();
        proxyHelper = PlayUrlProvider.getInstance(context);
        c_2.f().t(this);
    }

    /**
     * loadState 0 marks the first resume: item 0 is played once and the state becomes -1, so later
     * resumes only resume the paused player.
     */
    @Override
    public void onFragmentResume() {
        if (videoView != null) {
            videoView.resume();
        }
        if (loadState == 0) {
            playFirstItemDelayed();
            loadState = -1;
        }
    }

    /**
     * Removes HTTP listeners registered under this fragment's toString key, releases the player
     * and URL provider, then calls VideoCacheUtil.hasFreeSpace.
     */
    @Override
    public void onDestroy() {
        HttpManager.getInstance().removeListeners(toString());
        c_2.f().y(this);
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
        proxyHelper.release();
        VideoCacheUtil.hasFreeSpace(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the 200 ms replay that onUserBlocked may have posted, so it does not run after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posting to the pager defers playback until after the current layout pass, so the holder for
     * position 0 can be found.
     */
    public final void playFirstItemDelayed() {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenResumed(0);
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

    /**
     * Returns without playing if the refresh layout has no child yet; when not resumed, the
     * observer plays the captured position on the next ON_RESUME or just removes itself on
     * ON_DESTROY.
     */
    public final void playWhenResumed(final int position) {
        if (binding.refreshLayout.getChildAt(0) == null) return;
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlayAt(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@o0_2 LifecycleOwner source, @o0_2 Lifecycle.Event event) {
                    if (VideoFragment.this != null) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            getLifecycle().removeObserver(this);
                            return;
                        }
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlayAt(position);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * While loadState is 0, or when no refresh is running, results are appended; a result arriving
     * during pull-to-refresh after the first resume replaces the whole list.
     */
    @Override
    public void showVideoList(List<OrderBean> videoList) {
        isRequestingList = false;
        // Only a non-empty result advances the page, so an empty page is requested again next
        // time.
        if (videoList != null && videoList.size() > 0) page++;
        if (loadState != 0 && refreshLayout.isRefreshing()) {
            this.showLoading();
            // A refresh result is the first page again, so this overrides the increment above:
            // next load asks for page 2, or page 1 if the refresh came back empty.
            page = (videoList != null && videoList.size() > 0) ? 2 : 1;
            replaceList(videoList);
        } else {
            oldList.clear();
            oldList.addAll(dataList);
            dataList.addAll(videoList);
            adapter.notifyDataSetChanged();
            if (loadState == 0) {
                // Before the first resume the pager stays on item 0, matching the
                // playFirstItemDelayed call in onFragmentResume.
                viewPager.setCurrentItem(0);
            }
            binding.stateView.showContent();
        }
    }

    @Override
    public void onVideoListFailed(int code, String message) {
        isRequestingList = false;
        // page is still 1 only when nothing has loaded yet or after refreshList reset it, so the
        // error view appears only then.
        if (this.page == 1) {
            binding.stateView.showError();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Ends the pull-to-refresh animation; showVideoList calls it before replacing the list.
     */
    @Override
    public void showLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Removes the current item; if it was the last one the previous index is played. Example: with
     * 10 items at position 9, item 9 is removed and 8 plays; at position 3, the old item 4 slides
     * into index 3 and plays.
     */
    @Override
    public void onNotInterestedSuccess() {
        dismissLoadingDialog();
        morePopup.dismiss();
        int currentPosition = viewPager.getCurrentItem();
        int postion = currentPosition;
        if (currentPosition == dataList.size() - 1) {
            postion = currentPosition - 1;
        }
        // Removing before notifying keeps the adapter's count in step with dataList.
        dataList.remove(currentPosition);
        adapter.notifyItemRemoved(currentPosition);
        // onPageSelected skips a position equal to the currentPosition field, so the item that
        // slides into the same index must be started explicitly here.
        playWhenResumed(postion);
    }

    @Override
    public void onNotInterestedFailed() {
        dismissLoadingDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));
    }

    private void dismissMorePopup(View v) {
        morePopup.dismiss();
    }

    /**
     * Retry from the state view: shows loading, resets page to 1 and requests; since the refresh
     * layout is not refreshing, the result takes the append branch of showVideoList.
     */
    private void refreshList() {
        binding.stateView.showLoading();
        this.page = 1;
        requestVideoList();
    }

    /**
     * Targets the pager's current item; the presenter answers through onNotInterestedSuccess or
     * onNotInterestedFailed.
     */
    public final void postNotInterested() {
        showLoadingDialog();
        int currentPosition = viewPager.getCurrentItem();
        OrderBean currentList = dataList.get(currentPosition); //选择当前上传的视频的id
        PostNotInterestedRequest request = new PostNotInterestedRequest(currentList.orderId);
        presenter.postNotInterested(request);
    }

    /**
     * Opens ReportActivity with the poster's userId and 3, and leaves dataList untouched.
     */
    public final void reportCurrentVideo() {
        int cp = viewPager.getCurrentItem();
        OrderBean currentList = dataList.get(cp); //选择当前上传的视频的id
        ReportActivity.start(context, currentList.payer.userId, 3);
        morePopup.dismiss();
    }

    /**
     * The presenter answers through onUserBlocked or onBlockFailed, which close the loading
     * dialog.
     */
    public final void blockCurrentUser() {
        showLoadingDialog();
        int cp = viewPager.getCurrentItem();
        OrderBean currentList = dataList.get(cp); //选择当前上传的视频的id
        ProfileModel request = new ProfileModel(currentList.payer.userId);
        presenter.blockUser(request);
    }

    private void onNotInterestedClick(View view) {
        postNotInterested();
    }

    private void onReportClick(View view) {
        reportCurrentVideo();
    }

    private void onBlockClick(View view) {
        blockCurrentUser();
    }

    public void showMorePopup() {
        morePopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

    public final void initMorePopup() {
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select, this::bindPopupItems);
    }

    /**
     * A tap on rl_content only closes the popup; each other row runs its action on the pager's
     * current item.
     */
    private void bindPopupItems(View view, PopupWindow popupWindow) {
        view.findViewById(R.id.rl_content).setOnClickListener(this::dismissMorePopup);
        view.findViewById(R.id.ll_NotInterested).setOnClickListener(this::onNotInterestedClick);
        view.findViewById(R.id.ll_report).setOnClickListener(this::onReportClick);
        view.findViewById(R.id.ll_block).setOnClickListener(this::onBlockClick);
    }

    public final void initTitleBar() {
        binding.stateView.bindContentView(binding.refreshLayout);
        // The state view's retry action goes through refreshList.
        binding.stateView.setOnClickRefreshListener(this::refreshList);
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        // Load-more is off; further pages are fetched by onPageSelected when the user nears the
        // end.
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout layout) {
                // The page counter is kept until the refreshed first page arrives.
                listRequest.minValue = 1;
                // Calls the presenter directly instead of requestVideoList, so isRequestingList is
                // not set for a refresh.
                presenter.getVideoList(listRequest);
            }
        });
    }

    public final void initVideoPlayer() {
        videoView = new MiloVideoView<>(context);
        videoView.setLooping(true);
        // Corner radius is 20 dp converted to pixels for this device.
        videoView.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoView.setScreenScaleType(5); //视频画面大小
        itemController = new VideoListItemController(context);
        videoView.setVideoController(itemController);
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Keeps two pages bound on each side, so holders of neighbouring items stay findable by
        // adapter position.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoAdapter(dataList, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Index of the page where the current drag began.
            public int lastPosition;
            public boolean isScrollingBackward;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING)
                    lastPosition = viewPager.getCurrentItem();

                // The URL provider gets the playing position and last scroll direction on every
                // state change.
                if (state == ViewPager2.SCROLL_STATE_IDLE)
                    proxyHelper.onScrollIdle(currentPosition, isScrollingBackward);
                else
                    proxyHelper.onScrolling(currentPosition, isScrollingBackward);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                if (position == lastPosition)
                    return;

                // The reported position is the page at the top; dragging back from 4 reports 3, so
                // backward is true, while a forward drag from 4 reports 4 and keeps the earlier
                // value.
                isScrollingBackward = position < lastPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pull-to-refresh is allowed only on the first item.
                refreshLayout.setMiloRefreshEnabled(position == 0);

                // Prefetch: with 15 items, selecting position 11 leaves 4 ahead, which is under 5,
                // so the next page is requested.
                if (dataList.size() - position < 5 && !isRequestingList)
                    requestVideoList();

                // The pager's child 0 is its inner RecyclerView; the holder's buttons are reset
                // from saidHi because a Hi may have happened after the holder was bound.
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null && position < dataList.size()
                        && viewHolder instanceof VideoAdapter.VideoViewHolder) {
                    VideoAdapter.VideoViewHolder holderItem = (VideoAdapter.VideoViewHolder) viewHolder;
                    if (dataList.get(position).payer.saidHi) {
                        holderItem.messageButton.setVisibility(View.VISIBLE);
                        holderItem.hiButton.setVisibility(View.GONE);
                    } else {
                        holderItem.messageButton.setVisibility(View.GONE);
                        holderItem.hiButton.setVisibility(View.VISIBLE);
                    }
                }

                // Selecting the item that is already playing does not restart it.
                if (position == currentPosition) return;

                playWhenResumed(position);
            }
        });
    }

    public final void initPresenter() {
        presenter2 = new LoadingDialog(getActivity());
    }

    /**
     * The flag is set before the call so scrolling during the request cannot queue a duplicate.
     */
    public final void requestVideoList() {
        isRequestingList = true;
        listRequest.minValue = page;
        presenter.getVideoList(listRequest);
    }

    /**
     * Only the current item is marked saidHi and has its buttons swapped; onPageSelected applies
     * saidHi to other holders as their pages are selected.
     */
    @j_2(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent msg) {
        if (dataList == null || viewPager == null) return;
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition < dataList.size()) {
            String hiUserId = msg.userId;
            String currentPositionUserId = dataList.get(currentPosition).payer.userId;
            if (hiUserId.equals(currentPositionUserId)) {
                dataList.get(currentPosition).payer.saidHi = true;
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (viewHolder == null || currentPosition >= dataList.size()) return;
                if (viewHolder instanceof VideoAdapter.VideoViewHolder) {
                    VideoAdapter.VideoViewHolder holderItem = (VideoAdapter.VideoViewHolder) viewHolder;
                    holderItem.messageButton.setVisibility(View.VISIBLE);
                    holderItem.hiButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onUserBlocked(String userId) {
        ToastUtils.showToast(R.string.block_suc);
        dismissLoadingDialog();
        // Snapshot before removal so DiffUtil can compute which rows went away.
        oldList.clear();
        oldList.addAll(dataList);
        morePopup.dismiss();
        Iterator<OrderBean> iterator = dataList.iterator();

        while (iterator.hasNext()) {
            OrderBean orderBean = iterator.next();
            // Every item by the blocked user is removed, not only the current one.
            if (orderBean.payer.userId.equals(userId)) {
                iterator.remove();
            }
        }

        // Dispatching the diff sends the adapter removal events instead of a full reset, with move
        // detection on.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new UserDiffCallback(oldList, dataList), true);
        result.dispatchUpdatesTo(adapter);
        if (dataList.size() == 0) {
            binding.stateView.showEmpty();
            return;
        }
        // The 200 ms delay gives the dispatched removals time to be laid out before startPlayAt
        // looks up the holder at the current index.
        handler.postDelayed(() -> {
            playWhenResumed(binding.viewPager.getCurrentItem());
        }, 200L);
        // Type 2 marks an event raised here, which getBlockPersonEvent ignores.
        c_2.f().o(new BlockPersonEvent(userId, 2));
    }

    @Override
    public void onBlockFailed() {
        ToastUtils.showToast(R.string.block_failed);
        dismissLoadingDialog();
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent data) {
        // Events of type 2 come from onUserBlocked, which has already removed the items and
        // restarted playback.
        if (data.type == 2) {
            return;
        }
        oldList.clear();
        oldList.addAll(dataList);
        String userId = data.userId;
        Iterator<OrderBean> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            OrderBean orderBean = iterator.next();
            if (orderBean.payer.userId.equals(userId)) {
                iterator.remove();
            }
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new UserDiffCallback(oldList, dataList), true);
        result.dispatchUpdatesTo(adapter);
        if (dataList.size() == 0) {
            binding.stateView.showEmpty();
        }
    }

    /**
     * 刷新列表数据，并且播放第一个视频
     */
    public final void replaceList(List<OrderBean> videoList) {
        // The same list instance is cleared and refilled because the adapter holds it by
        // reference; videoList must be non-null here.
        dataList.clear();
        dataList.addAll(videoList);
        adapter.notifyDataSetChanged();
        binding.stateView.showContent();
        playFirstItemDelayed();
    }

    /**
     * 播放当前postion的视频
     */
    public final void startPlayAt(int position) {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        // Returns when the page is not bound yet or the list shrank below the position.
        if (viewHolder == null || position >= dataList.size())
            return;
        if (viewHolder instanceof VideoAdapter.VideoViewHolder) {
            VideoAdapter.VideoViewHolder holderItem = (VideoAdapter.VideoViewHolder) viewHolder;
            // The player is released and detached first, since a View with a parent cannot be
            // added to another container.
            videoView.release();
            VideoPlayerUtil.removeFromParent(videoView);
            OrderBean currentList = dataList.get(position);
            String playUrl = proxyHelper.getPlayUrl(currentList.orderNo);
            Logger.info(TAG, "startPlay: position: " + position + "  url: " + playUrl);
            videoView.setUrl(playUrl);
            itemController.addControlComponent(holderItem.videoItemView, true);
            // Index 0 places the video under the container's other children so the item's overlay
            // stays on top.
            holderItem.container.addView(videoView, 0);
            videoView.start();
            // Updated only after playback starts; onPageSelected and the scroll callbacks read it.
            currentPosition = position;
        }
    }
}
