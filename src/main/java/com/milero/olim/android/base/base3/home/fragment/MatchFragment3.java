/*
 * Shows the same video feed as cards stacked by OverLayCardLayoutManager, with swipes handled by a
 * CardSwipeCallback attached through an ItemTouchHelper. initData builds the presenter and
 * requests the first page of 20, and showVideoList appends the results and refreshes the adapter.
 * Playing works through a WHAT_PLAY message on the main-thread handler: playOnResume(0) waits for
 * the RESUMED state, then startPlayback moves the one shared MiloVideoView into the card at
 * position 0. SurfaceHelper drives the separate SurfaceView from the surface callbacks.
 */
package com.milero.olim.android.base.base3.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.base.base3.video.util.MiloVideoView;
import com.milero.olim.android.base.base3.video.util.VideoListItemController;
import com.milero.olim.android.view.swipecard.OverLayCardLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentMatchBinding;
import app.common.DensityUtil;
import app.list.adapter.MatchListAdapter;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.video7.PlayUrlResolver;
import videoutil.VideoViewUtil;

import annotation.NonNull;
import annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import surface.SurfaceHelper;

import overlaycard.CardLayoutUtil;
import overlaycard.CardSwipeCallback;

import video3.VideoDetailContract;
import video3.VideoDetailPresenterImpl;

/**
 * Description : RecyclerView 层叠卡片切换效果
 */
public class MatchFragment3 extends BasePresenterFragment<FragmentMatchBinding, VideoDetailContract.VideoDetailPresenter>
        implements VideoDetailContract.VideoDetailView {

    public VideoListItemController videoController;
    /**
     * One player reused for every card; startPlayback detaches and releases it before each new
     * URL.
     */
    public MiloVideoView videoView;
    public PlayUrlResolver urlResolver;
    public SurfaceHelper surfaceHelper;

    public int currentPosition;
    public RangeModel feedRequest;
    public List<OrderBean> videoList;
    public MatchListAdapter listAdapter;

    public SurfaceHolder surfaceHolder;

    public static MatchFragment3 newInstance() {
        return new MatchFragment3();
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // Built with this view and not kept here; requestFeed reads the inherited presenter field.
        new VideoDetailPresenterImpl(this);

        feedRequest = new RangeModel();
        feedRequest.pageSize = 20;
        // Its reply reaches showVideoList, which needs videoList and listAdapter from initView.
        requestFeed();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        setupSurface();
        setupVideoView();

        videoList = new ArrayList<>();
        urlResolver = PlayUrlResolver.getInstance(context);
        listAdapter = new MatchListAdapter(videoList, this);

        binding.recyclerView.setAdapter(listAdapter);
        binding.recyclerView.setLayoutManager(new OverLayCardLayoutManager());
        CardLayoutUtil.init(getContext());

        // ItemTouchHelper: 包含了 swipe, move 相应的监听, 手势行为的处理等.
        CardSwipeCallback callback = new CardSwipeCallback(binding.recyclerView, listAdapter, videoList);
        // The callback gets the same adapter and list instance that showVideoList appends to, so
        // swipes and new pages change one list.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(binding.recyclerView);

    }

    @Override
    public void showVideoList(List<OrderBean> list) {
        videoList.addAll(list);
        // Every card is rebound because the appended range is not reported to the adapter.
        listAdapter.notifyDataSetChanged();
    }

    public final void requestFeed() {
        // Page is reset to 1 on every call, and results are appended, not replaced.
        feedRequest.page = 1;
        presenter.getVideoList(feedRequest);
    }


    public final void setupSurface() {
        surfaceHolder = this.binding.surfaceView.getHolder();

        // surfaceHelper is set before the callback is added below, so the surface callbacks never
        // read it as null.
        surfaceHelper = new SurfaceHelper(surfaceHolder, this.binding.surfaceView,
                DensityUtil.dp2px(getContext(), 92),
                DensityUtil.dp2px(getContext(), 125));

        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void setupVideoView() {

        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }


    public static final int WHAT_PLAY = 1;

    /**
     * On the main looper, so startPlayback changes views on the UI thread; each WHAT_PLAY message
     * plays layout position 0.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_PLAY) {
                playOnResume(0);
            }
        }
    };

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // Stop then start restarts the helper for the new format and size.
            surfaceHelper.stop();
            surfaceHelper.start();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.stop();
        }
    };


    /**
     * 等fragment 可见后再开始播放
     */
    public final void playOnResume(final int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlayback(position);
        } else {
            // Every deferred call adds its own observer, which removes itself after playing at
            // ON_RESUME or at ON_DESTROY; two deferred calls therefore both play.
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment3.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                    } else if (event == Lifecycle.Event.ON_RESUME) {
                        startPlayback(position);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void startPlayback(int position) {
        // Null when that position has no laid-out view, such as before the first layout or with an
        // empty list, and then nothing happens.
        RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null && position < videoList.size()) {
            if (holder instanceof MatchListAdapter.MatchHolder) {
                MatchListAdapter.MatchHolder matchHolder = (MatchListAdapter.MatchHolder) holder;
                // The player may still be inside the previous card; addView would throw for a view
                // that already has a parent, so it is detached and released first.
                VideoViewUtil.removeFromParent(videoView);
                videoView.release();
                OrderBean item = videoList.get(position);
                String playUrl = urlResolver.getPlayUrl(item.orderNo);
                videoView.setUrl(playUrl);

                videoController.addControlComponent(matchHolder.videoView, true);
                // Index 0 places the player first among the container's children, beneath the
                // card's other views.
                matchHolder.container.addView(videoView, 0);
                videoView.start();

                currentPosition = position;
            }
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    public void onNotInterestedSuccess() {

    }

    @Override
    public void onUserBlocked(String userid) {

    }

    @Override
    public void onNotInterestedFailed() {

    }

    @Override
    public void onBlockFailed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending WHAT_PLAY messages so none plays into a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }
}
