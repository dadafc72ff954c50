/*
 * Full-screen player for one looping video. start passes the video and cover URLs as extras.
 * onCreate gives the URL to the player, attaches a VideoListItemController with the prepare view
 * whose thumbnail shows the cover, and starts playback. The lifecycle methods pass pause, resume
 * and destroy on to the player.
 */
package com.milero.olim.android.base.base2.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base2.video.util.VideoListItemController;

import app.binding.VideoActivityBinding;
import image.ImageLoader;

public class VideoActivity extends BaseViewActivity<VideoActivityBinding> {
  public static String EXTRA_VIDEO_URL = "intent_key_video_string_url";
  public static String EXTRA_COVER_URL = "cover_url";
  public String videoUrl, coverUrl;
  public VideoListItemController controller;

  public static void start(Context context, String videoUrl, String coverUrl) {
    Intent intent = new Intent(context, VideoActivity.class);
    intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
    intent.putExtra(EXTRA_COVER_URL, coverUrl);
    context.startActivity(intent);
  }

  @Override
  public VideoActivityBinding createBinding() {
    return VideoActivityBinding.inflate(getLayoutInflater());
  }

  /**
   * Back is swallowed when binding.player.k() returns true; otherwise the activity handles it as
   * usual.
   */
  @Override
  public void onBackPressed() {
    if (binding.player.k()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
    coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
    binding.ivBack.setOnClickListener(this::onBackClick);
    binding.player.setLooping(true);
    binding.player.setScreenScaleType(5);
    binding.player.setUrl(videoUrl);
    // The controller gets the prepare view before it is set on the player, so the cover is there
    // when playback starts.
    controller = new VideoListItemController(this);
    controller.addControlComponent(binding.prepareView, true);
    // The error drawable is used both while the cover loads and if it fails.
    ImageView thumb = binding.prepareView.findViewById(R.id.iv_thumb);
    ImageLoader.loadWithPlaceholder(this, coverUrl, thumb, R.drawable.video_error_holder,
        R.drawable.video_error_holder);

    binding.player.setVideoController(controller);
    binding.player.start();
  }

  @Override
  public boolean isTransparentStatusBar() {
    return true;
  }

  /**
   * The player's m() runs after the base onDestroy.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    binding.player.m();
  }

  /**
   * Playback pauses whenever the screen leaves the foreground; onResume calls the player's o()
   * when it returns.
   */
  @Override
  public void onPause() {
    super.onPause();
    binding.player.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    binding.player.o();
  }

  private void onBackClick(View view) {
    finish();
  }
}
