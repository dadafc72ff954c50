/*
 * Plays one video full screen from the URL passed to start(), looping with centre-crop scaling and
 * showing the cover image in the controller's thumbnail view. The player follows the activity
 * lifecycle: it pauses in onPause, resumes in onResume and is released in onDestroy.
 */
package com.milero.olim.android.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.video.util.VideoListItemController;

import app.binding.VideoActivityBinding;
import image.ImageLoader;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {

    public static String VIDEO_URL_EXTRA = "intent_key_video_string_url";
    public static String COVER_URL_EXTRA = "cover_url";

    public String videoUrl, coverUrl;
    public VideoListItemController controller;

    public static void start(Context context, String videoUrl, String coverUrl) {
        Intent starter = new Intent(context, VideoActivity.class);
        starter.putExtra(VIDEO_URL_EXTRA, videoUrl);
        starter.putExtra(COVER_URL_EXTRA, coverUrl);
        context.startActivity(starter);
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
        // Back leaves the screen only when binding.videoView.onBackPressed() returns false.
        if (!binding.videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoUrl = getIntent().getStringExtra(VIDEO_URL_EXTRA);
        coverUrl = getIntent().getStringExtra(COVER_URL_EXTRA);

        binding.ivBack.setOnClickListener(view -> finish());
        binding.videoView.setLooping(true);
        binding.videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        binding.videoView.setUrl(videoUrl);

        // binding.controlView is added to the controller before the controller is attached to the
        // player. start() comes last, once the URL, looping, scale type and controller are all
        // set.
        controller = new VideoListItemController(this);
        controller.addControlComponent(binding.controlView, true);

        ImageView thumb = binding.controlView.findViewById(R.id.iv_thumb);
        // video_error_holder is passed for both holder arguments of the thumbnail load.
        ImageLoader.loadImageWithHolder(this, coverUrl, thumb, R.drawable.video_error_holder, R.drawable.video_error_holder);

        binding.videoView.setVideoController(controller);
        binding.videoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player once the screen is gone.
        binding.videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoView.resume();
    }
}
