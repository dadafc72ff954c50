package com.milero.olim.android.base.base3.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import app.list.adapter.ImageReviewAdapter;
import app.binding.ImageReviewActivityBinding;
import app.base.mvp.Presenter;

import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.io.Serializable;
import java.util.List;

public class ImageReviewActivity extends BaseMvpActivity<ImageReviewActivityBinding, Presenter> {

    public Activity hostActivity;

    public List<String> imageUrls;
    public int position;

    public ImageReviewAdapter imageAdapter;

    public static final String KEY_IMAGES = "intent_key_images";
    public static final String KEY_POSITION = "intent_key_position";

    public static void start(Context context, List<String> imageUrls, int position) {
        Intent starter = new Intent(context, ImageReviewActivity.class);
        // The list must be a Serializable implementation, or this cast throws ClassCastException.
        starter.putExtra(KEY_IMAGES, (Serializable) imageUrls);
        starter.putExtra(KEY_POSITION, position);
        context.startActivity(starter);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        imageUrls = (List<String>) intent.getSerializableExtra(KEY_IMAGES);
        // Defaults to the first image when no position was passed.
        position = intent.getIntExtra(KEY_POSITION, 0);
    }

    @Override
    public ImageReviewActivityBinding createBinding() {
        return ImageReviewActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        readIntentExtras();
        initView();
    }


    public final void updateIndicator(int position) {
        // Converts the zero-based position: position 2 with five images shows "3/5".
        binding.indicator.setText((position + 1) + "/" + imageAdapter.getItemCount());
    }


    public final void initView() {
        binding.backButton.setOnClickListener(v -> finish());
        imageAdapter=new ImageReviewAdapter(hostActivity);
        binding.viewPager.setAdapter(imageAdapter);
        // The list is set before setCurrentItem so the requested position exists to jump to.
        imageAdapter.setList(imageUrls);
        binding.viewPager.setCurrentItem(position, false);
        // The page callback is registered only after the jump, so the first indicator text is set
        // here directly.
        updateIndicator(position);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicator(position);
            }
        });
    }


}
