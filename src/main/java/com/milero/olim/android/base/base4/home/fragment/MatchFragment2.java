/*
 * Shows a stack of swipeable video cards, loads a page of orders through the presenter, and plays
 * the clip for the card at adapter position 0. One video view and its controller are shared by all
 * cards and moved into the card being played. Data flows from initPresenter, which sends the
 * request, to showVideoList, which fills items and posts MSG_PLAY_VIDEO. The handler then calls
 * schedulePlay(0), which plays at once when resumed or waits for the next resume. A card detaching
 * after a swipe and onResume both post the same message, onPause stops playback, and onDestroy
 * drops pending messages.
 */
package com.milero.olim.android.base.base4.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.personal.list.VideoMatchAdapter;
import app.binding.FragmentMatchBinding;
import cardswipe.DataSetWrapper;
import cardswipe.ItemListener;
import com.milero.olim.android.base.base4.video.util.MiloVideoView;
import com.milero.olim.android.base.base4.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;
import app.model3.OrderBean;
import logging.Logger;
import app.base.mvp.BasePresenterFragment;
import app.video8.VideoCacheManager;
import app.video8.VideoUtil;
import app.model2.RangeModel;
import surface.SurfaceHelper;
import app.common.DensityUtil;
import video4.VideoListContract;
import video4.VideoListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView {
    /**
     * Paging request for the presenter; initPresenter sets maxValue to 20 and startLoadData sets
     * minValue back to 1 before each load.
     */
    public RangeModel request;
    public VideoMatchAdapter adapter;
    public List<OrderBean> items;
    public VideoCacheManager videoCache;
    public MiloVideoView videoView;
    public VideoListItemController itemController;
    public SurfaceHolder surfaceHolder;
    public SurfaceHelper surfaceHelper;
    /**
     * Set only at the end of a startPlay that got past all its checks, so it holds the last
     * position that actually began playing.
     */
    public int playingPosition;
    public static final int MSG_PLAY_VIDEO = 1;
    /**
     * Uses the main looper so play requests run on the UI thread, where the RecyclerView and video
     * view are touched; every MSG_PLAY_VIDEO plays position 0.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_VIDEO) {
                schedulePlay(0);
            }
        }
    };


    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
    }

    @Override
    public void onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initPresenter() {
        // The presenter is built with this view but not stored here; startLoadData reads the
        // inherited presenter field.
        new VideoListPresenterImpl(this);
        this.request = new RangeModel();
        this.request.maxValue = 20;
        // The result comes back through showVideoList, which uses items and adapter from initView,
        // so initView must have run before the list is delivered.
        startLoadData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        initSurface();
        initVideoView();
        this.items = new ArrayList<>();
        this.videoCache = VideoCacheManager.getInstance(context);
        this.adapter = new VideoMatchAdapter(this.items, this);
        binding.recyclerView.setAdapter(this.adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The wrapper gets the adapter and the same items list instance the adapter reads, so both
        // work on one list.
        DataSetWrapper<OrderBean> dataSetWrapper = new DataSetWrapper<>(binding.recyclerView.getAdapter(), this.items);
        dataSetWrapper.listener = new ItemListener<OrderBean>() {
            @Override
            public void onSwipedClear() {
            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
            }

            @Override
            public void onItemRemoved(int position) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, OrderBean item, int direction) {
            }
        };
        // Subclassed only to hook child detach, which is used here as the sign that the top card
        // has left after a swipe.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dataSetWrapper) {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                super.onChildViewDetachedFromWindow(view);
                Logger.debug("CardItemTouchHelperCallback", "------onChildViewDetachedFromWindow");
                // play the new top card after a short delay
                handler.removeMessages(MSG_PLAY_VIDEO);
                // Removing first leaves one pending play: two cards detaching 300 ms apart give
                // one message, firing 1000 ms after the second.
                handler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 1000);
            }
        };
        // The layout manager gets the touch helper as well as the RecyclerView, and the helper is
        // attached only after the manager is set.
        CardLayoutManager tempLayoutManager = new CardLayoutManager(binding.recyclerView, itemTouchHelper);
        binding.recyclerView.setLayoutManager(tempLayoutManager);

        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> list) {
        this.items.addAll(list);
        // Rebinds every card, so no view holder exists for position 0 until the next layout pass.
        this.adapter.notifyDataSetChanged();
        // Play is posted so the new items are laid out before position 0 is looked up.
        handler.removeMessages(MSG_PLAY_VIDEO);
        // Any delayed swipe message is dropped, so only this request plays the first card of the
        // new list.
        handler.sendEmptyMessage(MSG_PLAY_VIDEO);
    }

    public final void startLoadData() {
        RangeModel request = this.request;
        // Resets minValue to 1 on every call, so each load asks again from the start of the range.
        request.minValue = 1;
        presenter.loadVideoList(request);
    }

    public final void initSurface() {
        this.surfaceHolder = binding.surfaceView.getHolder();
        // The helper gets the holder, the view, and sizes of 92 dp and 125 dp turned into pixels
        // for this screen's density.
        this.surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 92f), DensityUtil.dp2px(getContext(), 125f));
        // The callback starts and stops surfaceHelper as the surface changes or goes away.
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        // Looping keeps the current card's clip repeating until startPlay loads another card.
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10f));
        videoView.setScreenScaleType(5);
        itemController = new VideoListItemController(context);
        // Only one view and one controller are made; startPlay moves them into whichever card is
        // played.
        videoView.setVideoController(itemController);
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // Android calls surfaceChanged at least once after creation, so the helper first
            // starts here; stop then start restarts it on each format or size change.
            surfaceHelper.stop();
            surfaceHelper.start();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // Stops the helper when the surface goes away.
            surfaceHelper.stop();
        }
    };

    public final void schedulePlay(final int position) {
        // When resumed it plays now; otherwise each call adds its own observer that plays on the
        // next ON_RESUME, or removes itself on ON_DESTROY without playing.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {//当前在最前面
            startPlay(position);
        } else {//不在最前面
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment2.this == null || event == Lifecycle.Event.ON_DESTROY) {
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

    // 开始播放某个位置
    public final void startPlay(int position) {
        // Null when the position has no laid-out holder yet, for example just after
        // notifyDataSetChanged; the play is then dropped until the next request.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) return;
        // Guards against a position that no longer has an item, such as after the list has shrunk.
        if (position >= items.size()) return;
        if (!(viewHolder instanceof VideoMatchAdapter.VideoMatchViewHolder)) return;
        VideoMatchAdapter.VideoMatchViewHolder holder = (VideoMatchAdapter.VideoMatchViewHolder) viewHolder;
        // 停止之前的播放
        VideoUtil.detach(videoView);
        // addView throws if the view still has a parent, so the shared view is detached from the
        // previous card first, and its old clip is stopped before the new URL is set.
        videoView.stopPlayback();
        // 播放当前 position 的视频
        OrderBean item = items.get(position);
        // The URL is taken from the cache manager, keyed by the item's orderNo.
        String proxyUrl = videoCache.getProxyUrl(item.orderNo);
        videoView.setUrl(proxyUrl);
        itemController.addControlComponent(holder.videoView, true);
        // Index 0 puts the video behind the frame's other children.
        holder.frameLayout.addView(videoView, 0);
        videoView.start();
        playingPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restart the top card that was stopped in onPause.
        handler.removeMessages(MSG_PLAY_VIDEO);
        handler.sendEmptyMessage(MSG_PLAY_VIDEO);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playback stops; the next onResume posts a new play for position 0.
        videoView.stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null clears every message and callback, so no play runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showVideoError(int errCode, String errMsg) {

    }

    @Override
    public void onBlockSuccess(String errMsg) {

    }

    @Override
    public void onBlockError() {

    }

    @Override
    public void onNotInterestedSuccess() {

    }

    @Override
    public void onNotInterestedError() {

    }
}
