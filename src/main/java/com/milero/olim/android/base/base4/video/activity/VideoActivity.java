/*
 * Plays one video full screen with a cover image; startVideoActivity passes the video and cover
 * URLs as extras. onCreate sets looping, scale type, URL and a VideoListItemController on
 * binding.c, adds binding.d as a control component, loads the cover into its iv_thumb view and
 * starts playback. onPause, onResume and onDestroy forward to binding.c.
 */
package com.milero.olim.android.base.base4.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base4.video.util.VideoListItemController;

import app.binding.VideoActivityBinding;

import image.ImageLoader;

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {

    private static String EXTRA_VIDEO_URL = "intent_key_video_string_url";
    private static String EXTRA_COVER_URL = "cover_url";
    private VideoListItemController controller;
    private String videoUrl, coverUrl;


    public static void startVideoActivity(Context context, String videoUrl, String coverUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_COVER_URL, coverUrl);
        context.startActivity(intent);
    }


    @Override
    public VideoActivityBinding createBinding() {
        return VideoActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }


    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        //播放器未处理返回键时才关闭页面
        if (!binding.c.k()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);

        // Same effect as onCloseClick: the screen finishes.
        binding.b.setOnClickListener(v -> finish());
        binding.c.setLooping(true);
        binding.c.setScreenScaleType(5);
        binding.c.setUrl(videoUrl);
        controller = new VideoListItemController(this);
        controller.addControlComponent(binding.d, true);
        // iv_thumb is looked up inside binding.d; video_error_holder is passed for both drawable
        // arguments.
        ImageView thumb = binding.d.findViewById(R.id.iv_thumb);
        ImageLoader.loadImage(this, coverUrl, thumb, R.drawable.video_error_holder, R.drawable.video_error_holder);
        binding.c.setVideoController(controller);
        binding.c.start();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground; onResume calls
        // binding.c.o() on return.
        binding.c.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.c.o();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.c.m();
    }
}
