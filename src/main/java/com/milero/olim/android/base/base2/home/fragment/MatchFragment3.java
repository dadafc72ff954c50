/*
 * Loads a list of videos from the presenter into a stacked card layout that the user can swipe
 * away, using ItemTouchHelper with CardSwipeCallback. Results from requestData arrive in
 * showVideoList, which appends them and refreshes the adapter. The player path is the same as in
 * the other match fragment: MSG_PLAY on the main-thread handler calls playWhenResumed(0), which
 * plays at once or after ON_RESUME. startPlayback then moves the single shared video view into the
 * holder at that position. A SurfaceView is also driven by SurfaceHelper through the surface
 * callback.
 */
package com.milero.olim.android.base.base2.home.fragment;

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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.base.base2.video.util.MiloVideoView;
import com.milero.olim.android.base.base2.video.util.VideoListItemController;
import com.milero.olim.android.view.swipecard.OverLayCardLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenterFragment;
import app.common.DensityUtil;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.binding.FragmentMatchBinding;
import adapter.VideoAdapter;
import app.video6.VideoContract;
import app.video6.VideoPresenterImpl;
import overlay.CardLayoutUtil;
import overlay.CardSwipeCallback;
import player.VideoPlayerUtil;
import player.VideoProxyCache;
import surface.SurfaceHelper;

public class MatchFragment3 extends BasePresenterFragment<FragmentMatchBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    private VideoAdapter adapter;
    /**
     * Passed to the adapter and to the swipe callback. showVideoList appends to it, so initView
     * must have created it before results arrive.
     */
    private List<OrderBean> videos;
    private static final int MSG_PLAY = 1;

    private SurfaceHolder surfaceHolder;
    private MiloVideoView videoView;
    private VideoListItemController videoController;
    private SurfaceHelper surfaceController;
    private VideoProxyCache videoProxy;
    /**
     * maxValue is fixed at 20, and minValue is reset to 1 on every request, so each call asks for
     * the range 1 to 20.
     */
    private RangeModel loadRequest;

    public static MatchFragment3 newInstance() {
        return new MatchFragment3();
    }

    @Override
    public void createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        new VideoPresenterImpl(this);
        loadRequest = new RangeModel();
        loadRequest.maxValue = 20;
        requestData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initSurface();
        initVideoView();
        videos = new ArrayList<>();
        videoProxy = VideoProxyCache.getInstance(context);
        adapter = new VideoAdapter(videos, this);
        binding.recyclerView.setAdapter(adapter);
        // The card layout manager is set before the touch helper is attached, so swipes act on the
        // stacked layout.
        binding.recyclerView.setLayoutManager(new OverLayCardLayoutManager());
        // CardLayoutUtil is initialised with the context before the swipe callback is built on the
        // next line.
        CardLayoutUtil.init(getContext());
        // The callback receives the RecyclerView, the adapter and the video list together.
        CardSwipeCallback swipeCallback = new CardSwipeCallback(binding.recyclerView, adapter, videos);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    private void requestData() {
        loadRequest.minValue = 1;
        presenter.getVideoList(loadRequest);
    }

    @Override
    public void showVideoList(List<OrderBean> videos) {
        // Results are appended, not replaced, so repeated responses accumulate. Only the adapter
        // is refreshed here.
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserBlocked(String userId) {

    }

    @Override
    public void onVideoListError(int errorCode, String errorMsg) {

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

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    private void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        // The helper is sized at 92dp by 125dp converted to pixels. The callback field is
        // initialised at construction, so it is not null when registered.
        surfaceController = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 92.0F), DensityUtil.dp2px(getContext(), 125.0F));
        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Restarts the surface helper when the surface changes and stops it when the surface is destroyed.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            surfaceController.stop();
            surfaceController.start();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // The helper stops when the surface goes away; surfaceChanged restarts it if a surface
            // comes back.
            surfaceController.stop();
        }
    };

    /**
     * Initialize video play components.
     */
    private void initVideoView() {
        // Looping is on and the corners are rounded by 10dp converted to pixels. The single
        // controller attached here is reused for every card.
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10.0F));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    private int currentPosition;

    /**
     * When the fragment is not resumed, a one-shot observer plays the captured position on the
     * first ON_RESUME. On ON_DESTROY it removes itself without playing.
     */
    private void playWhenResumed(final int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlayback(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment3.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment3.this.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlayback(position);
                        MatchFragment3.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Play video
     */
    private void startPlayback(int i) {
        // This is null when no view is laid out at that position, such as before the first results
        // arrive. In that case nothing plays.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(i);
        if (viewHolder == null) {
            return;
        }
        // The position must be inside the list and the holder must be a VideoHolder before the
        // shared player is moved into it.
        if (i < videos.size() && viewHolder instanceof VideoAdapter.VideoHolder) {
            VideoAdapter.VideoHolder videoHolder = (VideoAdapter.VideoHolder) viewHolder;
            // Detach the player from its old parent and release it before attaching it here.
            VideoPlayerUtil.removeFromParent(videoView);
            videoView.release();

            OrderBean video = videos.get(i);
            // The player plays the proxy's URL for the video's orderNo.
            String proxyUrl = videoProxy.getProxyUrl(video.orderNo);
            videoView.setUrl(proxyUrl);
            videoController.addControlComponent(videoHolder.controlComponent, true);
            videoHolder.playerContainer.addView(videoView, 0);
            videoView.start();
            currentPosition = i;
        }
    }

    /**
     * The handler is bound to the main looper so that playback work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY:
                    playWhenResumed(0);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message keeps a queued MSG_PLAY from running after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
