/*
 * Shows a swipeable viewer for a list of image strings, launched through start with the list and a
 * starting index carried in the Intent. onCreate reads those extras, then initView builds the
 * pager adapter, jumps to the start page and keeps a "current/total" indicator in step with page
 * changes. readExtras must run before initView, because initView uses images and position.
 */
package com.milero.olim.android.base.base7.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.base.mvp.Presenter;
import app.binding.ImageReviewActivityBinding;

import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.io.Serializable;
import java.util.List;

import app.personal.list.ImageReviewAdapter;

public class ImageReviewActivity extends BaseMvpActivity<ImageReviewActivityBinding, Presenter> {

    public static final String KEY_IMAGES = "intent_key_images";
    public static final String KEY_POSITION = "intent_key_position";

    public List<String> images;
    public int position;
    public Activity host;
    public ImageReviewAdapter adapter;

    public static void start(Context context, final List<String> images, int position) {
        Intent intent = new Intent(context, ImageReviewActivity.class);
        // The List is cast to Serializable, so callers must pass a serializable implementation
        // such as ArrayList, or this cast throws ClassCastException.
        intent.putExtra(KEY_IMAGES, (Serializable) images);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    public final void readExtras() {
        images = (List<String>) getIntent().getSerializableExtra(KEY_IMAGES);
        // Falls back to the first page when no position extra was supplied.
        position = getIntent().getIntExtra(KEY_POSITION, 0);
    }

    @Override
    public ImageReviewActivityBinding createBinding() {
        return ImageReviewActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = this;
        readExtras();
        initView();
    }

    public final void initView() {
        binding.closeButton.setOnClickListener((v) -> finish());

        adapter = new ImageReviewAdapter(host);
        binding.viewPager.setAdapter(adapter);
        adapter.setList(images);
        // Passing false jumps straight to the start page without a scroll animation.
        binding.viewPager.setCurrentItem(position, false);
        // The indicator is set here because the page callback is registered only after this jump.
        updateIndicator(position);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicator(position);
            }
        });
    }

    public final void updateIndicator(int position) {
        // The shown index is one-based: page index 2 of 5 images reads "3/5".
        String position_title = "" + (position + 1) + "/" + adapter.getItemCount();
        binding.indicator.setText(position_title);
    }
}
