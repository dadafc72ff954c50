/*
 * Hosts three relation lists in a ViewPager, with a row of tab headers above it. Each tab's
 * RelationFragment gets its own list key, and the tab constants double as page indices. Header
 * clicks move the pager and call selectTab, and swipes reach selectTab through the page-change
 * listener; selectTab restyles the headers and sets the title. The starting tab comes from the
 * intent extra read in onCreate before the pager is built.
 */
package com.milero.olim.android.base.base5.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import databinding.RelationBinding;

import java.util.ArrayList;

import app.ui.adapter.TabPagerAdapter;

import app.relation7.RelationFragment;

import util.KeyboardUtils;

public class RelationActivity extends BaseViewActivity<RelationBinding> implements View.OnClickListener {

    /**
     * Page indices; they must match the order in which fragments are added in setupViewPager.
     */
    public static final int TAB_MUTUAL = 0;
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_FANS = 2;
    /**
     * Read from KEY_INDEX in onCreate and used only to pick the first page.
     */
    public int selectedIndex = TAB_MUTUAL;
    public ArrayList<Fragment> fragments;

    public static final String KEY_INDEX = "intent_key_index";

    public static void startAtIndex(Context context, int index) {
        Intent intent = new Intent(context, RelationActivity.class);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * The chosen header gets the highlighted background and white text, and the other two get the
     * plain background and the R.color.m64_3 color. An index outside 0 to 2 changes no header and
     * no title.
     */
    public void selectTab(int index) {
        if (index == TAB_MUTUAL) {
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvMutual.setTextColor(Color.WHITE);
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (TAB_FOLLOW == index) {
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFollow.setTextColor(Color.WHITE);
            binding.tvMutual.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (TAB_FANS == index) {
            binding.tvFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFans.setTextColor(Color.WHITE);
            binding.tvMutual.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
        }
        setTitle(index);
    }

    public final void setupListeners() {
        binding.ivBack.setOnClickListener((v) -> {
            finish();
        });
        binding.tvFans.setOnClickListener(this);
        binding.tvFollow.setOnClickListener(this);
        binding.tvMutual.setOnClickListener(this);

        setupViewPager();
    }

    public final void setupViewPager() {
        fragments = new ArrayList<>();
        // The order fixes the mapping: index 0 gets "friends", 1 gets "followers" and 2 gets
        // "fans".
        fragments.add(RelationFragment.newInstance("friends"));
        fragments.add(RelationFragment.newInstance("followers"));
        fragments.add(RelationFragment.newInstance("fans"));

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);

        binding.viewPager.setAdapter(tabPagerAdapter);
        // A limit of 3 - 1 = 2 keeps both neighbours of any page alive, so all three fragments
        // stay once created.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The page-change listener is added after this, so the first page's styling comes from the
        // explicit selectTab call.
        binding.viewPager.setCurrentItem(selectedIndex);
        selectTab(selectedIndex);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                selectTab(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public RelationBinding createBinding() {
        // Also assigns the field itself before returning it.
        binding = RelationBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate and before setupListeners, which builds the pager from this
        // value and uses the binding.
        selectedIndex = getIntent().getIntExtra(KEY_INDEX, TAB_MUTUAL);

        setupListeners();
    }

    /**
     * setCurrentItem fires onPageSelected only when the page actually changes, so selectTab may
     * run twice with the same index; a click on the current tab relies on the direct call.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.tvFans) {
            binding.viewPager.setCurrentItem(TAB_FANS);
            selectTab(TAB_FANS);
        } else if (v == binding.tvFollow) {
            binding.viewPager.setCurrentItem(TAB_FOLLOW);
            selectTab(TAB_FOLLOW);
        } else if (v == binding.tvMutual) {
            binding.viewPager.setCurrentItem(TAB_MUTUAL);
            selectTab(TAB_MUTUAL);
        } else if (v == binding.ivBack) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the base class teardown runs.
        KeyboardUtils.hideKeyboard(getWindow().getDecorView());
        super.onDestroy();
    }


    /**
     * Overrides Activity.setTitle(int), so any call with an int, including a string resource ID,
     * is read as a tab index here. Values other than 0 to 2 leave the title unchanged.
     */
    @Override
    public void setTitle(int selectedIndex) {
        if (selectedIndex == TAB_MUTUAL) {
            binding.tvTitle.setText(getResources().getString(R.string.mutu_follow));
        } else if (TAB_FOLLOW == selectedIndex) {
            binding.tvTitle.setText(getResources().getString(R.string.follow));
        }else if (TAB_FANS == selectedIndex){
            binding.tvTitle.setText(getResources().getString(R.string.fans));
        }
    }
}
