/*
 * A fragment that shows a vertically paged video feed. The presenter loads pages of OrderBean
 * items, and showVideoList either appends them or replaces the list on pull-to-refresh. Page
 * changes in the ViewPager2 steer URL preloading and move one shared MiloVideoView into the
 * selected holder. The more-popup offers not-interested, report and block; the presenter callbacks
 * then remove items and update the adapter. EventBus events for greetings and blocks from
 * elsewhere update the same items list, which the adapter also holds.
 */
package com.milero.olim.android.base.base5.video.fragment;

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
import com.milero.olim.android.base.base5.video.activity.ReportActivity;
import com.milero.olim.android.base.base5.video.util.MiloVideoView;
import com.milero.olim.android.base.base5.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import databinding.VideoFragmentBinding;

import dialog.LoadingDialog;

import event.BlockPersonEvent;
import event.HiEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import app.model3.OrderBean;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.ThreadMode;

import player.RecommendUser;
import app.player.VideoCacheManager;
import app.player.VideoListAdapter;
import player.VideoProxyCache;

import popup.CountryPopup;

import request.BlockUserRequest;
import request.NotInterestedEvent;
import app.model2.RangeModel;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;

import video.VideoListContract;
import video.VideoListPresenterImpl;

import viewbinding.ViewBinding;

