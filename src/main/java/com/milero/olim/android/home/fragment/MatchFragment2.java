/*
 * Shows videos from the presenter as a stack of swipeable cards and plays one shared video view
 * inside the card at layout position 0. initData builds the presenter and requests the range 1 to
 * 20. showVideoList appends the results and posts MSG_PLAY, which the handler turns into
 * playWhenResumed(0). That call plays at once if the fragment is resumed and otherwise waits for
 * ON_RESUME. When a swiped card's view detaches, MSG_PLAY is posted again after one second, so the
 * card now at position 0 gets the video. onPause releases the player, onResume replays
 * playingPosition, and onDestroy drops pending messages.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.video.util.MiloVideoView;
import com.milero.olim.android.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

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
import cardtouch.DataSetWrapper;
import cardtouch.ItemListener;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding, VideoContract.VideoPresenter> implements VideoContract.VideoView2 {

    /**
     * The only message the handler acts on; it always plays layout position 0, never
     * playingPosition.
     */
    public static final int MSG_PLAY = 1;

    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
    }

    public SurfaceHelper surfaceHelper;
    public SurfaceHolder surfaceHolder;
    /**
     * One player reused for every card; playItem resets it and adds it to the chosen card's
     * container each time.
     */
    public MiloVideoView videoView;
    public VideoListItemController videoController;


    public UrlBuilder urlBuilder;
    public RangeModel request;
    public MatchVideoAdapter adapter;

    /**
     * The same list instance goes to the adapter and to the swipe wrapper and is assigned only in
     * initView. showVideoList therefore appends to it in place, which keeps all three in step.
     */
    public List<OrderBean> items;

    /**
     * Index that playItem last started; it stays 0 until a play succeeds, and onResume replays it.
     */
    public int playingPosition;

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
        // Because loadData sets minValue to 1, each request covers 1 to 20.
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

        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        DataSetWrapper<OrderBean> callback = new DataSetWrapper<>(binding.recyclerView.getAdapter(), items);
        // All of these callbacks are empty; playback after a swipe is driven by view detachment in
        // the touch helper below.
        callback.listener = new ItemListener<OrderBean>() {
            @Override
            public void onCardsCleared() {

            }

            @Override
            public void onCardMoved(RecyclerView.ViewHolder viewHolder, float dragDistance, int distanceChanged) {

            }

            @Override
            public void onCardSelected(int index) {

            }

            @Override
            public void onCardSwiped(RecyclerView.ViewHolder holder, OrderBean data, int dataIndex) {

            }
        };

        ItemTouchHelper itemTouchHelper= new ItemTouchHelper(callback){
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                super.onChildViewDetachedFromWindow(view);
                Logger.debug("CardItemTouchHelperCallback", "------onChildViewDetachedFromWindow");
                // Play the new top card shortly after a card has been swiped away
                handler.removeMessages(MSG_PLAY);
                // Removing first keeps a single pending play. For example, three detachments 300
                // ms apart give one play 1000 ms after the last, not three.
                handler.sendEmptyMessageDelayed(MSG_PLAY, 1000);
            }
        };
        CardLayoutManager cardLayoutManager = new CardLayoutManager(binding.recyclerView, itemTouchHelper);
        binding.recyclerView.setLayoutManager(cardLayoutManager);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> items) {
        // Appends, so a later load adds cards after those still in the list.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // Queued behind the pending layout, so position 0 has a laid-out view holder when it plays.
        handler.removeMessages(MSG_PLAY);
        handler.sendEmptyMessage(MSG_PLAY);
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
        // Registered after surfaceHelper is assigned, because surfaceChanged and surfaceDestroyed
        // call it.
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
     * Plays at once when resumed. Otherwise it adds a one-shot observer that plays on the next
     * ON_RESUME or just unregisters on ON_DESTROY. This way a message handled while paused or
     * stopped does not start playback off-screen.
     */
    public final void playWhenResumed(int index) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playItem(index);
            return;
        }

        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (MatchFragment2.this != null && event == Lifecycle.Event.ON_DESTROY) {
                    getLifecycle().removeObserver(this);
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    playItem(index);
                    getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public final void playItem(int index) {
        // Null when that position has no laid-out view, for example before the layout requested by
        // notifyDataSetChanged has run. In that case nothing plays and playingPosition keeps its
        // old value. An empty items list also returns here.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(index);
        if (viewHolder == null || index >= items.size()) {
            return;
        }

        if (!(viewHolder instanceof MatchVideoAdapter.MatchVideoViewHolder)) {
            return;
        }

        MatchVideoAdapter.MatchVideoViewHolder holder = (MatchVideoAdapter.MatchVideoViewHolder) viewHolder;
        // The shared view may still hold the previous card's stream, so it is released and reset
        // before the new URL is set.
        PlayerHelper.release(videoView);
        videoView.reset();

        OrderBean item = items.get(index);
        String url = urlBuilder.build(item.orderNo);
        videoView.setUrl(url);
        videoController.addControlComponent(holder.videoItemView, true);
        // Index 0 puts the video beneath the card's other children, so they draw over it.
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
            // Rebuilds the helper for the new surface format or size; surfaceDestroyed only
            // releases it.
            surfaceHelper.release();
            surfaceHelper.init();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.release();
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback while hidden; onResume starts it again through playItem, which sets up
        // the player for that card afresh.
        videoView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume no cards are laid out yet, so this returns early, and playback waits
        // for the MSG_PLAY that showVideoList sends.
        playItem(playingPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_PLAY so that a delayed play cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
