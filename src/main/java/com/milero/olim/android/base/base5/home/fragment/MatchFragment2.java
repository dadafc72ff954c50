/*
 * Shows fetched match videos as a swipeable card stack and plays one shared video view inside a
 * card. initData asks the presenter for a list, and showVideoList appends the reply and posts
 * MESSAGE_PLAY. The main-thread handler turns that message into playWhenResumed(0), which waits
 * for the resumed state before playItem moves the single MiloVideoView into that card's container.
 * Swipes go through an ItemTouchHelper whose detach hook re-posts the same message after a delay.
 * A separate SurfaceView is driven through SurfaceHelper by the surface callbacks.
 */
package com.milero.olim.android.base.base5.home.fragment;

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

import app.binding.FragmentMatchBinding;
import app.common.DensityUtil;
import app.list.MatchListAdapter;
import app.model2.RangeModel;
import app.model3.OrderBean;
import player.PlayerUtil;
import player.VideoProxyCache;
import app.base.mvp.BasePresenterFragment;

import com.milero.olim.android.base.base5.video.util.MiloVideoView;
import com.milero.olim.android.base.base5.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

import java.util.ArrayList;
import java.util.List;

import surface.SurfaceHelper;

import swipe.DataSetWrapper;
import swipe.ItemListener;

import log.Logger;

import video.VideoListContract;
import video.VideoListPresenterImpl;

public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView {
    public SurfaceHelper videoSurface;
    public SurfaceHolder surfaceHolder;
    public MiloVideoView videoView;
    public MatchListAdapter adapter;
    public RangeModel request;
    /**
     * The same list object is handed to the adapter and to DataSetWrapper in initView;
     * showVideoList appends to it and then notifies the adapter.
     */
    public List<OrderBean> items;
    public VideoListItemController videoController;
    public VideoProxyCache proxyCache;
    /**
     * Set only when playItem actually starts a video, so it stays 0 until the first play succeeds.
     */
    public int currentPosition;

    public static final int MESSAGE_PLAY = 1;
    // Plays the first card again once a swiped card has left the window
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_PLAY)
                playWhenResumed(0);
        }
    };
    public static MatchFragment2 newInstance() {
        MatchFragment2 fragment = new MatchFragment2();
        return fragment;
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // The new instance isn't kept here; loadMatches calls the inherited presenter field
        // instead.
        new VideoListPresenterImpl(this);
        request = new RangeModel();
        request.maxValue = 20;
        // The reply lands in showVideoList, which writes to items and adapter created in initView,
        // so it must arrive after initView has run.
        loadMatches();
    }

    @Override
    public void initView(Bundle bundle, View view) {
        initSurface();
        initVideoView();
        items = new ArrayList<>();
        proxyCache = VideoProxyCache.getInstance(context);
        adapter = new MatchListAdapter(items, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Wraps the adapter already set on the RecyclerView together with the items list; every
        // hook of the listener below is empty.
        DataSetWrapper wrap = new DataSetWrapper(binding.recyclerView.getAdapter(), items);
        wrap.itemListener = new ItemListener<OrderBean>() {
            @Override
            public void onBind(RecyclerView.ViewHolder holder, OrderBean data, int position) {
            }

            @Override
            public void onScroll(RecyclerView.ViewHolder holder, float scale, int nextPos) {
            }

            @Override
            public void onSelected(int position) {
            }

            @Override
            public void onAttach() {
            }
        };
        // Subclassed only to learn when a card view leaves the window, which is the cue to play
        // position 0 again.
        ItemTouchHelper touchHelper = new ItemTouchHelper(wrap) {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                super.onChildViewDetachedFromWindow(view);
                Logger.debug("CardItemTouchHelperCallback","------onChildViewDetachedFromWindow");
                // Dropping any pending message before posting means a burst of detaches gives a
                // single play, 1000 ms after the last one.
                handler.removeMessages(MESSAGE_PLAY);
                handler.sendEmptyMessageDelayed(MESSAGE_PLAY, 1000l);
            }

        };
        // The card layout manager receives the touch helper as well as the RecyclerView, and the
        // helper is attached only after the manager is set.
        CardLayoutManager cardLayoutManager = new CardLayoutManager(binding.recyclerView, touchHelper);
        binding.recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> videos) {
        items.addAll(videos);
        adapter.notifyDataSetChanged();
        // Posted so the new cards are laid out before playItem looks for the holder.
        handler.removeMessages(MESSAGE_PLAY);
        handler.sendEmptyMessage(MESSAGE_PLAY);
    }

    public final void loadMatches() {
        // Reset on every call, so each load sends minValue 1 with the maxValue 20 set in initData.
        request.minValue = 1;
        presenter.getVideoList(request);
    }

    public final void initSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        // Both sizes are converted from dp to pixels for the current screen density before
        // SurfaceHelper gets them.
        videoSurface = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dpToPx(getContext(), 92.0F), DensityUtil.dpToPx(getContext(), 125.0F));
        // surfaceCallback is a field initialised when the fragment is constructed, so it already
        // exists when it is registered here.
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        // One MiloVideoView serves the whole fragment; playItem moves it into whichever card is
        // played.
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dpToPx(context, 10.0F));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    // Plays at once when resumed, otherwise waits for the next resume
    public final void playWhenResumed(final int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playItem(position);
        } else {
            // The observer acts at most once: it removes itself after playing on ON_RESUME, or
            // without playing on ON_DESTROY. Each call made while not resumed adds its own
            // observer, so two such calls give two playItem calls on the next resume.
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment2.this != null && event == Lifecycle.Event.ON_DESTROY) {
                        MatchFragment2.this.getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        MatchFragment2.this.playItem(position);
                        MatchFragment2.this.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public final void playItem(int position) {
        RecyclerView.ViewHolder current = binding.recyclerView.findViewHolderForLayoutPosition(position);
        // A null holder means the card isn't laid out yet, and the size check guards items.get
        // below; either way nothing plays and currentPosition is unchanged.
        if (null == current || position >= items.size())
            return;
        if (current instanceof MatchListAdapter.MatchViewHolder) {
            MatchListAdapter.MatchViewHolder viewHolder = (MatchListAdapter.MatchViewHolder) current;
            // The shared view is released and reset before the new URL, so the previous card's
            // stream stops before this one starts.
            PlayerUtil.release(videoView);
            videoView.reset();
            OrderBean item = items.get(position);
            // The playable URL comes from the proxy cache, keyed by the item's orderNo.
            String url = proxyCache.getProxyUrl(item.orderNo);
            videoView.setUrl(url);
            videoController.addControlComponent(viewHolder.videoView, true);
            // Index 0 puts the video beneath the container's other children, so the card's own
            // views draw over it.
            viewHolder.container.addView(videoView, 0);
            videoView.start();
            currentPosition = position;
        }
    }
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width,int height) {
            // Every size or format change tears the helper down and prepares it again, so it
            // always matches the current surface.
            videoSurface.release();
            videoSurface.prepare();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            videoSurface.release();
        }
    };

    @Override
    public void onNotInterestedSucceeded() {

    }

    @Override
    public void onNotInterestedFailed() {

    }


    @Override
    public void onBlockSucceeded(String tips) {

    }

    @Override
    public void onBlockFailed() {

    }

    @Override
    public void onError(int what, String message) {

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
        // Null matches every message, so the delayed post from a swipe cannot reach
        // playWhenResumed after destroy.
        handler.removeCallbacksAndMessages(null);
        videoView.release();
    }



}
