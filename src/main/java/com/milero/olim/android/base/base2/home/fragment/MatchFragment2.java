/*
 * Loads a list of videos from the presenter into a swipeable card stack and plays the card at
 * position 0 in one shared video view. Results come into showVideoList, which appends them and
 * posts MSG_PLAY. The handler then calls playWhenResumed(0), which plays at once or waits for
 * ON_RESUME. startPlayback moves the single player into that card's holder. When a card leaves the
 * window, MSG_PLAY is scheduled again after one second, so the card now at position 0 plays. A
 * separate SurfaceView is driven by SurfaceHelper through the surface callback.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.base.base2.video.util.MiloVideoView;
import com.milero.olim.android.base.base2.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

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
import player.VideoPlayerUtil;
import player.VideoProxyCache;
import surface.SurfaceHelper;
import swipe.CardItemTouchHelperCallback;
import swipe.OnSwipeListener;

import log.Logger;

public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    /**
     * The only message the handler acts on; it always plays position 0.
     */
    private static final int MSG_PLAY = 1;

    private VideoAdapter adapter;
    /**
     * Passed to both the adapter and the swipe callback. showVideoList appends to it, so it must
     * exist before results arrive.
     */
    private List<OrderBean> videos;

    private SurfaceHolder surfaceHolder;
    /**
     * A single player instance is reused for every card; startPlayback detaches it from one holder
     * before adding it to another.
     */
    private MiloVideoView videoView;
    private VideoListItemController videoController;
    private SurfaceHelper surfaceController;
    private VideoProxyCache videoProxy;
    /**
     * maxValue is set once to 20, and minValue is reset to 1 on every request, so each call asks
     * for the range 1 to 20.
     */
    private RangeModel loadRequest;

    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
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
        // The surface and the player are set up before the list, so both exist before any playback
        // can be triggered.
        initSurface();
        initVideoView();
        videos = new ArrayList<>();
        videoProxy = VideoProxyCache.getInstance(context);
        adapter = new VideoAdapter(videos, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        CardItemTouchHelperCallback<OrderBean> dragInfo = new CardItemTouchHelperCallback<>(binding.recyclerView.getAdapter(), videos);
        dragInfo.swipeListener = new OnSwipeListener<OrderBean>() {
            @Override
            public void onAllSwiped() {

            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float dx, int direction) {

            }

            @Override
            public void onSwipeEnd(int direction) {

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, OrderBean item, int direction) {

            }
        };
        // This is a debounce: clearing any pending MSG_PLAY before resending means several
        // detaches within one second end in a single play, one second after the last detach.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragInfo) {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                super.onChildViewDetachedFromWindow(view);
                Logger.debug("CardItemTouchHelperCallback", "------onChildViewDetachedFromWindow");
                handler.removeMessages(MSG_PLAY);
                handler.sendEmptyMessageDelayed(MSG_PLAY, 1000);
            }
        };
        // The layout manager is given the touch helper, and the helper is attached only after the
        // layout manager has been set on the RecyclerView.
        CardLayoutManager cardLayoutManager = new CardLayoutManager(binding.recyclerView, itemTouchHelper);
        binding.recyclerView.setLayoutManager(cardLayoutManager);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    private void requestData() {
        loadRequest.minValue = 1;
        presenter.getVideoList(loadRequest);
    }

    @Override
    public void showVideoList(List<OrderBean> videos) {
        // New results are appended, never replacing earlier ones, so repeated responses accumulate
        // in the same list.
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();
        // Posted so layout has run and position 0 has a view holder when it plays.
        handler.removeMessages(MSG_PLAY);
        handler.sendEmptyMessage(MSG_PLAY);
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

    /**
     * The surface helper is given 92dp by 125dp converted to pixels. surfaceCallback is a field
     * initializer, so it is already set when it is registered here.
     */
    private void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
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
            // Stopping here means the helper does not keep working after the surface is gone;
            // surfaceChanged restarts it if a new surface arrives.
            surfaceController.stop();
        }
    };

    /**
     * Initialize video play components.
     */
    private void initVideoView() {
        // Looping is on and the corners are rounded by 10dp converted to pixels. The controller is
        // attached once here and is reused for every card.
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10.0F));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    private int currentPosition;

    /**
     * If the fragment is not resumed, a one-shot observer is added. It plays the captured position
     * on the first ON_RESUME and then removes itself, or removes itself without playing on
     * ON_DESTROY.
     */
    private void playWhenResumed(final int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            startPlayback(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment2.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment2.this.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlayback(position);
                        MatchFragment2.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Play video
     */
    private void startPlayback(int i) {
        // This returns null when no view is laid out at that position, for example when the list
        // is still empty. In that case nothing plays.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(i);
        if (viewHolder == null) {
            return;
        }
        // Both the list bounds and the holder type must match before the shared player is moved.
        if (i < videos.size() && viewHolder instanceof VideoAdapter.VideoHolder) {
            VideoAdapter.VideoHolder videoHolder = (VideoAdapter.VideoHolder) viewHolder;
            // Detach the player from its old parent and release it before attaching it here.
            VideoPlayerUtil.removeFromParent(videoView);
            videoView.release();

            OrderBean video = videos.get(i);
            // The player is given the proxy's URL for the video's orderNo, not a direct source.
            String proxyUrl = videoProxy.getProxyUrl(video.orderNo);
            videoView.setUrl(proxyUrl);
            // The holder's control component is registered before the player is placed at index 0
            // of its container and started.
            videoController.addControlComponent(videoHolder.controlComponent, true);
            videoHolder.playerContainer.addView(videoView, 0);
            videoView.start();
            currentPosition = i;
        }
    }


    /**
     * The handler is bound to the main looper, so playback always starts on the UI thread.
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
        // Pending MSG_PLAY messages are dropped so that no playback is attempted after
        // destruction, and then the player is released.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.release();
        }
    }
}
