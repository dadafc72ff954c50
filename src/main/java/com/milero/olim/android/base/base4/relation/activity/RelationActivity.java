/*
 * Shows three relationship lists (mutual follows, follows and fans) as ViewPager pages under a
 * custom tab row. The requested tab comes from the intent. setupPager builds one RelationFragment
 * per tab and selects that tab. updateTabs keeps tab styling and the title in step, running at
 * setup, on each swipe and on each tab tap. The tab constants double as page positions, so their
 * order must match the order in which pages are added.
 */
package com.milero.olim.android.base.base4.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.binding.ActivityRelationBinding;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import java.util.ArrayList;

import app.ui.adapter.TabPagerAdapter;

import app.relation6.RelationFragment;

import util.KeyboardUtils;

public class RelationActivity extends BaseViewActivity<ActivityRelationBinding> implements View.OnClickListener {

    /**
     * Read in onCreate; a missing extra means TAB_MUTUAL.
     */
    public static final String INDEX_KEY = "intent_key_index";
    public static final int TAB_MUTUAL = 0;
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_FANS = 2;
    public int currentTab = 0;
    public ArrayList<Fragment> pages;

    public static void start(Context context, int tab) {
        Intent newIntent = new Intent(context, RelationActivity.class);
        newIntent.putExtra(INDEX_KEY, tab);
        context.startActivity(newIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupListeners because setupPager uses it to pick the first page.
        currentTab = getIntent().getIntExtra(INDEX_KEY, TAB_MUTUAL);
        setupListeners();
    }

    @Override
    public void onDestroy() {
        // Hides any open keyboard through the decor view before the base class tears the screen
        // down.
        KeyboardUtils.hideSoftInput(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    public void setTitle(int index) {
        // Indices outside 0 to 2 leave the title unchanged.
        if (index == TAB_MUTUAL) {
            binding.titleView.setText(getResources().getString(R.string.mutu_follow));
        } else if (TAB_FOLLOW == index) {
            binding.titleView.setText(getResources().getString(R.string.follow));
        } else if (TAB_FANS == index) {
            binding.titleView.setText(getResources().getString(R.string.fans));
        }
    }

    public void updateTabs(int index) {
        // Gives the chosen tab the light background and white text and dims the other two; an
        // unknown index restyles nothing but still reaches setTitle.
        if (index == TAB_MUTUAL) {
            binding.tabMutualView.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tabFollowView.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tabFansView.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tabMutualView.setTextColor(Color.WHITE);
            binding.tabFollowView.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tabFansView.setTextColor(getResources().getColor(R.color.m64_3));

        } else if (TAB_FOLLOW == index) {
            binding.tabFollowView.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tabMutualView.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tabFansView.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tabFollowView.setTextColor(Color.WHITE);
            binding.tabMutualView.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tabFansView.setTextColor(getResources().getColor(R.color.m64_3));

        } else if (TAB_FANS == index) {
            binding.tabFansView.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tabMutualView.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tabFollowView.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tabFansView.setTextColor(Color.WHITE);
            binding.tabMutualView.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tabFollowView.setTextColor(getResources().getColor(R.color.m64_3));

        }

        setTitle(index);

    }

    public final void setupPager() {
        this.pages = new ArrayList<>();
        // Added in TAB_MUTUAL, TAB_FOLLOW, TAB_FANS order so each constant equals its page
        // position.
        pages.add(RelationFragment.newInstance("friends"));
        pages.add(RelationFragment.newInstance("followers"));
        pages.add(RelationFragment.newInstance("fans"));
        // ViewPager Adapter
        TabPagerAdapter adapter = new TabPagerAdapter(
                getSupportFragmentManager(),
                1,
                pages
        );
        binding.viewPager.setAdapter(adapter);
        // With three pages this is 2, so all pages stay alive while the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(pages.size() - 1);
        binding.viewPager.setCurrentItem(currentTab);
        // The page-change listener is added after setCurrentItem, so this first styling pass is
        // done by hand.
        updateTabs(currentTab);
        // 页面切换时同步标签状态
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public ActivityRelationBinding createBinding() {
        binding = ActivityRelationBinding.inflate(getLayoutInflater());
        return binding;
    }

    public final void setupListeners() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.tabFansView.setOnClickListener(this);
        binding.tabFollowView.setOnClickListener(this);
        binding.tabMutualView.setOnClickListener(this);
        setupPager();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tabFansView) {
            // 跳转到粉丝页面
            binding.viewPager.setCurrentItem(TAB_FANS);
            updateTabs(TAB_FANS);
        } else if (v == binding.tabFollowView) {
            // 跳转到关注页面
            binding.viewPager.setCurrentItem(TAB_FOLLOW);
            updateTabs(TAB_FOLLOW);

        } else if (v == binding.tabMutualView) {
            // 跳转到互关页面
            binding.viewPager.setCurrentItem(TAB_MUTUAL);
            updateTabs(TAB_MUTUAL);

        } else if (v == binding.backButton) {
            // 返回
            finish();
        }
    }
}
