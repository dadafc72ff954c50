/*
 * Shows a paged emoji picker: a ViewPager of emoji pages paired with a horizontal category strip.
 * init builds the page data and the pager adapter once. onFinishInflate attaches both adapters and
 * keeps the strip's selected category in step with the current page. Taps on emojis reach the
 * listener given to setOnEmojiListener through the pager adapter.
 */
package com.milero.michat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

import app.emoji.EmojiCategoryAdapter;
import app.emoji.EmojiData;
import app.emoji.EmojiPagerAdapter;
import app.emoji.EmojiClickListener;

import java.util.List;

import ui.binding.WidgetEmojiBinding;

public class EmojiWidget extends LinearLayout {

    public WidgetEmojiBinding binding;
    public EmojiPagerAdapter adapter;
    public List<List<Integer>> emojis;

    public EmojiWidget(Context context) {
        super(context);
        init(context);
    }

    public EmojiWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so binding, emojis and adapter exist before onFinishInflate or
     * setOnEmojiListener run. Inflating with this as root puts the layout's views inside the
     * widget, where bind finds them.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_emoji, this);
        binding = WidgetEmojiBinding.bind(this);
        emojis = EmojiData.buildEmojiPages();
        adapter = new EmojiPagerAdapter(getContext(), emojis);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        binding.viewPager.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        EmojiCategoryAdapter categoryAdapter = new EmojiCategoryAdapter(emojis);
        binding.recyclerView.setAdapter(categoryAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is used directly as the category position, since both adapters
                // are built from the same emojis list.
                categoryAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnEmojiListener(EmojiClickListener listener) {
        adapter.setOnEmojiClickListener(listener);
    }
}
