/*
 * Plays one video in a looping player with a cover thumbnail. start() passes the video and cover
 * URLs, and onCreate reads them, sets up the player and its controller, and starts playback. The
 * lifecycle methods pause, resume and release the player with the activity.
 */
package com.milero.olim.android.base.base3.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base3.video.util.VideoListItemController;

import ti.ImageLoader;

import app.binding.VideoActivityBinding;

/**
 * 视频页
 * <p/>
 */

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {

    public static String KEY_VIDEO_URL = "intent_key_video_string_url";
    public static String KEY_COVER_URL = "cover_url";

    public String videoUrl;
    public String coverUrl;

    public VideoListItemController controller;

    public static void start(Context context, String videoUrl, String coverUrl) {
        Intent pictureActivityIntent = new Intent(context, VideoActivity.class);
        pictureActivityIntent.putExtra(KEY_VIDEO_URL, videoUrl);
        pictureActivityIntent.putExtra(KEY_COVER_URL, coverUrl);
        context.startActivity(pictureActivityIntent);
    }

    @Override
    public VideoActivityBinding createBinding() {
        return VideoActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first; the activity handles it only when
        // onBackPressed returns false.
        if (!binding.videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
        coverUrl = getIntent().getStringExtra(KEY_COVER_URL);

        binding.ivBack.setOnClickListener(view -> finish());

        binding.videoView.setLooping(true);
        // The value 5 is passed through to the video view unchanged.
        binding.videoView.setScreenScaleType(5);
        binding.videoView.setUrl(videoUrl);

        controller = new VideoListItemController(this);
        // The cover view becomes part of the controller, and its iv_thumb image shows the cover
        // URL.
        controller.addControlComponent(binding.coverView, true);
        ImageView pic = binding.coverView.findViewById(R.id.iv_thumb);
        // video_error_holder is passed for both drawable arguments.
        ImageLoader.loadImage(this, coverUrl, pic, R.drawable.video_error_holder, R.drawable.video_error_holder);
        // The controller is attached before start() so it is in place when playback begins.
        binding.videoView.setVideoController(controller);

        binding.videoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the screen is destroyed.
        binding.videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the screen is in the background, and onResume continues it.
        binding.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoView.resume();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }
}
