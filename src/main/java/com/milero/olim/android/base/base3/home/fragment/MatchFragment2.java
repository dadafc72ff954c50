/*
 * Shows a feed of video cards stacked by CardLayoutManager and swiped through an ItemTouchHelper,
 * and plays the card at layout position 0 in one shared MiloVideoView. initData builds the
 * presenter and asks for the first page of 20; showVideoList appends the results and posts
 * WHAT_PLAY, and each card view detached from the RecyclerView schedules WHAT_PLAY one second
 * later. The handler turns that message into playOnResume(0), which waits for the RESUMED state
 * before startPlayback moves the player into that card's container. A separate SurfaceView is
 * driven by SurfaceHelper through the surface callbacks.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.base.base3.video.util.MiloVideoView;
import com.milero.olim.android.base.base3.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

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

import cardswipe.DataSetWrapper;
import cardswipe.ItemListener;

import logging.Logger;

import video3.VideoDetailContract;
import video3.VideoDetailPresenterImpl;

/**
 * Description : RecyclerView 层叠卡片切换，卡片移除后播放当前卡片的视频
 */
public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding, VideoDetailContract.VideoDetailPresenter>
        implements VideoDetailContract.VideoDetailView {

    /**
     * Created once in setupVideoView and reused for every card: startPlayback detaches, releases
     * and re-points the same player rather than making a new one.
     */
    public VideoListItemController videoController;
    public MiloVideoView videoView;
    public PlayUrlResolver urlResolver;
    public SurfaceHelper surfaceHelper;

    /**
     * Position last passed to a startPlayback call that found a MatchHolder.
     */
    public int currentPosition;
    public RangeModel feedRequest;
    public List<OrderBean> videoList;
    public MatchListAdapter listAdapter;

    public SurfaceHolder surfaceHolder;

    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // Built with this view; the result is not kept here, and requestFeed reads the inherited
        // presenter field.
        new VideoDetailPresenterImpl(this);

        feedRequest = new RangeModel();
        feedRequest.pageSize = 20;
        // The reply lands in showVideoList, which uses videoList and listAdapter from initView, so
        // those must exist before it arrives.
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
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Wraps the same adapter and list instance that showVideoList appends to, so swipe
        // handling and new pages work on one list.
        DataSetWrapper<OrderBean> mDataSetWrapper = new DataSetWrapper<>(binding.recyclerView.getAdapter(), videoList);
        mDataSetWrapper.listener = new ItemListener<OrderBean>() {
            @Override
            public void onCleared() {

            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder current, float dy, int direction) {

            }

            @Override
            public void onPositionChanged(int position) {

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder current, OrderBean bean, int direction) {

            }
        };

        ItemTouchHelper cardItemTouchHelperCallback = new ItemTouchHelper(mDataSetWrapper) {

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // ItemTouchHelper listens to child attach state itself; calling super keeps its
                // own detach handling before the play is rescheduled.
                super.onChildViewDetachedFromWindow(view);
                Logger.log("CardItemTouchHelperCallback", "------onChildViewDetachedFromWindow");
                // Removing first collapses bursts: two cards detaching 300 ms apart give a single
                // play, 1000 ms after the second detach.
                handler.removeMessages(WHAT_PLAY);
                handler.sendEmptyMessageDelayed(WHAT_PLAY, 1000);
            }
        };
        CardLayoutManager cardLayoutManager = new CardLayoutManager(binding.recyclerView, cardItemTouchHelperCallback);
        binding.recyclerView.setLayoutManager(cardLayoutManager);
        //关联RecyclerView
        cardItemTouchHelperCallback.attachToRecyclerView(binding.recyclerView);

    }

    @Override
    public void showVideoList(List<OrderBean> list) {
        videoList.addAll(list);
        listAdapter.notifyDataSetChanged();
        // Posted so the new cards are laid out before the holder for position 0 is looked up.
        handler.removeMessages(WHAT_PLAY);
        handler.sendEmptyMessage(WHAT_PLAY);
    }

    public final void requestFeed() {
        // Always asks for page 1; showVideoList appends rather than replaces, so the list grows
        // with each reply.
        feedRequest.page = 1;
        presenter.getVideoList(feedRequest);
    }


    public final void setupSurface() {
        surfaceHolder = this.binding.surfaceView.getHolder();

        // surfaceHelper is assigned before the callback is added below, so the surface callbacks
        // never read it as null.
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
     * Bound to the main looper, so handleMessage and startPlayback run on the UI thread where
     * views can be changed.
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
            // Each call made while not resumed adds its own observer, so two deferred calls both
            // play at the next ON_RESUME. The observer removes itself after ON_RESUME or at
            // ON_DESTROY, whichever comes first.
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment2.this != null && event == Lifecycle.Event.ON_DESTROY) {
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
        // Null when that position has no laid-out view, for example before the first layout or
        // with an empty list; then nothing plays and nothing changes.
        RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null && position < videoList.size()) {
            if (holder instanceof MatchListAdapter.MatchHolder) {
                MatchListAdapter.MatchHolder matchHolder = (MatchListAdapter.MatchHolder) holder;
                // The single player may still sit in the previous card; addView throws for a view
                // that already has a parent, so it is detached and released before getting a new
                // URL.
                VideoViewUtil.removeFromParent(videoView);
                videoView.release();
                OrderBean item = videoList.get(position);
                String playUrl = urlResolver.getPlayUrl(item.orderNo);
                videoView.setUrl(playUrl);

                videoController.addControlComponent(matchHolder.videoView, true);
                // Index 0 puts the player first among the container's children, so it is drawn
                // beneath the card's other views.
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
        // Drops pending WHAT_PLAY messages so no delayed play reaches a destroyed view, then
        // releases the player.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.release();
        }
    }
}
