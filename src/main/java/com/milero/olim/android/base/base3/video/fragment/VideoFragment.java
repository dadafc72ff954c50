/*
 * Shows a vertical, page-by-page feed of videos and plays only the current page, using one shared
 * player view that is moved into whichever page is selected. requestVideos sends the page number
 * to the presenter, which answers through showVideoList or showError; results are appended, or
 * replace the list after a pull-to-refresh. Page changes call playWhenVisible and then startPlay,
 * which detaches the player and re-attaches it in the selected holder. videoItems is shared by
 * reference with the adapter, and displayList keeps a copy of the old list for diffs. onViewReady
 * builds the views before initData creates the presenter, and EventBus stays registered until
 * onDestroy.
 */
package com.milero.olim.android.base.base3.video.fragment;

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

import app.base.mvp.BasePresenterFragment;
import databinding.VideoFragmentBinding;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.ToastUtils;
import app.common.UserDiffCallback;
import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import entity.VideoItem;
import app.video7.PlayUrlResolver;
import app.video7.ProxyCacheHelper;
import video.RecommendUser;
import app.video7.VideoListAdapter;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.video.activity.ReportActivity;
import com.milero.olim.android.base.base3.video.util.MiloVideoView;
import com.milero.olim.android.base.base3.video.util.VideoListItemController;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import annotation.NonNull;
import annotation.Nullable;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import video3.VideoDetailContract;
import video3.VideoDetailPresenterImpl;

import popup.CountryPopup;

import event.BlockPersonEvent;
import event.HiEvent;

public class VideoFragment extends BasePresenterFragment<VideoFragmentBinding, VideoDetailContract.VideoDetailPresenter> implements VideoDetailContract.VideoDetailView {



    /**
     * Same object as binding.refreshLayout, assigned in initRefreshLayout. showVideoList reads
     * isRefreshing to choose between appending a page and replacing the whole list.
     */
    public MiloRefreshLayout refreshLayout;

    /**
     * Adapter position of the page that currently holds the player. It is set only by startPlay
     * after playback starts, lets onPageSelected skip a replay, and is passed to the preload
     * calls.
     */
    public int currentPosition;


    /**
     * Sent as maxValue of pageRequest, so each request asks for up to 15 items.
     */
    public final int pageSize = 15;
    /**
     * One-based page number, sent as minValue. It is reset to 1 on refresh and advanced only when
     * a response has at least one item.
     */
    public int page = 1;
    /**
     * Keeps onPageSelected from sending a second next-page request while one is in flight. Both
     * showVideoList and showError clear it.
     */
    private boolean nextPageLoading;
    /**
     * The adapter is built on this same list object, so every change made here must be followed by
     * an adapter notification.
     */
    public final List<VideoItem> videoItems = new ArrayList<>();
    public VideoListAdapter adapter;
    public ViewPager2 viewPager;
    public MiloVideoView videoView;
    public VideoListItemController itemController;
    /**
     * 0 until the first resume, then -1. While it is 0, showVideoList always appends and moves to
     * page 0, and onFragmentResume starts playback at position 0.
     */
    public int initialLoadState = 0;
    public RangeModel pageRequest;
    /**
     * Copy of videoItems taken just before a change. It serves as the old list for DiffUtil, and
     * showVideoList uses it to tell whether the list was empty before a batch.
     */
    public List<VideoItem> displayList;
    public PlayUrlResolver urlHelper;

    public LoadingDialog progressDialog;

    public CountryPopup morePopup;


    public static final String LOG_TAG = "videoList";

    /**
     * Main-looper handler for the delayed replay after a block. Its callbacks are dropped in
     * onDestroyView.
     */
    public Handler handler;

    public static VideoFragment newInstance() {

        return new VideoFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = VideoFragmentBinding.inflate(inflater, container, false);
    }

    private void dismissPopupOnContentClick(View v) {
        morePopup.dismiss();
    }

    private void onNotInterestedClick(View v) {
        notInterested();
    }

    private void onReportClick(View v) {
        reportVideo();
    }

    private void onBlockClick(View v) {
        blockUser();
    }

