/*
 * Shows a stack of swipeable video cards and plays one card at a time with a single shared
 * MiloVideoView, which is moved into the ViewHolder of whichever card plays. Data goes from
 * initData's presenter request to showVideoList, which appends to videos and posts MSG_PLAY; the
 * handler then plays position 0, waiting for the RESUMED state if needed. When a swiped card's
 * view detaches, the ItemTouchHelper subclass posts MSG_PLAY again after one second. onResume
 * replays playingPosition and onPause resets the player, while a separate SurfaceView is redrawn
 * by SurfaceHelper whenever its surface changes.
 */
package com.milero.olim.android.base.base1.home.fragment;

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

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentMatchBinding;
import app.common.DensityUtil;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.personal.adapter.MatchVideoAdapter;
import app.upload.contract.VideoListContract;
import app.upload.contract.VideoListPresenterImpl;
import app.video5.PlayerHelper;
import app.video5.PlayerManager;

import com.milero.olim.android.base.base1.video.util.MiloVideoView;
import com.milero.olim.android.base.base1.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

import surface.SurfaceHelper;

import cardswipe.DataSetWrapper;
import cardswipe.ItemListener;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment2 
        extends BasePresenterFragment<FragmentMatchBinding, VideoListContract.VideoListPresenter>
        implements VideoListContract.VideoListView {

    /**
     * The only message handler acts on; every send removes pending copies first, so at most one
     * play request waits in the queue.
     */
    public static final int MSG_PLAY = 1;

    /***视频信息***/
    public List<OrderBean> videos;
    /***适配器***/
    public MatchVideoAdapter adapter;

    public MiloVideoView videoView;
    public VideoListItemController videoController;
    public PlayerManager urlResolver;
    public SurfaceHelper surfaceHelper;
    public SurfaceHolder surfaceHolder;

    /**
     * Starts at 0, which is what onResume tries to play before any card has been played.
     */
    public int playingPosition; // 正在播放的视频

    /**
     * One request object for every load: initData sets maxValue to 20 once and requestVideos sets
     * minValue to 1 on each call, so each call asks for the range 1 to 20.
     */
    public RangeModel loadRequest;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Always asks for layout position 0, the card this fragment plays after a load or a
            // swipe.
            if (msg.what == MSG_PLAY) {
                dispatchPlayWhenResumed(MatchFragment2.this, 0);
            }
        }
    };

    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // The new presenter is not stored here; requestVideos afterwards reads the inherited
        // presenter field.
        new VideoListPresenterImpl(this);

        loadRequest = new RangeModel();
        loadRequest.maxValue = 20;
        requestVideos();
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        // The surface callback and the shared player are set up before the list, so both exist by
        // the time any card can be played.
        initSurface();
        initVideoView();

        videos = new ArrayList<>();
        urlResolver = PlayerManager.getInstance(context);

        adapter = new MatchVideoAdapter(videos, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The wrapper gets the same videos list instance the adapter holds, so both work on one
        // list.
        DataSetWrapper wrapper = new DataSetWrapper(binding.recyclerView.getAdapter(), videos);
        // All hooks are empty; playback after a swipe comes from the detach override below, not
        // from this listener.
        wrapper.listener = new ItemListener<OrderBean>() {
            @Override
            public void onCleared() {

            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder holder, float dt, int index) {

            }

            @Override
            public void onItemChanged(int index) {

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, OrderBean bean, int i) {

            }
        };
        ItemTouchHelper callback = new ItemTouchHelper(wrapper) {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                super.onChildViewDetachedFromWindow(view);

                Logger.log("CardItemTouchHelperCallback", "------onChildViewDetachedFromWindow");

                // play the new top card once the swiped one is gone
                handler.removeMessages(MSG_PLAY);
                // Replaces any pending request with one that fires after 1000 ms, so several
                // detaches within that second end in a single play of position 0.
                handler.sendEmptyMessageDelayed(MSG_PLAY, 1000);
            }
        };
        CardLayoutManager lm = new CardLayoutManager(binding.recyclerView, callback);
        binding.recyclerView.setLayoutManager(lm);
        callback.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> items) {
        // Appends rather than replaces, so a later load puts its cards after the ones already
        // shown.
        videos.addAll(items);
        adapter.notifyDataSetChanged();
        // Posted so the cards are laid out before playItem looks for the holder.
        handler.removeMessages(MSG_PLAY);
        handler.sendEmptyMessage(MSG_PLAY);
    }

    public final void requestVideos() {
        loadRequest.minValue = 1;
        presenter.loadVideoList(loadRequest);
    }

    public final void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        // The two size arguments are dp2px of 92 and 125, scaled from the device density rather
        // than fixed pixel counts.
        surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView,
                DensityUtil.dp2px(getContext(), 92), DensityUtil.dp2px(getContext(), 125));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        // One player instance is built once here and reused for every card; playItem only
        // re-parents and resets it.
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    /**
     * Plays pos now if the fragment is RESUMED; otherwise it adds a one-shot observer that plays
     * pos at the next ON_RESUME, or removes itself on ON_DESTROY without playing. Each call made
     * while not resumed adds its own observer.
     */
    public final void playItemWhenResumed(final int pos) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playItem(pos);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,
                                           @NonNull Lifecycle.Event event) {
                    if (MatchFragment2.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        dispatchPlayItem(MatchFragment2.this, pos);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Returns without changes when no holder is laid out at pos or pos is past the end of videos;
     * for example, with an empty list at position 0 nothing plays and playingPosition stays as it
     * was. On success it resolves the URL from the card's orderNo, starts playback, and records
     * pos.
     */
    public final void playItem(int pos) {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(pos);
        if (viewHolder == null) return;
        if (pos >= videos.size()) return;
        if (viewHolder instanceof MatchVideoAdapter.MatchViewHolder) {
            MatchVideoAdapter.MatchViewHolder vh = (MatchVideoAdapter.MatchViewHolder) viewHolder;
            // A View can have only one parent, so the shared player must leave its previous card
            // before addView; adding it while still attached throws IllegalStateException.
            PlayerHelper.removeFromParent(videoView);
            videoView.resetPlayer();
            OrderBean video = videos.get(pos);
            String url = urlResolver.getPlayUrl(video.orderNo);
            videoView.setUrl(url);
            videoController.addControlComponent(vh.videoView, true);
            // Index 0 puts the player beneath the container's other children.
            vh.container.addView(videoView, 0);
            videoView.start();
            playingPosition = pos;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, before any data has arrived, playItem finds no holder and returns
        // without playing.
        playItem(playingPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback while paused; onResume starts the same position again through playItem.
        videoView.resetPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending MSG_PLAY so the main-looper handler cannot call playItem after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {

    }

    @Override
    public void onBlockSuccess(String msg) {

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

    /**
     * Field initializers run at construction, before initView, so initSurface always registers a
     * non-null callback. Each surface change releases the helper before drawing again, and
     * destruction releases it.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            surfaceHelper.release();
            surfaceHelper.draw();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.release();
        }
    };

    public static SurfaceHelper getSurfaceHelper(MatchFragment2 fragment) {
        return fragment.surfaceHelper;
    }

    public static Handler getHandler(MatchFragment2 fragment) {
        return fragment.handler;
    }

    /**
     * The handler reaches playItemWhenResumed through this static forwarder.
     */
    public static void dispatchPlayWhenResumed(MatchFragment2 fragment, final int pos) {
        fragment.playItemWhenResumed(pos);
    }

    public static void dispatchPlayItem(MatchFragment2 fragment, int pos) {
        fragment.playItem(pos);
    }
}
