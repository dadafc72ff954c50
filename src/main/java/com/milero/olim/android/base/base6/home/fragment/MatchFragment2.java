/*
 * Shows video items as a swipeable card stack and plays the first item in a single shared player
 * view. initData creates the presenter and requests the first range. showVideoList appends the
 * results and posts PLAY_MESSAGE, and every card detached after a swipe reposts it with a 1000 ms
 * delay. The main-thread handler turns that message into playWhenResumed(0), which plays at once
 * if the fragment is resumed or else waits for ON_RESUME; playAt then moves videoView into that
 * card. A SurfaceView helper is started and stopped from the surface callbacks, and onDestroy
 * drops pending messages and releases the player.
 */
package com.milero.olim.android.base.base6.home.fragment;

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
import app.country.MatchVideoAdapter;
import app.model3.OrderBean;
import app.video.VideoListContract;
import app.video.VideoListPresenterImpl;
import videocache.VideoProxyCache;
import videocache.VideoUtil;

import com.milero.olim.android.base.base6.video.util.MiloVideoView;
import com.milero.olim.android.base.base6.video.util.VideoListItemController;
import com.milero.olim.android.view.cardswipelayout.CardLayoutManager;

import surface.SurfaceHelper;

import cardswipe.DataSetWrapper;
import cardswipe.ItemListener;

import log.Logger;

import app.model2.RangeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画轮滑二
 */
