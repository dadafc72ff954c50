/*
 * Plays one video on a loop, with a cover image loaded into the controller's thumbnail view.
 * onCreate reads the video and cover URLs from the Intent, attaches a VideoListItemController and
 * starts playback. The pause, resume and destroy callbacks forward to the player, keeping it in
 * step with the activity.
 */
package com.milero.olim.android.base.base5.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base5.video.util.VideoListItemController;

import app.binding.VideoActivityBinding;
import image.ImageLoader;

/**
 * 文件描述：播放视频界面
 */

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {

    public static String EXTRA_VIDEO_URL = "intent_key_video_string_url";
    public static String EXTRA_COVER_URL = "cover_url";
    public String videoUrl;
    public String coverUrl;
    public VideoListItemController controller;

    public static void start(Context context, String mVideoUrl, String imgUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, mVideoUrl);
        intent.putExtra(EXTRA_COVER_URL, imgUrl);
        context.startActivity(intent);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public VideoActivityBinding createBinding() {
        return VideoActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when the player does not
        // consume it.
        if (!binding.videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
        binding.closeButton.setOnClickListener(v -> finish());
        binding.videoPlayer.setLooping(true);
        binding.videoPlayer.setScreenScaleType(5);
        binding.videoPlayer.setUrl(videoUrl);
        controller = new VideoListItemController(this);
        // The controller view is added before the thumbnail is looked up inside it.
        controller.addControlComponent(binding.controllerView, true);
        ImageView thumb = binding.controllerView.findViewById(R.id.iv_thumb);
        // The same holder drawable is passed for both placeholder arguments.
        ImageLoader.loadImageWithHolders(this, coverUrl, thumb, R.drawable.video_error_holder, R.drawable.video_error_holder);
        binding.videoPlayer.setVideoController(controller);
        // URL, looping, scale type and controller are all set before start, so playback begins
        // with them in place.
        binding.videoPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released when the screen is destroyed, so it is not used after that.
        binding.videoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoPlayer.resume();
    }
}
