/*
 * Hosts three RelationFragment pages (friends, followers and fans) in a ViewPager, with a tab
 * header and a title that follow the current page. The start page index arrives in the intent. Tab
 * taps move the pager, and swipes reach updateTabs through onPageSelected, so the header is
 * restyled on either path. updateTabs ends by calling setTitle, which keeps the title in step for
 * positions 0 to 2.
 */
package com.milero.olim.android.base.base6.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import databinding.RelationBinding;

import ui.relation.RelationFragment;

import java.util.ArrayList;

import keyboard.KeyboardUtils;

import app.ui.adapter.TabPagerAdapter;

public class RelationActivity extends BaseViewActivity<RelationBinding> implements View.OnClickListener {

  /**
   * Page indices that match the order in which setupViewPager adds the fragments.
   */
  public static final int INDEX_FRIENDS = 0;

  public static final int INDEX_FOLLOWERS = 1;

  public static final int INDEX_FANS = 2;

  public ArrayList<Fragment> fragments;

  /**
   * Page to open first, read from EXTRA_INDEX with 0 as the default.
   */
  public int currentIndex = 0;

  public static final String EXTRA_INDEX = "intent_key_index";

  public static void start(Context context, int currentIndex) {
    Intent intent = new Intent(context, RelationActivity.class);
    intent.putExtra(EXTRA_INDEX, currentIndex);
    context.startActivity(intent);
  }

  /**
   * The selected tab gets the light background and white text, and the other two get the dark
   * background and the m64_3 colour. A position outside 0 to 2 changes no tab and no title.
   */
  public void updateTabs(int position) {
    if (position == 0) {
      binding.tvMutualFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
      binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
      binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
      binding.tvMutualFollow.setTextColor(0xFFFFFFFF);
      binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
      binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
    } else if (1 == position) {
      binding.tvFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
      binding.tvMutualFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
      binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
      binding.tvFollow.setTextColor(0xFFFFFFFF);
      binding.tvMutualFollow.setTextColor(getResources().getColor(R.color.m64_3));
      binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
    } else if (2 == position) {
      binding.tvFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
      binding.tvMutualFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
      binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
      binding.tvFans.setTextColor(0xFFFFFFFF);
      binding.tvMutualFollow.setTextColor(getResources().getColor(R.color.m64_3));
      binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
    }
    setTitle(position);
  }

  public final void setupViewPager() {
    fragments = new ArrayList<>();
    fragments.add(RelationFragment.newInstance("friends"));
    fragments.add(RelationFragment.newInstance("followers"));
    fragments.add(RelationFragment.newInstance("fans"));
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
        1,
        fragments);
    binding.viewPager.setAdapter(adapter);
    // With three pages the limit is 2, so all three fragments stay alive whichever page is shown.
    binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
    // The page listener is added only afterwards, so this first selection doesn't reach
    // onPageSelected. That is why updateTabs is called directly on the next line.
    binding.viewPager.setCurrentItem(currentIndex);
    updateTabs(currentIndex);
    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        updateTabs(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public RelationBinding createBinding() {
    binding = RelationBinding.inflate(getLayoutInflater());
    return binding;
  }

  public final void initListeners() {
    binding.ivBack.setOnClickListener(v -> finish());
    binding.tvFans.setOnClickListener(this);
    binding.tvFollow.setOnClickListener(this);
    binding.tvMutualFollow.setOnClickListener(this);
    setupViewPager();
  }

  /**
   * Tab taps call updateTabs themselves. If the page really changes, onPageSelected runs it again,
   * which sets the same styles a second time.
   */
  @Override
  public void onClick(View v) {
    if (v == binding.tvFans) {
      binding.viewPager.setCurrentItem(INDEX_FANS);
      updateTabs(INDEX_FANS);
    } else if (v == binding.tvFollow) {
      binding.viewPager.setCurrentItem(INDEX_FOLLOWERS);
      updateTabs(INDEX_FOLLOWERS);
    } else if (v == binding.tvMutualFollow) {
      binding.viewPager.setCurrentItem(INDEX_FRIENDS);
      updateTabs(INDEX_FRIENDS);
    } else if (v == binding.ivBack) {
      finish();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
    initListeners();
  }

  @Override public void onDestroy() {
    // Hides any open keyboard from this window before the base class's onDestroy runs.
    KeyboardUtils.hideKeyboard(getWindow().getDecorView());
    super.onDestroy();
  }

  /**
   * Here the int is a tab position, not a string resource id. Positions 0 to 2 take their titles
   * from mutu_follow, follow and fans, and any other value leaves the title unchanged.
   */
  @Override public void setTitle(int position) {
    if (position == 0) {
      binding.tvTitle.setText(getResources().getString(R.string.mutu_follow));
    } else if (1 == position) {
      binding.tvTitle.setText(getResources().getString(R.string.follow));
    } else if (2 == position) {
      binding.tvTitle.setText(getResources().getString(R.string.fans));
    }
  }
}