public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView{
    public static final String VIDEO_LIST_TAG = "videoList";
    public MiloVideoView videoPlayer;
    public VideoListItemController controller;
    /**
     * Index whose holder currently hosts videoPlayer; set only after startPlayAt attaches the
     * player, and checked in onPageSelected so the same page is not restarted.
     */
    public int currentPosition;
    /**
     * The same list instance is handed to VideoListAdapter, so every change here must be followed
     * by a notify call or a DiffUtil dispatch.
     */
    public final List<OrderBean> items = new ArrayList<>();
    /**
     * Snapshot of items taken just before a removal, used as the old list for DiffUtil.
     */
    public List<OrderBean> previousItems;
    public ViewPager2 viewPager;
    public VideoListAdapter adapter;
    public VideoProxyCache playUrlResolver;
    /**
     * Sent as pageRequest.maxValue; page is the 1-based page to request next and goes up only when
     * a non-empty page arrives.
     */
    public final int pageSize = 15;
    public int page = 1;
    /**
     * Created in initData; requestPage writes into it, so it must exist before any page request.
     */
    public RangeModel pageRequest = null;
    public MiloRefreshLayout refreshLayout;
    public LoadingDialog loadingDialog;
    public Handler uiHandler;
    /*
      0 until the first resume has started playback, -1 afterwards
   */
    public int initialLoadState = 0;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    public CountryPopup morePopup;

    private void onContentClicked(View v){
        morePopup.dismiss();
    }

    private void onNotInterestedClicked(View v){
        postNotInterested();
    }

    private void onReportClicked(View v){
        reportCurrentItem();
    }

    private void onBlockClicked(View v){
        blockUser();
    }

    private void bindPopupActions(View contentView, PopupWindow morePopup) {
        contentView.findViewById(R.id.rl_content).setOnClickListener(this::onContentClicked);
        contentView.findViewById(R.id.ll_NotInterested).setOnClickListener(this::onNotInterestedClicked);
        contentView.findViewById(R.id.ll_report).setOnClickListener(this::onReportClicked);
        contentView.findViewById(R.id.ll_block).setOnClickListener(this::onBlockClicked);

    }

    /**
     * Retry handler for the state view: shows loading and asks for page 1 again, without the
     * pull-to-refresh header.
     */
    private void reloadFirstPage(){
        ((VideoFragmentBinding) binding).stateView.showLoading();
        page = 1;
        requestPage();
    }
    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        binding = VideoFragmentBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initData() {
        new VideoListPresenterImpl(this);
        createLoadingDialog();
        createMorePopup();
        previousItems = new ArrayList<>();
        ((VideoFragmentBinding) binding).stateView.showLoading();
        pageRequest = new RangeModel();
        // maxValue carries the page size, and requestPage puts the page number in minValue.
        pageRequest.maxValue = pageSize;
        requestPage();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Main-thread handler for the delayed scroll after a block; its callbacks are cleared in
        // onDestroyView.
        uiHandler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initRefreshView();
        initVideoPlayer();
        playUrlResolver = VideoProxyCache.getInstance(context);
        // Lets getHiEvent and getBlockPersonEvent receive events on the main thread until
        // onDestroy unregisters the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentResume() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        // Only the first resume starts playback at item 0; setting -1 also tells showVideoList
        // that later loads with a refreshing header are refreshes.
        if (initialLoadState == 0) {
            scrollToCurrentPage();
            initialLoadState = -1;
        }
    }
    @Override
    public void onFragmentStop() {
        Logger.debug("onFragmentStop", "----1");
        if (videoPlayer != null) {
            Logger.debug("onFragmentStop", "----2");
            videoPlayer.pause();
        }
    }

    public final void initVideoPlayer() {
        videoPlayer = new MiloVideoView<>(context);
        videoPlayer.setLooping(true);
        // Corner radius of 20 dp, converted to pixels for the player.
        videoPlayer.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoPlayer.setScreenScaleType(5);

        controller = new VideoListItemController(context);
        // The controller is attached once, and startPlayAt adds each selected holder's item view
        // to it as a control component.
        videoPlayer.setVideoController(controller);
    }

    public final void initViewPager() {
        viewPager = ((VideoFragmentBinding) binding).viewPager;
        // Keeps two pages on each side bound, so findViewHolderForAdapterPosition usually finds
        // the neighbours of the current page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoListAdapter(items, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // backward is true when the last scroll moved toward a lower index; settledPage is the
            // item that was current when the drag began.
            private boolean backward = false;
            private int settledPage;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    settledPage = getViewPager(VideoFragment.this).getCurrentItem();
                }
                // Preloading around currentPosition pauses while the pager moves and resumes once
                // it is idle, in the direction of the last scroll.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    getUrlResolver(VideoFragment.this).resumePreload(currentPosition, backward);
                } else {
                    getUrlResolver(VideoFragment.this).pausePreload(currentPosition, backward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // From settled page 3, dragging toward 2 reports position 2, so backward becomes
                // true. Dragging toward 4 keeps reporting 3 and returns early, so backward keeps
                // its old value.
                if (position == settledPage) {
                    return;
                }
                backward = position < settledPage;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pull-to-refresh is enabled only on the first page.
                getRefreshLayout(VideoFragment.this).setMiloRefreshEnabled(position == 0);
                // Fetches the next page when fewer than 5 items follow the selection; with 15
                // items, selecting index 11 (15 - 11 = 4) triggers a request.
                if (items.size() - position < 5) {
                    requestPageFor(VideoFragment.this);
                }
                // The first child of ViewPager2 is its inner RecyclerView; the holder is null when
                // that position is not bound yet.
                RecyclerView.ViewHolder holder = ((RecyclerView) viewPager.getChildAt(0))
                        .findViewHolderForAdapterPosition(position);
                if (holder != null && position < items.size() && holder instanceof VideoListAdapter.VideoViewHolder) {
                    VideoListAdapter.VideoViewHolder mHolder = (VideoListAdapter.VideoViewHolder) holder;
                    // Shows the message icon if a greeting was already sent to this payer,
                    // otherwise the greeting icon.
                    if (items.get(position).payer.hiSent) {
                        mHolder.messageIcon.setVisibility(View.VISIBLE);
                        mHolder.hiIcon.setVisibility(View.GONE);
                    } else {
                        mHolder.messageIcon.setVisibility(View.GONE);
                        mHolder.hiIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (position == getCurrentPosition(VideoFragment.this)) return;
                scrollToItem(VideoFragment.this, position);
            }
        });


    }

    @Override
    public void showVideoList(List<OrderBean> orderBeans) {
        // An empty or null page leaves page unchanged, so the next request asks for the same page.
        if (orderBeans != null && orderBeans.size() > 0) {
            page = page + 1;
        }
        // initialLoadState！=0说明是重新加载
        if (initialLoadState != 0 && refreshLayout.isRefreshing()) {
            // refresh
            showLoading();
            replaceItems(orderBeans);
        } else {
            //load more
            previousItems.clear();
            previousItems.addAll(items);
            items.addAll(orderBeans);
            adapter.notifyDataSetChanged();
            // On the initial load the pager is reset to the first item.
            if (initialLoadState == 0) {
                viewPager.setCurrentItem(0);
            }
            ((VideoFragmentBinding) binding).stateView.showContent();
        }
    }

    public final void scrollToCurrentPage() {
        // Posted so the pager has laid out its holders after notifyDataSetChanged before holder 0
        // is looked up.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                scrollToItem(VideoFragment.this, 0);
            }
        });
    }

    public final void replaceItems(List<OrderBean> orderBeans) {
        items.clear();
        items.addAll(orderBeans);
        adapter.notifyDataSetChanged();
        // 下拉刷新成功，显示接口正常
        ((VideoFragmentBinding) binding).stateView.showContent();
        scrollToCurrentPage();
    }

    @Override
    public void showLoading() {
        // Despite its name, it ends a running refresh instead of showing an indicator.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(int code, String error) {
        // The error view replaces the content only when page 1 failed; for later pages the shown
        // videos stay, and page is unchanged for a retry.
        if (page == 1) {
            ((VideoFragmentBinding) binding).stateView.showError();
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    public final void createLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * Removes the current item and plays the item that then sits at the same index. If the last
     * item was removed, it plays the previous index instead: with 10 items and current 9, item 9
     * goes and 8 plays; with current 4, the old item 5 moves to 4 and plays.
     */
    @Override
    public  void onNotInterestedSucceeded() {
        hideLoadingDialog();
        morePopup.dismiss();
        int position = viewPager.getCurrentItem();
        int removedPosition = position;
        if (position == items.size() - 1) {
            position = position - 1;
        }
        items.remove(removedPosition);
        adapter.notifyItemRemoved(removedPosition);
        playItemWhenReady(position);
    }

    @Override
    public void onNotInterestedFailed() {
        hideLoadingDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));

    }
    /**
     * Sends the orderId of the current item; onNotInterestedSucceeded or onNotInterestedFailed
     * hides the dialog again.
     */
    public final void postNotInterested(){
        showLoadingDialog();
        int currentPosition = viewPager.getCurrentItem();
        NotInterestedEvent event = new NotInterestedEvent(items.get(currentPosition).orderId);
        presenter.notInterested(event);
    }
    public final void reportCurrentItem(){
        int position = viewPager.getCurrentItem();
        // Opens the report screen for the payer of the current item, then closes the popup.
        ReportActivity.start(context, items.get(position).payer.userId, 3);
        morePopup.dismiss();
    }

    /**
     * Blocks the payer of the current item; the result arrives in onBlockSucceeded or
     * onBlockFailed.
     */
    public final void blockUser() {
        showLoadingDialog();
        int position = viewPager.getCurrentItem();
        presenter.blockUser(new BlockUserRequest(items.get(position).payer.userId));
    }


    @Override
    public void onBlockSucceeded(String uid) {
        ToastUtils.showToast(R.string.block_suc);
        hideLoadingDialog();
        previousItems.clear();
        previousItems.addAll(items);
        morePopup.dismiss();
        // Removes every item from the blocked user, not only the current one. The diff against the
        // snapshot, with move detection on, lets the adapter animate each removal.
        Iterator<OrderBean> itr = items.iterator();
        while (itr.hasNext()) {
            String id = itr.next().payer.userId;
            if (id.equals(uid)) {
                itr.remove();
            }
        }
        UserDiffCallback userDiffCallback = new UserDiffCallback(previousItems, items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(userDiffCallback, true);
        diffResult.dispatchUpdatesTo(adapter);

        // When nothing is left, the empty state is shown and the method returns, so
        // BlockPersonEvent is posted only while items remain.
        if (items.size() == 0) {
            ((VideoFragmentBinding) binding).stateView.showEmpty();
            return;
        } else {
            // The 200 ms delay lets the diff updates settle before the item now at the current
            // index is played.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToItem(VideoFragment.this, ((VideoFragmentBinding) binding).viewPager.getCurrentItem());
                }
            }, 200);
        }
        // Source 2 marks events posted by this fragment; getBlockPersonEvent skips source 2, so
        // the fragment does not remove the same user twice.
        EventBus.getDefault().post(new BlockPersonEvent(uid, 2));
    }

    @Override
    public void onBlockFailed() {
        ToastUtils.showToast(R.string.block_failed);
        hideLoadingDialog();
    }

    public final void playItemWhenReady(int position) {
        // Does nothing until the refresh layout has its content child.
        if (((VideoFragmentBinding) binding).refreshLayout.getChildAt(0) == null) return;
        // Plays at once when resumed. Otherwise a one-shot observer plays on the next ON_RESUME,
        // and it removes itself then or on ON_DESTROY.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlayAt(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    VideoFragment that = VideoFragment.this;
                    if (that == null) return;
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        that.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlayFor(that, position);
                        that.getLifecycle().removeObserver(this);
                    }

                }
            });
        }

    }
    public final void startPlayAt(int position) {

        // If the position is not bound or is out of range, nothing plays and currentPosition keeps
        // its old value.
        RecyclerView.ViewHolder viewHolder = ((RecyclerView) viewPager.getChildAt(0))
                .findViewHolderForAdapterPosition(position);

        if (viewHolder != null && position < items.size() && viewHolder instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
            // The one player is released and detached from its old container before being inserted
            // at index 0 of the new holder, under that item's other views.
            videoPlayer.release();
            RecommendUser.removeViewFromParent(videoPlayer);
            OrderBean videoOrder = items.get(position);
            // The URL comes from the proxy cache, keyed by the order number, so preloaded data can
            // be used.
            String cachedUrl = playUrlResolver.getPlayUrl(videoOrder.orderNo);
            Logger.info(VIDEO_LIST_TAG, "startPlay: position: " + position + "  url: " + cachedUrl);
            videoPlayer.setUrl(cachedUrl);
            controller.addControlComponent(holder.videoItemView, true);
            holder.container.addView(videoPlayer, 0);
            videoPlayer.start();
            currentPosition = position;
        }
    }
    public final void createMorePopup(){
        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select,
                VideoFragment.this::bindPopupActions);
    }


    public final void initRefreshView() {
        // The state view wraps the refresh layout as its content, and its retry click reloads page
        // 1.
        binding.stateView.setContentView(binding.refreshLayout);
        binding.stateView.setOnClickRefreshListener(VideoFragment.this::reloadFirstPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (items != null && viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (position < items.size()) {
                // Only a greeting to the payer of the current item is handled; setting hiSent also
                // keeps the icons right when onPageSelected runs for this page again.
                if (event.userId.equals(items.get(position).payer.userId)) {
                    items.get(position).payer.hiSent = true;
                    //改变视频界面的样式
                    RecyclerView.ViewHolder holder = ((RecyclerView) viewPager.getChildAt(0))
                            .findViewHolderForAdapterPosition(position);
                    if (holder != null && position < items.size() && holder instanceof VideoListAdapter.VideoViewHolder) {
                        VideoListAdapter.VideoViewHolder mHolder = (VideoListAdapter.VideoViewHolder) holder;
                        mHolder.messageIcon.setVisibility(View.VISIBLE);
                        mHolder.hiIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Skips events this fragment posted itself in onBlockSucceeded.
        if (event.source == 2)
            return;
        previousItems.clear();
        previousItems.addAll(items);
        String id = event.userId;
        Iterator<OrderBean> itr = items.iterator();
        while (itr.hasNext()) {
            String idState = itr.next().payer.userId;
            if (idState.equals(id)) {
                itr.remove();
            }
        }
        UserDiffCallback userDiffCallback = new UserDiffCallback(previousItems, items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(userDiffCallback, true);
        diffResult.dispatchUpdatesTo(adapter);
        if (items.size() == 0) {
            ((VideoFragmentBinding) binding).stateView.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters HTTP and EventBus listeners first, then releases the player and stops the
        // preload tasks.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        playUrlResolver.removeAllPreloadTask();
        VideoCacheManager.isCacheReady(context);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending delayed scroll from onBlockSucceeded so it cannot run against a
        // destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public final void initRefreshLayout(){
        refreshLayout = ((VideoFragmentBinding) binding).refreshLayout;
        // Load-more is off; more pages come from the threshold in onPageSelected.
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Pull-to-refresh starts again at page 1; showVideoList sees the refreshing header
                // and replaces the list.
                page = 1;
                requestPage();
            }
        });
    }

    public final void requestPage(){
        pageRequest.minValue = page;
        presenter.getVideoList(pageRequest);
    }
    /**
     * 展示更多
     */
    public void showMorePopup(){
        // Shows the more-popup centred over the fragment's root view.
        morePopup.show(((VideoFragmentBinding) binding).rootView,true, Gravity.CENTER, 0,0);
    }
    /**
     * Static accessors and forwarders used by the anonymous listener and callback classes above.
     */
    public static ViewBinding getBinding(VideoFragment videoFR) {
        return videoFR.binding;
    }

    public static MiloRefreshLayout getRefreshLayout(VideoFragment videoFR) {
        return videoFR.refreshLayout;
    }

    public static int getCurrentPosition(VideoFragment videoFR) {
        return videoFR.currentPosition;
    }
    public static VideoProxyCache getUrlResolver(VideoFragment videoFR) {
        return videoFR.playUrlResolver;
    }
    public static List getItems(VideoFragment videoFR) {
        return videoFR.items;
    }
    public static ViewPager2 getViewPager(VideoFragment videoFR) {
        return videoFR.viewPager;
    }

    public static void setPage(VideoFragment videoFR, int page) {
        videoFR.page = page;
    }
    public static void requestPageFor(VideoFragment videoFR){
        videoFR.requestPage();
    }
    public static void scrollToItem(VideoFragment videoFR, int currentPosition){
        videoFR.playItemWhenReady(currentPosition);
    }
    public static void startPlayFor(VideoFragment videoFR, int position){
        videoFR.startPlayAt(position);
    }

}
