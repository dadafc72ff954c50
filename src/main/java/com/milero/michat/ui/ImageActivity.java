/*
 * Full-screen viewer that loads the image at the URL passed through start and closes when the
 * image is tapped.
 */
package com.milero.michat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import databinding.ActivityImageBinding;

import image.ImageLoader;

public class ImageActivity extends BaseActivity {
    /**
     * Intent key shared by start and onCreate.
     */
    public static final String EXTRA_URL = "url";
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImageBinding binding = ActivityImageBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // Null when the activity is launched without the extra that start sets.
        String imageUrl = getIntent().getStringExtra(EXTRA_URL);
        ImageLoader.loadImage(this, binding.imageView, imageUrl, 1, -1, -1);
        // Tapping the image finishes the activity, the same action onNavBack performs.
        binding.imageView.setOnClickListener(v -> onCloseClicked(v));
    }
    private void onCloseClicked(View sender) {
        finish();
    }
}
