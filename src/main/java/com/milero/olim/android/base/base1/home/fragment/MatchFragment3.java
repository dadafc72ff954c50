/*
 * Sets up a swipeable video card stack like a card list screen: a presenter loads OrderBean items
 * into videos, an adapter shows them, and one shared MiloVideoView is moved into the ViewHolder of
 * the card being played. Cards are laid out by OverLayCardLayoutManager and swipes are handled by
 * CardSwipeCallback, which gets the same adapter and list. showVideoList only appends and
 * refreshes, so playback starts only through dispatchPlayWhenResumed, dispatchPlayItem or a
 * MSG_PLAY sent to handler. A SurfaceView beside the list is redrawn by SurfaceHelper on each
 * surface change.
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
import com.milero.olim.android.view.swipecard.OverLayCardLayoutManager;

import surface.SurfaceHelper;

import overlay.CardLayoutUtil;
import overlay.CardSwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment3
        extends BasePresenterFragment<FragmentMatchBinding, VideoListContract.VideoListPresenter>
        implements VideoListContract.VideoListView {

    /**
     * The one message handler acts on, each time playing layout position 0.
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

    public int playingPosition; // 正在播放的视频

    /**
     * Reused for every load; requestVideos asks for the range with minValue 1 and maxValue 20.
     */
    public RangeModel loadRequest;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY) {
                dispatchPlayWhenResumed(MatchFragment3.this, 0);
            }
        }
    };

    public static MatchFragment3 newInstance() {
        return new MatchFragment3();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // Not stored here; requestVideos later calls the inherited presenter field.
        new VideoListPresenterImpl(this);

        loadRequest = new RangeModel();
        loadRequest.maxValue = 20;
        requestVideos();
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        initSurface();
        initVideoView();

        // The list instance created here is shared by the adapter and the swipe callback, so it
        // must not be replaced with a new list later.
        videos = new ArrayList<>();
        urlResolver = PlayerManager.getInstance(context);

        adapter = new MatchVideoAdapter(videos, this);
        binding.recyclerView.setAdapter(adapter);

        OverLayCardLayoutManager lm = new OverLayCardLayoutManager();
        binding.recyclerView.setLayoutManager(lm);

        // Runs with the fragment's context before the swipe callback is built.
        CardLayoutUtil.init(getContext());
        // Receives the RecyclerView, the adapter and the shared list, so swipe changes to the list
        // and the adapter's view of it stay in step.
        CardSwipeCallback callback = new CardSwipeCallback(binding.recyclerView, adapter, videos);
        new ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> items) {
        // Appends after existing cards and refreshes the whole adapter; no play request is posted.
        videos.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public final void requestVideos() {
        loadRequest.minValue = 1;
        presenter.loadVideoList(loadRequest);
    }

    public final void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        // Sizes are dp2px of 92 and 125, so they scale with screen density.
        surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView,
                DensityUtil.dp2px(getContext(), 92), DensityUtil.dp2px(getContext(), 125));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    /**
     * Plays at once when RESUMED; otherwise a one-shot observer plays pos at the next ON_RESUME
     * and is removed then, or is removed at ON_DESTROY without playing.
     */
    public final void playItemWhenResumed(final int pos) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playItem(pos);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,
                                           @NonNull Lifecycle.Event event) {
                    if (MatchFragment3.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        dispatchPlayItem(MatchFragment3.this, pos);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Skips quietly when no holder exists at pos or pos is beyond videos. Otherwise it detaches
     * the shared player from its old parent (a View allows only one parent), resets it, sets the
     * URL for the card's orderNo, inserts it at child index 0 of the card's container, starts it
     * and records pos.
     */
    public final void playItem(int pos) {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(pos);
        if (viewHolder == null) return;
        if (pos >= videos.size()) return;
        if (viewHolder instanceof MatchVideoAdapter.MatchViewHolder) {
            MatchVideoAdapter.MatchViewHolder vh = (MatchVideoAdapter.MatchViewHolder) viewHolder;
            PlayerHelper.removeFromParent(videoView);
            videoView.resetPlayer();
            OrderBean video = videos.get(pos);
            String url = urlResolver.getPlayUrl(video.orderNo);
            videoView.setUrl(url);
            videoController.addControlComponent(vh.videoView, true);
            vh.container.addView(videoView, 0);
            videoView.start();
            playingPosition = pos;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued MSG_PLAY so no play runs once the fragment is destroyed.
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
     * Built at construction, so it is ready when initSurface registers it; surface changes release
     * then redraw, and destruction releases.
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

    public static SurfaceHelper getSurfaceHelper(MatchFragment3 fragment) {
        return fragment.surfaceHelper;
    }

    /**
     * Static route from the handler to playItemWhenResumed.
     */
    public static void dispatchPlayWhenResumed(MatchFragment3 fragment, final int pos) {
        fragment.playItemWhenResumed(pos);
    }

    public static void dispatchPlayItem(MatchFragment3 fragment, int pos) {
        fragment.playItem(pos);
    }

}
