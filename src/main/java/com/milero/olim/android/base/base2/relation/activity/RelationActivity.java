/*
 * Hosts three RelationFragment pages (friends, followers and fans) in a ViewPager, under a row of
 * three tab labels and a title. The starting page comes from the EXTRA_KEY_INDEX intent extra and
 * defaults to TAB_MUTUAL. Tapping a label moves the pager and restyles the labels, and swiping
 * fires onPageSelected, which restyles them as well. selectTab also updates the title through
 * setTitle. The TAB constants double as pager positions, so their values must match the order in
 * which setupViewPager adds the fragments.
 */
package com.milero.olim.android.base.base2.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import databinding.ActivityRelationBinding;
import app.ui.adapter.TabPagerAdapter;
import app.relation4.RelationFragment;
import util.KeyboardUtils;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import java.util.ArrayList;

public class RelationActivity extends BaseViewActivity<ActivityRelationBinding> implements View.OnClickListener {
    /**
     * 0, 1 and 2 serve both as tab ids and as ViewPager positions.
     */
    public static final int TAB_MUTUAL = 0;
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_FANS = 2;

    //默认0号位为选中显示的tab
    public int selectedIndex = 0;

    public static final String EXTRA_KEY_INDEX = "intent_key_index";

    public ArrayList<Fragment> fragments;

    @Override
    public ActivityRelationBinding createBinding() {
        // Also assigns the binding field before returning it.
        binding = ActivityRelationBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initListeners, because setupViewPager opens the pager at this index.
        selectedIndex = getIntent().getIntExtra(EXTRA_KEY_INDEX, TAB_MUTUAL);

        initListeners();
    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard before super.onDestroy runs.
        KeyboardUtils.hideSoftInput(getWindow().getDecorView());
        super.onDestroy();
    }

    private void onBackClick(View v) {
        finish();
    }

    public static void startWithIndex(Context context, int index) {
        Intent intent = new Intent(context, RelationActivity.class);
        intent.putExtra(EXTRA_KEY_INDEX,index);
        context.startActivity(intent);
    }

    public void selectTab(int id) {

        // The chosen label gets the highlighted background and white text, and the other two get
        // the plain background and the m64_3 color. An id outside 0 to 2 changes no label and no
        // title.
        if (id == TAB_MUTUAL) {
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvMutual.setTextColor(Color.WHITE);
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (TAB_FOLLOW == id) {
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFollow.setTextColor(Color.WHITE);
            binding.tvMutual.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (TAB_FANS == id) {
            binding.tvFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFans.setTextColor(Color.WHITE);
            binding.tvMutual.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
        }

        setTitle(id);
    }

    /**
     * Overrides Activity.setTitle(int) and reads the argument as a tab index, writing to tvTitle
     * rather than looking up a title resource.
     */
    @Override
    public void setTitle(int tab) {

        if (tab == TAB_MUTUAL) {
            binding.tvTitle.setText(getResources().getString(R.string.mutu_follow));
        } else if (TAB_FOLLOW == tab) {
            binding.tvTitle.setText(getResources().getString(R.string.follow));
        } else if (TAB_FANS == tab) {
            binding.tvTitle.setText(getResources().getString(R.string.fans));
        }
    }

    @Override
    public void onClick(View view) {

        if (view == binding.tvFans) {
            // onPageSelected also calls selectTab when the page actually changes; the repeat sets
            // the same styles again.
            binding.viewPager.setCurrentItem(TAB_FANS);
            selectTab(TAB_FANS);

        } else if (view == binding.tvFollow) {
            binding.viewPager.setCurrentItem(TAB_FOLLOW);
            selectTab(TAB_FOLLOW);

        } else if (view == binding.tvMutual) {
            binding.viewPager.setCurrentItem(TAB_MUTUAL);
            selectTab(TAB_MUTUAL);

        } else if (view == binding.ivBack) {
            finish();
        }
    }

    public final void initListeners() {
        binding.ivBack.setOnClickListener(v -> onBackClick(v));
        binding.tvFans.setOnClickListener(this);
        binding.tvFollow.setOnClickListener(this);
        binding.tvMutual.setOnClickListener(this);
        setupViewPager();
    }

    public final void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(RelationFragment.newInstance("friends"));
        fragments.add(RelationFragment.newInstance("followers"));
        fragments.add(RelationFragment.newInstance("fans"));

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other
        // pages are not resumed.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // size - 1 = 2 keeps both neighbouring pages alive, so all three fragments stay in memory
        // and none is rebuilt on a swipe.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        binding.viewPager.setCurrentItem(selectedIndex);
        // The header is styled for the initial page directly, because the page listener is
        // attached only afterward and does not see this first selection.
        selectTab(selectedIndex);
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

}
