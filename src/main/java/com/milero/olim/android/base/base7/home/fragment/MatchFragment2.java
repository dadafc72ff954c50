/*
 * Loads a list of video items through the presenter and shows them as a swipeable card stack, with
 * one shared MiloVideoView moved into whichever card should play. onPreInit creates the presenter
 * and asks for the range 1 to 20. showVideoList appends the results and posts MSG_PLAY_VIDEO. The
 * handler turns that message into playWhenReady(0), which plays at once when the fragment is
 * resumed and otherwise waits for ON_RESUME. When a swiped card's view leaves the window, the same
 * message is posted again after one second so the new top card plays. A SurfaceView driven by
 * SurfaceHelper is stopped and started from the surface callbacks.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.base.base7.video.util.MiloVideoView;
import com.milero.olim.android.base.base7.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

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

import cardswipe.DataSetWrapper;
import cardswipe.ItemListener;

import personal.MatchVideoAdapter;

import log.Logger;

import video2.VideoContract;
import video2.VideoPresenterImpl;

public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    /**
     * The handler acts only on this code. Both senders remove pending copies first, so at most one
     * play request is queued at a time.
     */
    private static final int MSG_PLAY_VIDEO = 1;

    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
    }

    /**
     * Range sent to the presenter; maxValue is fixed at 20 here and minValue is reset to 1 on
     * every loadMatches call.
     */
    private RangeModel request;

    private SurfaceHolder surfaceHolder;
    private SurfaceHelper surfaceHelper;

    private MiloVideoView videoView;
    private VideoListItemController videoController;

    private MatchVideoAdapter adapter;
    private PlayUrlProvider urlProvider;
    private List<OrderBean> items;

    /**
     * Set by playAt only after a holder was found and playback started.
     */
    private int currentPosition;

    /**
     * Each size or format change restarts the helper against the current surface, and destruction
     * stops it, so the helper is never running on a surface that is gone.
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
        // after, so the presenter must already be bound to this view when the constructor returns.
        new VideoPresenterImpl(this);

        this.request = new RangeModel();
        this.request.maxValue = 20;
        loadMatches();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        initSurface();
        initVideoView();
        // showVideoList writes into items and adapter, so list results must not arrive before
        // these are created here.
        items = new ArrayList<>();
        urlProvider = PlayUrlProvider.getInstance(this.context);
        adapter = new MatchVideoAdapter(items, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The wrapper is given the adapter and the same list the adapter shows, so both work on
        // one set of items.
        DataSetWrapper<OrderBean> wrapper = new DataSetWrapper<>(binding.recyclerView.getAdapter(), items);
        // All four callbacks are empty, so this fragment learns of a swipe only through the detach
        // hook on the touch helper below.
        wrapper.listener = new ItemListener<OrderBean>() {
            @Override
            public void onCleared() {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder holder, OrderBean article, int pos) {
            }

            @Override
            public void onDragOut(RecyclerView.ViewHolder holder, final float dragOutProgress, int status) {
            }

            @Override
            public void onPositionChanged(int pos) {
            }
        };

        // Restarting playback on view detach ties it to the swiped card actually leaving, not to
        // the gesture. The one-second delay gives the stack time to settle before playAt looks up
        // the holder at position 0.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(wrapper) {
            @Override
            public void onChildViewDetachedFromWindow(@o0_2 View view) {
                super.onChildViewDetachedFromWindow(view);

                Logger.debug("CardItemTouchHelperCallback", "------onChildViewDetachedFromWindow");
                // play the card that is now on top once the swiped one is gone
                handler.removeMessages(MSG_PLAY_VIDEO);
                handler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 1000);
            }
        };


        // The layout manager receives the touch helper before the helper is attached to the same
        // RecyclerView.
        CardLayoutManager layoutManager = new CardLayoutManager(binding.recyclerView, itemTouchHelper);
        binding.recyclerView.setLayoutManager(layoutManager);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

    }


    private void loadMatches() {
        this.request.minValue = 1;
        presenter.loadVideoList(this.request);
    }

    @Override
    public void showVideoList(List<OrderBean> list) {
        // Results are appended, not replacing what is there, so a second load adds after existing
        // cards. An empty list still posts a play, and playAt then finds no holder and does
        // nothing.
        this.items.addAll(list);
        this.adapter.notifyDataSetChanged();
        // notifyDataSetChanged only schedules a layout, so position 0 may have no holder yet. The
        // play is queued so it runs after that layout.
        handler.removeMessages(MSG_PLAY_VIDEO);
        handler.sendEmptyMessage(MSG_PLAY_VIDEO);

    }

    private void initSurface() {
        this.surfaceHolder = binding.surfaceView.getHolder();
        // Two dp sizes are converted to pixels for the current screen density before being passed
        // to the helper.
        this.surfaceHelper = new SurfaceHelper(this.surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 92f), DensityUtil.dp2px(getContext(), 125));
        this.surfaceHolder.addCallback(surfaceCallback);
    }

    private void initVideoView() {
        // One player instance serves every card. It loops, has rounded corners of 10dp in pixels,
        // and carries a single item controller.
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
     * Example: the list arrives while the fragment is paused, so an observer is added; on
     * ON_RESUME it calls playAt(0) and removes itself. On ON_DESTROY it is removed without
     * playing. Each call made while not resumed adds its own observer.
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
                if (null != MatchFragment2.this && event == Lifecycle.Event.ON_DESTROY) {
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
        // findViewHolderForLayoutPosition returns null when that position is not laid out yet, and
        // then nothing happens. The size check keeps items.get in range.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder != null && position < items.size() && (viewHolder instanceof MatchVideoAdapter.MatchVideoHolder)) {
            MatchVideoAdapter.MatchVideoHolder item = (MatchVideoAdapter.MatchVideoHolder) viewHolder;
            // The player is detached and released before getting a new URL, so the old card stops
            // and the view has no parent when it is added to the new container.
            VideoPlayerUtil.removeFromParent(videoView);
            videoView.release();
            OrderBean orderBean = items.get(position);
            String url = urlProvider.getPlayUrl(orderBean.orderNo);
            videoView.setUrl(url);
            videoController.addControlComponent(item.videoView, true);
            // Index 0 places the player below the container's other children.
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
        // Pending play messages are dropped so a delayed play cannot run after destroy, and then
        // the shared player is released.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.release();
        }
    }


    @Override
    public void onVideoListFailed(int code, String msg) {

    }

    /**
     * Bound to the main looper, so playAt touches views on the UI thread. It always asks for
     * position 0, the top of the stack after a swipe removes the previous card.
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
