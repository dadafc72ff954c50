/*
 * Loads a list of video items through the presenter and shows them as a card stack using
 * OverLayCardLayoutManager, with swipes handled by an ItemTouchHelper built on CardSwipeCallback.
 * onPreInit creates the presenter and requests the range 1 to 20, and showVideoList appends the
 * results and refreshes the adapter. A shared MiloVideoView is prepared in initViews. A
 * MSG_PLAY_VIDEO message on the handler leads to playWhenReady(0), which plays at once if the
 * fragment is resumed and otherwise waits for ON_RESUME. playAt then moves the player into the
 * card's container. A SurfaceView driven by SurfaceHelper is stopped and started from the surface
 * callbacks.
 */
package com.milero.olim.android.base.base7.home.fragment;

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

import com.milero.olim.android.base.base7.video.util.MiloVideoView;
import com.milero.olim.android.base.base7.video.util.VideoListItemController;
import com.milero.olim.android.view.swipecard.OverLayCardLayoutManager;

import app.base.mvp.BasePresenterFragment;

import app.binding.FragmentMatchBinding;

import app.common.DensityUtil;

import app.model2.RangeModel;

import app.model3.OrderBean;

import app.player2.PlayUrlProvider;
import app.player2.VideoPlayerUtil;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

import surface.SurfaceHelper;

import overlay.CardLayoutUtil;
import overlay.CardSwipeCallback;

import personal.MatchVideoAdapter;

import video2.VideoContract;
import video2.VideoPresenterImpl;

public class MatchFragment3 extends BasePresenterFragment<FragmentMatchBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    /**
     * Code the handler turns into playWhenReady(0); it ignores every other value.
     */
    private static final int MSG_PLAY_VIDEO = 1;

    public static MatchFragment3 newInstance() {
        return new MatchFragment3();
    }

    /**
     * Range sent to the presenter; maxValue is fixed at 20 and minValue is reset to 1 in
     * loadMatches.
     */
    private RangeModel request;

    private SurfaceHolder surfaceHolder;
    private SurfaceHelper surfaceHelper;

    private MiloVideoView videoView;
    private VideoListItemController videoController;

    private MatchVideoAdapter adapter;
    private PlayUrlProvider urlProvider;
    private List<OrderBean> items;

    private int currentPosition;

    /**
     * Restarts the helper on each surface change and stops it when the surface is destroyed, so it
     * never runs on a surface that is gone.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@o0_2 SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(@o0_2 SurfaceHolder holder, int format, int width, int height) {
            surfaceHelper.stop();
            surfaceHelper.start();
        }

        @Override
        public void surfaceDestroyed(@o0_2 SurfaceHolder holder) {
            surfaceHelper.stop();
        }
    };

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void onPreInit() {
        // Only the constructor is called; loadMatches reads the inherited presenter field right
        // after, so the presenter must be bound to this view by the time the constructor returns.
        new VideoPresenterImpl(this);

        this.request = new RangeModel();
        this.request.maxValue = 20;
        loadMatches();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        initSurface();
        initVideoView();
        // showVideoList depends on items and adapter created here, so results must not arrive
        // before initViews.
        items = new ArrayList<>();
        urlProvider = PlayUrlProvider.getInstance(this.context);
        adapter = new MatchVideoAdapter(items, this);
        binding.recyclerView.setAdapter(adapter);

        OverLayCardLayoutManager layoutManager = new OverLayCardLayoutManager();
        binding.recyclerView.setLayoutManager(layoutManager);
        // Runs before the swipe callback is built and uses this fragment's context.
        CardLayoutUtil.init(getContext());
        // The callback is given the RecyclerView, the adapter and the same list the adapter shows,
        // so swipe handling and display work on one set of items.
        CardSwipeCallback callback = new CardSwipeCallback(binding.recyclerView, adapter, items);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

    }


    private void loadMatches() {
        this.request.minValue = 1;
        presenter.loadVideoList(this.request);
    }

    @Override
    public void showVideoList(List<OrderBean> list) {
        // Results are appended after existing items. This only refreshes the list; playback starts
        // only through MSG_PLAY_VIDEO on the handler.
        this.items.addAll(list);
        this.adapter.notifyDataSetChanged();

    }

    private void initSurface() {
        this.surfaceHolder = binding.surfaceView.getHolder();
        // Two dp sizes are converted to pixels for the current density before being passed to the
        // helper.
        this.surfaceHelper = new SurfaceHelper(this.surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 92f), DensityUtil.dp2px(getContext(), 125));
        this.surfaceHolder.addCallback(surfaceCallback);
    }

    private void initVideoView() {
        // One looping player with 10dp corners and a single item controller serves every card.
        videoView = new MiloVideoView<>(this.context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(this.context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(this.context);
        videoView.setVideoController(videoController);
    }


    @Override
    public void onBlockFailed() {

    }

    @Override
    public void onNotInterestedFailed() {

    }

    @Override
    public void onNotInterestedSuccess() {

    }

    @Override
    public void onUserBlocked(String msg) {

    }

    /**
     * When not resumed, an observer waits: ON_RESUME plays the position and removes the observer,
     * and ON_DESTROY removes it without playing. Each call made while not resumed adds its own
     * observer.
     */
    private void playWhenReady(int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playAt(position);
            return;
        }
        // wait for the fragment to be resumed before starting playback
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@o0_2 LifecycleOwner source, @o0_2 Lifecycle.Event event) {
                if (null != MatchFragment3.this && event == Lifecycle.Event.ON_DESTROY) {
                    getLifecycle().removeObserver(this);
                    return;
                }
                if (event == Lifecycle.Event.ON_RESUME) {
                    playAt(position);
                    getLifecycle().removeObserver(this);
                }
            }
        });
    }

    // moves the shared player into the card at the position and starts it
    private void playAt(final int position) {
        // No holder is found for a position that is not laid out, and then nothing happens. The
        // size check keeps items.get in range.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder != null && position < items.size() && (viewHolder instanceof MatchVideoAdapter.MatchVideoHolder)) {
            MatchVideoAdapter.MatchVideoHolder item = (MatchVideoAdapter.MatchVideoHolder) viewHolder;
            // Detaching and releasing first stops the old card's playback and frees the view, so
            // it can be added to the new container at index 0, beneath that container's other
            // children.
            VideoPlayerUtil.removeFromParent(videoView);
            videoView.release();
            OrderBean orderBean = items.get(position);
            String url = urlProvider.getPlayUrl(orderBean.orderNo);
            videoView.setUrl(url);
            videoController.addControlComponent(item.videoView, true);
            item.videoContainer.addView(videoView, 0);
            videoView.start();

            this.currentPosition = position;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending play messages so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onVideoListFailed(int code, String msg) {

    }

    /**
     * Bound to the main looper, so view work in playAt runs on the UI thread. It always asks for
     * position 0.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@o0_2 Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_VIDEO) {
                int position = 0;
                playWhenReady(position);
            }
        }
    };

}
