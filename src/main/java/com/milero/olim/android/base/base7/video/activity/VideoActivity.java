/*
 * Plays one video full screen: the URL and cover image come from the intent extras set by start.
 * onCreate sets the player to loop, attaches a controller whose prepare view shows the cover, and
 * starts playback. The lifecycle callbacks pause, resume and release the player.
 */
package com.milero.olim.android.base.base7.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import app.binding.VideoActivityBinding;
import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;
import com.milero.olim.android.base.base7.video.util.VideoListItemController;

import image.ImageLoader;

public class VideoActivity extends BaseViewActivity<VideoActivityBinding>
{
    public String videoUrl;
    public String coverUrl;

    public static String URL_EXTRA_KEY = "intent_key_video_string_url";
    public static String COVER_EXTRA_KEY = "cover_url";

    public VideoListItemController controller;

    public static void start(Context context, String url, String coverUrl)
    {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(URL_EXTRA_KEY, url);
        intent.putExtra(COVER_EXTRA_KEY, coverUrl);
        context.startActivity(intent);
    }

    @Override
    public boolean isTransparentStatusBar()
    {
        return true;
    }

    @Override
    public VideoActivityBinding createBinding()
    {
        return VideoActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed()
    {
        // The player gets the back press first; the activity only handles it when the player
        // reports it was not consumed.
        if (!binding.videoView.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra(URL_EXTRA_KEY);
        coverUrl = getIntent().getStringExtra(COVER_EXTRA_KEY);
        binding.ivBack.setOnClickListener(v -> finish());
        // Looping, scale type and URL are set before start is called at the end of onCreate.
        binding.videoView.setLooping(true);
        binding.videoView.setScreenScaleType(5);
        binding.videoView.setUrl(videoUrl);
        controller = new VideoListItemController(this);
        // The prepare view shows the cover thumbnail until playback begins.
        controller.addControlComponent(binding.prepareView, true);
        ImageView thumb = binding.prepareView.findViewById(R.id.iv_thumb);
        // The same drawable serves as both the placeholder and the error image.
        ImageLoader.loadWithHolder(this, coverUrl, thumb, R.drawable.video_error_holder, R.drawable.video_error_holder);
        // The controller is attached before start so its components receive the playback events.
        binding.videoView.setVideoController(controller);
        binding.videoView.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the player's resources once the activity is destroyed.
        binding.videoView.release();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground and resumes in onResume.
        binding.videoView.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        binding.videoView.resume();
    }

}