public class MatchFragment2 extends BasePresenterFragment<FragmentMatchBinding,VideoListContract.VideoListPresenter>
        implements VideoListContract.VideoListView {


    /**
     * Sent to the presenter; maxValue is fixed at 20 in initData, and minValue is reset to 1 by
     * requestData.
     */
    public RangeModel pageRequest;

    public MatchVideoAdapter adapter;
    public List<OrderBean> items;

    /**
     * Last position handed to playAt; it is written only there.
     */
    public int currentPosition;
    public static final int PLAY_MESSAGE = 1;
    public SurfaceHolder surfaceHolder;
    public VideoProxyCache proxyServer;
    /**
     * One player view reused for every card; playAt detaches it from the previous card before
     * adding it to the next.
     */
    public MiloVideoView videoView;
    public VideoListItemController videoController;


    public MatchFragment2() {
    }

    public static MatchFragment2 newInstance() {
        return new MatchFragment2();
    }


    @Override
    public void createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        binding = FragmentMatchBinding.inflate(layoutInflater, viewGroup, false);
    }


    @Override
    public void initData() {
        // The instance is not kept here; requestData, called below, goes through the inherited
        // presenter field.
        new VideoListPresenterImpl(this);
        pageRequest = new RangeModel();
        pageRequest.maxValue = 20;
        requestData();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        setupSurface();
        setupVideoView();
        items = new ArrayList<>();
        proxyServer = VideoProxyCache.getInstance(context);
        adapter = new MatchVideoAdapter(items, this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Wraps the same items list the adapter renders and serves as the ItemTouchHelper callback
        // below; every listener method is empty.
        DataSetWrapper<OrderBean> mDataSetWrapper = new DataSetWrapper<>(binding.recyclerView.getAdapter(), items);
        mDataSetWrapper.swipeListener = new ItemListener<OrderBean>() {
            @Override
            public void onAllSwiped() {

            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float dx, int position) {

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, OrderBean data, int position) {

            }

            @Override
            public void onItemRemoved(int position) {

            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(mDataSetWrapper) {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                super.onChildViewDetachedFromWindow(view);
                // 卡片移出后，延时播放当前首个视频
                Logger.debug("CardItemTouchHelperCallback", "------" + "onChildViewDetachedFromWindow");
                // Clearing before the delayed send collapses quick swipes: cards detached at 0 ms
                // and 400 ms give a single play at 1400 ms.
                Handler mHandler = handler;
                mHandler.removeMessages(PLAY_MESSAGE);
                handler.sendEmptyMessageDelayed(PLAY_MESSAGE, 1000);
            }


        };
        CardLayoutManager cardLayoutManager = new CardLayoutManager(binding.recyclerView, touchHelper);
        binding.recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(binding.recyclerView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除所有待处理的消息
        handler.removeCallbacksAndMessages(null);
        // videoView is created by setupVideoView in initView, so it stays null if the view was
        // never built.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showVideoList(List<OrderBean> ts) {
        // Appends without clearing, so a second call keeps earlier items ahead of new ones. An
        // empty ts leaves no holder at position 0, so the queued play returns without playing.
        items.addAll(ts);
        // Position 0 has no view holder until the layout after this refresh has run.
        adapter.notifyDataSetChanged();
        //自动加载首个 视频: queued behind the pending layout, so position 0 has a view holder
        handler.removeMessages(PLAY_MESSAGE);
        handler.sendEmptyMessage(PLAY_MESSAGE);
    }


    @Override
    public void showVideoUrl(String filePath) {

    }


    @Override
    public void showNotInterestedSuccess() {

    }

    @Override
    public void showBlockSuccess() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }


    /**
     * 首次加载 默认数据
     */
    public final void requestData() {
        // Every call asks for the first range again, with maxValue left as initData set it.
        pageRequest.minValue = 1;
        presenter.loadVideoList(pageRequest);
    }


    public final void setupSurface() {
        surfaceHolder = binding.surfaceView.getHolder();
        surfaceHelper = new SurfaceHelper(surfaceHolder, binding.surfaceView, DensityUtil.dp2px(getContext(), 92), DensityUtil.dp2px(getContext(), 125));
        surfaceHolder.addCallback(surfaceCallback);
    }

    public SurfaceHelper surfaceHelper;
    /**
     * Field initializers run at construction, so this exists before setupSurface registers it, and
     * surfaceHelper is assigned just before registration, so the callbacks see it set.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {

        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            // Stopping first turns each size or format change into a restart instead of a second
            // start.
            surfaceHelper.stop();
            surfaceHelper.start();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            surfaceHelper.stop();
        }
    };



    public final void setupVideoView() {
        videoView = new MiloVideoView<>(context);
        videoView.setLooping(true);
        videoView.setCornner(DensityUtil.dp2px(context, 10));
        videoView.setScreenScaleType(5);
        videoController = new VideoListItemController(context);
        videoView.setVideoController(videoController);
    }

    /**
     * When not resumed, a one-shot observer defers the play: ON_RESUME plays the position and
     * removes it, and ON_DESTROY removes it without playing. Each such call adds its own observer.
     */
    public final void playWhenResumed(final int position) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playAt(position);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                    boolean mDestroyed = MatchFragment2.this == null;
                    // 页面结束 移除 Observer
                    if (!mDestroyed && event == Lifecycle.Event.ON_DESTROY) {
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
    }


    public final void playAt(final int position) {
        // Null when the position has no laid-out view.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForLayoutPosition(position);
        //只对已显示的视频条目播放
        if (viewHolder == null || position >= items.size() || !(viewHolder instanceof MatchVideoAdapter.MatchViewHolder)) {
            return;
        }
        MatchVideoAdapter.MatchViewHolder holder = (MatchVideoAdapter.MatchViewHolder) viewHolder;
        // The shared player leaves its old card and is released before taking the new URL, so it
        // is never attached to two containers.
        VideoUtil.removeFromParent(videoView);
        //在这里释放播放器
        videoView.release();
        OrderBean bean = items.get(position);
        // The playback URL comes from the proxy cache, keyed by the item's orderNo.
        String proxyUrl = proxyServer.getProxyUrl(bean.orderNo);
        videoView.setUrl(proxyUrl);
        videoController.addControlComponent(holder.videoView, true);
        // Index 0 puts the player beneath the container's other children in drawing order.
        holder.container.addView(videoView, 0);
        videoView.start();
        currentPosition = position;
    }

    /**
     * 延时加载
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_MESSAGE:
                    // Always position 0, the first element of items.
                    playWhenResumed(0);
                    break;
                default:
                    break;
            }
        }
    };


}
