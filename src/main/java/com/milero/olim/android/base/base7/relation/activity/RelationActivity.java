/*
 * Hosts three relation lists (mutual follows, followers and fans) in a ViewPager, with three tab
 * labels and a title above it. onCreate reads the starting tab from KEY_INDEX, and initListeners
 * wires the labels and the back button before setupPager builds the pages. The page can change by
 * swipe or by tapping a label. Either way updateTabs restyles the labels and sets the title, so
 * the highlighted label, the title and the visible page stay in step.
 */
package com.milero.olim.android.base.base7.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.relation2.RelationFragment;
import app.ui.adapter.TabPagerAdapter;
import util.KeyboardUtils;
import app.binding.ActivityRelationBinding;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import java.util.ArrayList;

public class RelationActivity extends BaseViewActivity<ActivityRelationBinding> implements View.OnClickListener {

    /**
     * The tab indices match the order in which setupPager adds fragments: friends, followers,
     * fans.
     */
    public static final int TAB_MUTUAL = 0;
    public static final int TAB_FOLLOWERS = 1;
    public static final int TAB_FANS = 2;
    public static final String KEY_INDEX = "intent_key_index";
    public ArrayList<Fragment> fragments;
    public int selectedIndex = TAB_MUTUAL;

    public static void startAt(Context mContext, int index) {
        Intent intent = new Intent(mContext, RelationActivity.class);
        intent.putExtra(KEY_INDEX, index);
        mContext.startActivity(intent);
    }

    /**
     * Gives the chosen label the light background and white text and dims the other two. An index
     * outside 0 to 2 leaves the labels unchanged, and setTitle ignores it as well.
     */
    public void updateTabs(int position) {
        if (position == 0) {
            binding.tvMutualFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvMutualFollow.setTextColor(Color.WHITE);
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (TAB_FOLLOWERS == position) {
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutualFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFollow.setTextColor(Color.WHITE);
            binding.tvMutualFollow.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (TAB_FANS == position) {
            binding.tvFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutualFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setTextColor(Color.WHITE);
            binding.tvMutualFollow.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
        }
        setTitle(position);
    }

    @Override
    public void setTitle(int index) {
        if (index == 0) {
            binding.tvTitle.setText(getResources().getString(R.string.mutu_follow));
        } else if (TAB_FOLLOWERS == index) {
            binding.tvTitle.setText(getResources().getString(R.string.follow));
        } else if (TAB_FANS == index) {
            binding.tvTitle.setText(getResources().getString(R.string.fans));
        }
    }


    @Override
    public ActivityRelationBinding createBinding() {
        // Also stores the binding in the field before returning it.
        binding = ActivityRelationBinding.inflate(getLayoutInflater());
        return binding;
    }


    public final void setupPager() {
                fragments = new ArrayList<>();
                fragments.add(RelationFragment.newInstance("friends"));
                fragments.add(RelationFragment.newInstance("followers"));
                fragments.add(RelationFragment.newInstance("fans"));
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                        1, fragments);
        binding.viewPager.setAdapter(adapter);
        // With three pages the limit is 2, so all three fragments stay alive while swiping instead
        // of being rebuilt.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // The start page is set before the listener is added, so updateTabs is called directly to
        // style and title the first tab.
        binding.viewPager.setCurrentItem(selectedIndex);
                updateTabs(selectedIndex);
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


    private void onBackClicked(View view) {
        finish();
    }

    public final void initListeners() {
        binding.ivBack.setOnClickListener(view -> onBackClicked(view));
        binding.tvFans.setOnClickListener(this);
        binding.tvFollow.setOnClickListener(this);
        binding.tvMutualFollow.setOnClickListener(this);

        setupPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra opens the mutual-follow tab.
        selectedIndex = getIntent().getIntExtra(KEY_INDEX, TAB_MUTUAL);
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Hides any open keyboard through the decor view before the activity is torn down.
        KeyboardUtils.hideSoftInput(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Moves the pager and restyles right away. If the page actually changes, onPageSelected
        // calls updateTabs again with the same index, which repeats the same styling.
        if (view == binding.tvFans) {
            binding.viewPager.setCurrentItem(TAB_FANS);
            updateTabs(TAB_FANS);
        } else if (view == binding.tvFollow) {
            binding.viewPager.setCurrentItem(TAB_FOLLOWERS);
            updateTabs(TAB_FOLLOWERS);
        } else if (view == binding.tvMutualFollow) {
            binding.viewPager.setCurrentItem(TAB_MUTUAL);
            updateTabs(TAB_MUTUAL);
        } else if (view == binding.ivBack) {
            finish();
        }
    }
}
