/*
 * Hosts a three-page pager of relation lists (mutual, follow and fans) with a tab label above it
 * for each page. The starting page comes from the intent extra KEY_INDEX. Tab clicks and page
 * swipes both go through selectTab, which highlights one label, dims the other two and sets the
 * title through setTitle(int).
 */
package com.milero.olim.android.base.base3.relation.activity;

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

import app.util.KeyboardUtils;

import java.util.ArrayList;

import app.binding.ActivityRelationBinding;

import app.ui.adapter.TabPagerAdapter;

import ui.relation2.RelationFragment;

public class RelationActivity extends BaseViewActivity<ActivityRelationBinding> implements View.OnClickListener {
	public static final String KEY_INDEX = "intent_key_index";
	/**
	 * These indices must match the order in which initViewPager adds the fragments.
	 */
	public static final int TAB_MUTUAL     = 0;
	public static final int TAB_FOLLOW = 1;
	public static final int TAB_FANS = 2;
	public ArrayList<Fragment> fragments;
	public int initialIndex = TAB_MUTUAL;
	
	public static void startWithIndex(Context context, int index) {
		Intent intent = new Intent(context, RelationActivity.class);
		intent.putExtra(KEY_INDEX, index);
		context.startActivity(intent);
	}
	
	
	public  void selectTab(int index) {
		// An index outside 0 to 2 leaves every tab unchanged, and setTitle ignores it as well.
		if (index == TAB_MUTUAL) {
			binding.tabMutual.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
			binding.tabFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
			binding.tabFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
			binding.tabMutual.setTextColor(Color.WHITE);
			binding.tabFollow.setTextColor(this.getResources().getColor(R.color.m64_3));
			binding.tabFans.setTextColor(this.getResources().getColor(R.color.m64_3));
		} else if (TAB_FOLLOW == index) {
			binding.tabFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
			binding.tabMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
			binding.tabFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
			binding.tabFollow.setTextColor(Color.WHITE);
			binding.tabMutual.setTextColor(this.getResources().getColor(R.color.m64_3));
			binding.tabFans.setTextColor(this.getResources().getColor(R.color.m64_3));
		} else if (TAB_FANS == index) {
			binding.tabFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
			binding.tabMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
			binding.tabFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
			binding.tabFans.setTextColor(Color.WHITE);
			binding.tabMutual.setTextColor(this.getResources().getColor(R.color.m64_3));
			binding.tabFollow.setTextColor(this.getResources().getColor(R.color.m64_3));
		}
		setTitle(index);

	}
	
	
	public final void initViewPager() {
		fragments = new ArrayList<>();
			// The order here defines the page indices: friends is 0, followers is 1 and fans is 2,
			// matching the TAB_ constants.
			fragments.add(RelationFragment.newInstance("friends"));
			fragments.add(RelationFragment.newInstance("followers"));
			fragments.add(RelationFragment.newInstance("fans"));

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
		binding.viewPager.setAdapter(adapter);
		// A limit of 2 keeps all three pages created while the user swipes between them.
		binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
		binding.viewPager.setCurrentItem(initialIndex);
		// The listener is added only afterwards, so the initial page is styled by this explicit
		// call.
		selectTab(initialIndex);
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	@Override
    public ActivityRelationBinding createBinding() {
        // The field is assigned here as well as returned.
        binding = ActivityRelationBinding.inflate(getLayoutInflater());
        return binding;
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, because initViewPager uses it for the first page.
		initialIndex = getIntent().getIntExtra(KEY_INDEX, TAB_MUTUAL);
		initViews();
	}
	
	
	public final void initViews() {
		binding.ivBack.setOnClickListener(view -> finish());
		binding.tabFans.setOnClickListener(this);
		binding.tabFollow.setOnClickListener(this);
		binding.tabMutual.setOnClickListener(this);
		initViewPager();
	}
	
	@Override
	public void onDestroy() {
		// The keyboard is hidden while the window still exists, before super.onDestroy runs.
		KeyboardUtils.hideKeyboard(getWindow().getDecorView());
		super.onDestroy();
	}

	@Override
	public void setTitle(int index) {
		if (index == TAB_MUTUAL) {
			binding.tvTitle.setText(this.getResources().getString(R.string.mutu_follow));
		} else if (TAB_FOLLOW == index) {
			binding.tvTitle.setText(this.getResources().getString(R.string.follow));
		} else if (TAB_FANS == index) {
			binding.tvTitle.setText(this.getResources().getString(R.string.fans));
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == binding.tabFans) {
			// Switching to another page also triggers onPageSelected. The direct selectTab call
			// covers a tap on the page already shown, where ViewPager reports no selection.
			binding.viewPager.setCurrentItem(2);
			selectTab(2);
		} else if (view == binding.tabFollow) {
			binding.viewPager.setCurrentItem(1);
			selectTab(1);
		} else if (view == binding.tabMutual) {
			binding.viewPager.setCurrentItem(0);
			selectTab(0);
		} else if (view == binding.ivBack) {
			finish();
		}
	}
}
