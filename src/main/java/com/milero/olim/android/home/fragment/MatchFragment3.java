/*
 * Shows videos from the presenter as a stack of swipeable cards placed by an overlay card layout
 * manager, with one shared video view that can be moved into a card. initData builds the presenter
 * and requests the range 1 to 20. showVideoList appends the results to the list that the adapter
 * and the swipe callback share. playItem moves the video view into the card at a layout position
 * and starts it. playWhenResumed defers that call until the fragment is resumed, and the handler
 * routes MSG_PLAY to playWhenResumed(0). onDestroy drops pending messages and releases the player.
 */
package com.milero.olim.android.home.fragment;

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

import com.milero.olim.android.video.util.MiloVideoView;
import com.milero.olim.android.video.util.VideoListItemController;
import com.milero.olim.android.view.swipecard.OverLayCardLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.FragmentMatchBinding;
import app.common.DensityUtil;
import app.home2.MatchVideoAdapter;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.video3.VideoContract;
import app.video3.VideoPresenterImpl;
import app.video4.PlayerHelper;
import app.video4.UrlBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import surface.SurfaceHelper;
import overlaycard.CardLayoutUtil;
import overlaycard.CardSwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment3 extends BasePresenterFragment<FragmentMatchBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    /**
     * Handler message that asks for the card at layout position 0 to play.
     */
    public static final int MSG_PLAY = 1;

    public static MatchFragment3 newInstance() {
        return new MatchFragment3();
    }

    public SurfaceHelper surfaceHelper;
    public SurfaceHolder surfaceHolder;
    /**
     * One player reused for every card; playItem resets it and adds it to the target card's
     * container.
     */
    public MiloVideoView videoView;
    public VideoListItemController videoController;


    public UrlBuilder urlBuilder;
    public RangeModel request;
    public MatchVideoAdapter adapter;

    /**
     * Shared by reference with the adapter and the swipe callback, so it is appended to in place
     * rather than replaced.
     */
    public List<OrderBean> items;

    /**
     * Index of the card that playItem last started; a failed lookup leaves it unchanged.
     */
    public int playingPosition;

    /**
     * Bound to the main looper so that handleMessage, and the view work in playItem, run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY) {
                playWhenResumed(0);
            }
        }
    };

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        new VideoPresenterImpl(this);
        request = new RangeModel();
        // loadData sets minValue to 1 before each request.
        request.maxValue = 20;
        loadData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initSurface();
        initVideoView();

        items = new ArrayList<>();
        urlBuilder = UrlBuilder.create(context);
        adapter = new MatchVideoAdapter(items, this);
        binding.recyclerView.setAdapter(adapter);

        // The layout manager is set before the touch helper is attached, and both act on the same
        // recycler view.
        OverLayCardLayoutManager manager = new OverLayCardLayoutManager();
        binding.recyclerView.setLayoutManager(manager);

        CardLayoutUtil.init(getContext());
        // Given the adapter and the same items list that the adapter renders.
        CardSwipeCallback callback = new CardSwipeCallback(binding.recyclerView, adapter, items);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> items) {
        // Appends and redraws every card; earlier cards stay in the list ahead of the new ones.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public final void loadData() {
        request.minValue = 1;
        presenter.loadVideoList(request);
    }


    public final void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        int width = DensityUtil.dpToPx(getContext(), 92);
        int height = DensityUtil.dpToPx(getContext(), 125);
        surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView, width, height);
        // Registered after surfaceHelper exists, because the callback methods use it.
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dpToPx(context, 10));
        videoView.setScreenScaleType(MiloVideoView.SCREEN_SCALE_CENTER_CROP);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }


    /**
     * If resumed, plays now. Otherwise a one-shot observer waits and plays on ON_RESUME, or
     * removes itself without playing on ON_DESTROY.
     */
    public final void playWhenResumed(int index) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playItem(index);
            return;
        }

        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (MatchFragment3.this != null && event == Lifecycle.Event.ON_DESTROY) {
                    getLifecycle().removeObserver(this);
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    playItem(index);
                    getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public final void playItem(int index) {
        // Returns without playing when the position has no laid-out view or is at or past the end
        // of items. The same happens for any index when the list is empty.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(index);
        if (viewHolder == null || index >= items.size()) {
            return;
        }

        if (!(viewHolder instanceof MatchVideoAdapter.MatchVideoViewHolder)) {
            return;
        }

        MatchVideoAdapter.MatchVideoViewHolder holder = (MatchVideoAdapter.MatchVideoViewHolder) viewHolder;
        // Release and reset clear whatever the shared view was playing in its previous card before
        // the new URL is set.
        PlayerHelper.release(videoView);
        videoView.reset();

        OrderBean item = items.get(index);
        String url = urlBuilder.build(item.orderNo);
        videoView.setUrl(url);
        videoController.addControlComponent(holder.videoItemView, true);
        // Added at index 0 so the card's own children draw above the video.
        holder.container.addView(videoView, 0);
        videoView.start();

        playingPosition = index;
    }

    @Override
    public void onVideoListError(int errCode, String errMsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onNotInterestedSuccess() {

    }

    @Override
    public void onNotInterestedError() {

    }

    @Override
    public void onBlockUserError() {

    }

    @Override
    public void onUserBlocked(String errMsg) {

    }


    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // Rebuilds the helper whenever the surface format or size changes.
            surfaceHelper.release();
            surfaceHelper.init();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.release();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // The null check covers the case where initView never ran, since videoView is created only
        // there.
        if (videoView != null) {
            videoView.release();
        }
    }


}
