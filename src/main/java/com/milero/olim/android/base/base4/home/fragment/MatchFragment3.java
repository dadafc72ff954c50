/*
 * Shows the same video card stack using an overlay card layout manager and a swipe callback that
 * shares the adapter and its item list. initPresenter builds the request and asks the presenter
 * for a page, and showVideoList appends the result and refreshes the adapter. Playback goes
 * through the shared video view: schedulePlay plays position 0 at once when resumed or waits for
 * resume, and startPlay moves the view into the card's frame. Handler messages are cleared and
 * playback stopped in onDestroy.
 */
package com.milero.olim.android.base.base4.home.fragment;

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

import app.personal.list.VideoMatchAdapter;
import app.binding.FragmentMatchBinding;
import com.milero.olim.android.base.base4.video.util.MiloVideoView;
import com.milero.olim.android.base.base4.video.util.VideoListItemController;
import com.milero.olim.android.view.swipecard.OverLayCardLayoutManager;
import app.model3.OrderBean;
import app.base.mvp.BasePresenterFragment;
import overlaycard.CardLayoutUtil;
import overlaycard.CardSwipeCallback;
import app.video8.VideoCacheManager;
import app.video8.VideoUtil;
import app.model2.RangeModel;
import surface.SurfaceHelper;
import app.common.DensityUtil;
import video4.VideoListContract;
import video4.VideoListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment3 extends BasePresenterFragment<FragmentMatchBinding, VideoListContract.VideoListPresenter> implements VideoListContract.VideoListView {
    /**
     * Paging request; maxValue is set to 20 once and minValue is reset to 1 on each load.
     */
    public RangeModel request;
    public VideoMatchAdapter adapter;
    public List<OrderBean> items;
    public VideoCacheManager videoCache;
    public MiloVideoView videoView;
    public VideoListItemController itemController;
    public SurfaceHolder surfaceHolder;
    public SurfaceHelper surfaceHelper;
    public int playingPosition;
    public static final int MSG_PLAY_VIDEO = 1;
    /**
     * Main-looper handler; a MSG_PLAY_VIDEO message always calls schedulePlay for position 0.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_VIDEO) {
                schedulePlay(0);
            }
        }
    };


    public static MatchFragment3 newInstance() {
        return new MatchFragment3();
    }

    @Override
    public void onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentMatchBinding.inflate(inflater, container, false);
    }

    @Override
    public void initPresenter() {
        // The presenter is made with this view and not stored here; startLoadData uses the
        // inherited presenter field.
        new VideoListPresenterImpl(this);
        this.request = new RangeModel();
        this.request.maxValue = 20;
        // The list arrives in showVideoList, which needs items and adapter from initView to exist
        // by then.
        startLoadData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        initSurface();
        initVideoView();
        this.items = new ArrayList<>();
        this.videoCache = VideoCacheManager.getInstance(context);
        this.adapter = new VideoMatchAdapter(this.items, this);
        binding.recyclerView.setAdapter(this.adapter);
        OverLayCardLayoutManager cardLayoutManager = new OverLayCardLayoutManager();
        binding.recyclerView.setLayoutManager(cardLayoutManager);
        // Configured with the context before the swipe callback is built.
        CardLayoutUtil.setup(getContext());
        // The callback gets the RecyclerView, the adapter and the same items list instance, so
        // swipes and adapter act on one list.
        CardSwipeCallback cardSwipeCallback = new CardSwipeCallback(binding.recyclerView, adapter, items);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(cardSwipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void showVideoList(List<OrderBean> list) {
        this.items.addAll(list);
        // Only refreshes the cards; no play is posted here.
        this.adapter.notifyDataSetChanged();
    }

    public final void startLoadData() {
        RangeModel request = this.request;
        // Each load asks again from minValue 1.
        request.minValue = 1;
        presenter.loadVideoList(request);
    }

    public final void initSurface() {
        this.surfaceHolder = binding.surfaceView.getHolder();
        // Sizes of 92 dp and 125 dp are turned into pixels for this screen before reaching the
        // helper.
        this.surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 92f), DensityUtil.dp2px(getContext(), 125f));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public final void initVideoView() {
        videoView = new MiloVideoView(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10f));
        videoView.setScreenScaleType(5);
        itemController = new VideoListItemController(context);
        // One view and one controller are shared by all cards and moved by startPlay.
        videoView.setVideoController(itemController);
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // Android calls this at least once after creation, so the helper first starts here and
            // restarts on each size or format change.
            surfaceHelper.stop();
            surfaceHelper.start();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHelper.stop();
        }
    };

    public final void schedulePlay(final int position) {
        // Plays now when resumed; otherwise each call adds an observer that plays on the next
        // ON_RESUME or removes itself on ON_DESTROY.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {//当前在最前面
            startPlay(position);
        } else {//不在最前面
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (MatchFragment3.this == null || event == Lifecycle.Event.ON_DESTROY) {
                        getLifecycle().removeObserver(this);
                        return;
                    }
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startPlay(position);
                        getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    // 开始播放某个位置
    public final void startPlay(int position) {
        // Null when the position has no laid-out holder yet; the play is then skipped.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) return;
        if (position >= items.size()) return;
        if (!(viewHolder instanceof VideoMatchAdapter.VideoMatchViewHolder)) return;
        VideoMatchAdapter.VideoMatchViewHolder holder = (VideoMatchAdapter.VideoMatchViewHolder) viewHolder;
        // 停止之前的播放
        VideoUtil.detach(videoView);
        // addView throws if the view still has a parent, so it is detached from the old card and
        // its clip stopped first.
        videoView.stopPlayback();
        // 播放当前 position 的视频
        OrderBean item = items.get(position);
        // The cache manager supplies the URL, keyed by orderNo.
        String proxyUrl = videoCache.getProxyUrl(item.orderNo);
        videoView.setUrl(proxyUrl);
        itemController.addControlComponent(holder.videoView, true);
        // Index 0 places the video under the frame's other children.
        holder.frameLayout.addView(videoView, 0);
        videoView.start();
        playingPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // videoView is created in initView, so it may be null if the fragment is destroyed before
        // that ran.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showVideoError(int errCode, String errMsg) {

    }

    @Override
    public void onBlockSuccess(String errMsg) {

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
}
