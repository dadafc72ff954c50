/*
 * Plays one video full screen. start passes a video URL and a cover URL, and onCreate sets the
 * player view to loop, gives it the URL, attaches a VideoListItemController whose prepare view
 * shows the cover, and starts playback. Pause, resume, destroy and back presses are passed on to
 * the player view.
 */
package com.milero.olim.android.base.base6.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base6.video.util.VideoListItemController;

import app.binding.VideoActivityBinding;

import image.ImageLoader;

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {
    /**
     * Keys written by start and read in onCreate.
     */
    public static String EXTRA_VIDEO_URL = "intent_key_video_string_url";
    public static String EXTRA_COVER_URL = "cover_url";

    public String videoUrl;
    public String coverUrl;
    public VideoListItemController controller;

    public static void start(Context context, String str, String cover) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, str);
        intent.putExtra(EXTRA_COVER_URL, cover);
        context.startActivity(intent);
    }

    @Override
    public VideoActivityBinding createBinding() {
        return VideoActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.videoView.setLooping(true);
        binding.videoView.setScreenScaleType(5);
        binding.videoView.setUrl(videoUrl);
        controller = new VideoListItemController(this);
        controller.addControlComponent(binding.prepareView, true);
        // The thumbnail lives inside prepareView, which was added to the controller just above.
        ImageView imageView = (ImageView) binding.prepareView.findViewById(R.id.iv_thumb);
        ImageLoader.loadWithPlaceholder(this, coverUrl, imageView, R.drawable.video_error_holder, R.drawable.video_error_holder);
        binding.videoView.setVideoController(controller);
        binding.videoView.start();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoView.o();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.videoView.m();
    }

    @Override
    public void onBackPressed() {
        // The activity handles back only when videoView.k() returns false.
        if (!binding.videoView.k()) {
            super.onBackPressed();
        }
    }

    /**
     * The on-screen back button finishes directly, without the check made in onBackPressed.
     */
    private void onBackClick(View v) {
        finish();
    }
}
