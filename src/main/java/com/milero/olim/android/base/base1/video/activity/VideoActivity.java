/*
 * Plays one video from the URL given to start, looping, and shows the cover from the second extra
 * in the controller's thumbnail. onCreate configures the player, attaches a
 * VideoListItemController built around controlLayout and starts playback. The lifecycle methods
 * pause, resume and release that same player.
 */
package com.milero.olim.android.base.base1.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base1.video.util.VideoListItemController;

import app.binding.VideoActivityBinding;

import imageload.ImageLoader;

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {

    public static String EXTRA_VIDEO_URL = "intent_key_video_string_url";

    public static String EXTRA_COVER_URL = "cover_url";

    public String videoUrl, coverUrl;

    public VideoListItemController videoListItemController;

    public static void start(Context context, String videoUrl, String coverUrl) {
        Intent starter = new Intent(context, VideoActivity.class);
        starter.putExtra(EXTRA_VIDEO_URL, videoUrl);
        starter.putExtra(EXTRA_COVER_URL, coverUrl);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player first; the activity closes only when the player reports it did
        // not handle the press.
        if (!binding.videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public VideoActivityBinding createBinding() {
        return VideoActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    private void closeActivity(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);

        binding.backButton.setOnClickListener(v -> finish());

        binding.videoPlayer.setLooping(true);
        binding.videoPlayer.setScreenScaleType(5);
        binding.videoPlayer.setUrl(videoUrl);

        videoListItemController = new VideoListItemController(this);
        videoListItemController.addControlComponent(binding.controlLayout, true);

        // The thumbnail is looked up inside controlLayout after that layout has been added to the
        // controller; the same drawable is passed for both fallback images.
        ImageView thumb = binding.controlLayout.findViewById(R.id.iv_thumb);
        ImageLoader.loadCover(this, coverUrl, thumb, R.drawable.video_error_holder, R.drawable.video_error_holder);
        binding.videoPlayer.setVideoController(videoListItemController);

        binding.videoPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release ends playback for good, while onPause and onResume only suspend and continue it.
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