    /**
     * Retry action of the state layout. It shows the full-screen loading state and requests page 1
     * again.
     */
    private void onRefresh() {
        binding.stateLayout.showLoading();
        page = 1;
        requestVideos();
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, View v) {
        // Created here, before anything can post to it, and cleared in onDestroyView.
        handler = new Handler(Looper.getMainLooper());
        initViewPager();
        initRefreshLayout();
        initStateLayout();
        initVideoView();
        this.urlHelper = PlayUrlResolver.getInstance(context);

        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {

        // The presenter must exist before requestVideos, which calls presenter.getVideoList.
        new VideoDetailPresenterImpl(this);
        initDialog();
        initPopup();

        displayList = new ArrayList<>();
        binding.stateLayout.showLoading();
        // One request object is reused: maxValue is fixed here, and requestVideos rewrites
        // minValue before each call.
        pageRequest = new RangeModel();
        pageRequest.maxValue = pageSize;
        requestVideos();

    }

    @Override
    public void onFragmentResume() {
        if (videoView != null) {
            videoView.resume();
        }
        // On the first resume only, playback of position 0 is posted. Later resumes just continue
        // the paused player.
        if (initialLoadState == 0) {
            resetToFirst();
            initialLoadState = -1;
        }
    }

    @Override
    public void onFragmentStop() {
        Logger.debug("onFragmentStop","----1");
        if (videoView != null) {
            Logger.debug("onFragmentStop","----2");
            videoView.pause();
        }
    }

    /**
     * When the fragment is RESUMED, playback starts at once. Otherwise a one-shot observer waits
     * for ON_RESUME to play, or removes itself at ON_DESTROY. Each call made while not resumed
     * adds its own observer, so several pending calls each start playback on resume. It returns
     * early when the refresh layout has no child view.
     */
    public final void playWhenVisible(int position) {
        if (binding.refreshLayout.getChildAt(0) == null) {
            return;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlay(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

                    if (VideoFragment.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        VideoFragment.this.getLifecycle().removeObserver(this);
                    } else if (event == Lifecycle.Event.ON_RESUME) {
                        startPlay(position);
                        VideoFragment.this.getLifecycle().removeObserver(this); // ✅ Remove after use
                    }
                }
            });
        }
    }

    /**
     * getChildAt(0) of a ViewPager2 is its internal RecyclerView. The call returns without playing
     * when the page has no bound holder yet or the position is past the list. The player is
     * released and removed from its old parent, because a view can have only one parent. It is
     * then added at index 0 of the new container and started, and currentPosition is updated last.
     */
    public final void startPlay(final int position) {

        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null || position >= videoItems.size()) {
            return;
        }
        if (viewHolder instanceof VideoListAdapter.VideoViewHolder) {
            VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;

            videoView.release();

            RecommendUser.removeViewFromParent(videoView);
            VideoItem videoItem = videoItems.get(position);
            // The item's source URL goes through urlHelper, and the URL it returns is the one
            // handed to the player.
            String playUrl = urlHelper.getPlayUrl(videoItem.videoUrl);

            Logger.info(LOG_TAG, "startPlay: position: " + position + "  url: " + playUrl);
            videoView.setUrl(playUrl);
            itemController.addControlComponent(holder.videoItemView, true);

            ViewGroup viewGroup = holder.container;
            viewGroup.addView(videoView, 0);
            videoView.start();
            currentPosition = position;
        }
    }

    @Override
    public void onBlockFailed() {
        ToastUtils.showToast(R.string.block_failed);
        hideProgressDialog();
    }

    /**
     * Takes a copy of the list, removes every item whose user id matches the blocked id, and diffs
     * the old list against the new one with move detection. For example, [A(u1), B(u2), C(u1)]
     * with u1 blocked becomes [B], and the diff reports removals at 0 and 2. An empty result shows
     * the empty state and returns before the event is posted.
     */
    @Override
    public void onUserBlocked(String userpermalink) {
        ToastUtils.showToast(R.string.block_suc);
        hideProgressDialog();
        displayList.clear();
        displayList.addAll(videoItems);
        morePopup.dismiss();
        Iterator<VideoItem> iterator = videoItems.iterator();
        while (iterator.hasNext()) {
            VideoItem appTempVideoTup = iterator.next();
            if (appTempVideoTup.user.userId.equals(userpermalink)) {
                iterator.remove();
            }
        }
        UserDiffCallback callback = new UserDiffCallback(displayList, videoItems);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        diffResult.dispatchUpdatesTo(adapter);

        if (videoItems.size() == 0) {
            binding.stateLayout.showEmpty();
            return;
        }

        // Posted 200 ms later, so the holder of the current item is looked up after the diff
        // updates have been dispatched to the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                playWhenVisible(binding.viewPager.getCurrentItem());
            }
        }, 200);

        // Type 2 marks the event as coming from this fragment, and getBlockPersonEvent ignores
        // that type, so the same removal does not run twice here.
        EventBus.getDefault().post(new BlockPersonEvent(userpermalink, 2));
    }

    @Override
    public void onNotInterestedFailed() {
        hideProgressDialog();
        ToastUtils.showToast(getString(R.string.postnotinterestedfailed));
    }

    @Override
    public void onNotInterestedSuccess() {
        // Removes the current item and plays the page that takes its place. Removing the last item
        // plays the one before it: size 5 at position 4 gives index 3. Otherwise the index stays
        // the same and now points at the following item. With only one item the index is -1, no
        // holder is found, and nothing plays.
        hideProgressDialog();
        morePopup.dismiss();
        int position = viewPager.getCurrentItem();
        int index = position;
        if (position == videoItems.size() - 1) {
            index = position - 1;
        }
        videoItems.remove(position);
        adapter.notifyItemRemoved(position);
        playWhenVisible(index);
    }

    public final void requestVideos() {
        // minValue carries the page number, not an item offset.
        pageRequest.minValue = page;
        presenter.getVideoList(pageRequest);
    }

    /**
     * Appends when the first load has not happened yet or no pull-to-refresh is running, which
     * covers next-page loads and the state-layout retry. Before the first resume it moves to page
     * 0. If the list was empty before this batch, it posts playback of position 0. During a
     * pull-to-refresh it ends the animation through showLoading and replaces the list.
     */
    @Override
    public void showVideoList(List<VideoItem> items) {
        nextPageLoading = false;
        if (null != items && items.size() > 0) {
            page++;
        }

        if (initialLoadState == 0 || !this.refreshLayout.isRefreshing()) {
            displayList.clear();
            displayList.addAll(videoItems);
            videoItems.addAll(items);
            adapter.notifyDataSetChanged();
            if (initialLoadState == 0) {
                viewPager.setCurrentItem(0);
            } else if (displayList.isEmpty()) {
                resetToFirst();
            }
            binding.stateLayout.showContent();
            return;
        }

        showLoading();
        replaceList(items);
    }

    @Override
    public void showError(int code, String error) {
        nextPageLoading = false;
        // The full-screen error shows only for page 1, so a failed next-page request leaves the
        // items already loaded on screen.
        if (page == 1) {
            binding.stateLayout.showError();
        }
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Only ends a running pull-to-refresh animation. showVideoList calls it before replacing the
     * list.
     */
    @Override
    public void showLoading() {
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Ends a running load-more animation. Load-more itself is disabled in initRefreshLayout.
     */
    @Override
    public void hideLoading() {
        if (this.refreshLayout.isLoading()) {
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Acts on the currently selected page. The answer comes back through onNotInterestedSuccess or
     * onNotInterestedFailed, and both hide the dialog.
     */
    public final void notInterested() {
        showProgressDialog();

        int position = viewPager.getCurrentItem();
        presenter.postNotInterested(new IdModel(videoItems.get(position).id));
    }

    /**
     * Runs on the main thread and removes the blocked user's items for blocks posted elsewhere.
     * The removal matches onUserBlocked, but playback is not restarted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {

        if (event.type == 2) {
            return;
        }

        displayList.clear();
        displayList.addAll(videoItems);

        String userpermalink = event.userId;
        Iterator<VideoItem> iterator = videoItems.iterator();
        while (iterator.hasNext()) {
            VideoItem appTempVideoTup = iterator.next();
            if (appTempVideoTup.user.userId.equals(userpermalink)) {
                iterator.remove();
            }
        }
        UserDiffCallback callback = new UserDiffCallback(displayList, videoItems);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        diffResult.dispatchUpdatesTo(adapter);

        if (videoItems.size() == 0) {
            binding.stateLayout.showEmpty();
        }
    }

    /**
     * Only the current page is checked. When its user id matches, hiSent is set on that item's
     * user and the bound holder swaps the hi button for the message button. onPageSelected applies
     * the same flag again whenever a page is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {

        if (null == videoItems || null == viewPager) {
            return;
        }

        int position = viewPager.getCurrentItem();

        if (position >= videoItems.size()) return;

        if (event.userId.equals(videoItems.get(position).user.userId)) {
            videoItems.get(position).user.hiSent = true;
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder == null || position >= videoItems.size()) {
                return;
            }
            if (viewHolder instanceof VideoListAdapter.VideoViewHolder) {
                VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.hiButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The user id of the currently selected item is sent to the presenter, and the answer arrives
     * in onUserBlocked or onBlockFailed.
     */
    public final void blockUser() {
        showProgressDialog();

        int position = viewPager.getCurrentItem();
        ProfileModel request = new ProfileModel(videoItems.get(position).user.userId);
        presenter.blockUser(request);
    }

    public final void initPopup() {

        morePopup = new CountryPopup(getActivity(), R.layout.pop_video_item_more_select,
                (view, popupWindow) -> bindPopupItems(view, popupWindow));
    }

    /**
     * Connects the popup's rows to their actions. A tap on the content area only dismisses the
     * popup. The not-interested, block and report actions dismiss it themselves.
     */
    private void bindPopupItems(View v, PopupWindow popupWindow) {

        v.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupOnContentClick(view);
            }
        });

        v.findViewById(R.id.ll_NotInterested).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNotInterestedClick(view);
            }
        });

        v.findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReportClick(view);
            }
        });

        v.findViewById(R.id.ll_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBlockClick(view);
            }
        });
    }

    public final void initStateLayout() {
        binding.stateLayout.bindContent(binding.refreshLayout);
        // The retry click goes to onRefresh, which does not start the refresh layout's animation,
        // so its result is appended.
        binding.stateLayout.setOnClickRefreshListener(() -> onRefresh());
    }

    public final void initRefreshLayout() {
        refreshLayout = binding.refreshLayout;
        // Load-more is turned off because the next page is requested from onPageSelected instead.
        refreshLayout.setMiloLoadMoreEnabled(false);
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {

                page = 1;
                requestVideos();
            }
        });
    }

    /**
     * One player and one controller serve the whole fragment. The player loops, and its corner
     * radius of 20 dp is converted to pixels.
     */
    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 20.0F));
        videoView.setScreenScaleType(5);
        itemController = new VideoListItemController(context);
        videoView.setVideoController(itemController);
    }

    public final void initViewPager() {
        viewPager = binding.viewPager;
        // Keeps two pages on each side bound, so startPlay and onPageSelected usually find a
        // holder for nearby positions.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        adapter = new VideoListAdapter(videoItems, this);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private boolean scrollingBackward;
            private int dragStartPosition;

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);

                // Pull-to-refresh is possible only on the first page, so a downward swipe on later
                // pages pages back instead of refreshing.
                refreshLayout.setMiloRefreshEnabled(position == 0);

                // load the next page when close to the end of the list
                if (videoItems.size() - position < 5 && !nextPageLoading) {
                    // Requests the next page once fewer than 5 items remain after the selected
                    // one. For example, with 15 items, selecting position 11 gives 15 - 11 = 4 and
                    // sends the request.
                    nextPageLoading = true;
                    requestVideos();
                }

                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                // Button visibility is set again for each selected page, because holders are
                // recycled and may still show the state of an earlier item.
                if (viewHolder != null && position < videoItems.size()
                        && viewHolder instanceof VideoListAdapter.VideoViewHolder) {
                    VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
                    if (videoItems.get(position).user.hiSent) {
                        holder.messageButton.setVisibility(View.VISIBLE);
                        holder.hiButton.setVisibility(View.GONE);
                    } else {
                        holder.messageButton.setVisibility(View.GONE);
                        holder.hiButton.setVisibility(View.VISIBLE);
                    }
                }

                // Selecting the page that already plays does nothing, so the player is not
                // restarted.
                if (position == currentPosition) {
                    return;
                }

                playWhenVisible(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // Stores where a drag began; onPageScrolled compares against it to find the
                // direction.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dragStartPosition = viewPager.getCurrentItem();
                }
                // Preloading is paused while a drag or settle is under way and resumed once the
                // pager is idle, each time with the playing position and the last known direction.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    urlHelper.resumePreload(currentPosition, scrollingBackward);
                } else {
                    urlHelper.pausePreload(currentPosition, scrollingBackward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the page at the top of the viewport. A drag back from 5 reports 4 at
                // once, setting the flag to true. A forward drag keeps reporting 5 until page 6
                // settles, so until then the flag keeps its previous value.
                if (position == dragStartPosition) return;
                // scrolling towards earlier pages
                scrollingBackward = position < dragStartPosition;
            }
        });
    }

    public final void initDialog() {
        progressDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onDestroy() {

        // Drops HTTP listeners registered under this fragment's toString() key, then unregisters
        // from EventBus before the player and URL helper are released.
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        if (videoView != null) {
            videoView.release();
        }
        urlHelper.release();
        ProxyCacheHelper.isCacheReady(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed replay, which reads binding.viewPager, after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posted to the pager, so it runs after the layout queued by notifyDataSetChanged and the
     * holder for position 0 can be found.
     */
    public final void resetToFirst() {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                playWhenVisible(0);
            }
        });
    }

    public final void replaceList(List<VideoItem> list) { // always switch by refresh.
        // Cleared and refilled in place, because the adapter holds this same list object.
        videoItems.clear();
        videoItems.addAll(list);
        adapter.notifyDataSetChanged();
        binding.stateLayout.showContent();
        resetToFirst();
    }

    public final void reportVideo() {
        int position = viewPager.getCurrentItem();
        // Opens the report screen for the current item's user, then closes the popup.
        ReportActivity.start(context, videoItems.get(position).user.userId, 3);
        morePopup.dismiss();
    }

    public void showMorePopup() {
        // Shows the popup centred over the root layout with no offset.
        morePopup.show(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

}
