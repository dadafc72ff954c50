/*
 * Presents three relation lists (mutual follows, people the user follows, and fans) as ViewPager
 * pages, with three tab labels and a title that track the current page. The starting page comes
 * from an intent extra. Tapping a tab moves the pager and restyles the tabs, and swiping reaches
 * the same restyling through onPageSelected. The TAB_ constants 0, 1 and 2 must stay in the order
 * the fragments are added.
 */
package com.milero.olim.android.base.base1.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import databinding.RelationBinding;

import app.relation3.RelationFragment;

import java.util.ArrayList;

import app.ui.adapter.TabPagerAdapter;

import util.KeyboardUtils;

/**
 * @description: 好友列表，关注列表，粉丝列表
 */

public class RelationActivity extends BaseViewActivity<RelationBinding> implements View.OnClickListener {

    /**
     * The page to open on, read from EXTRA_INDEX in onCreate.
     */
    public int currentIndex = 0;

    public static final String EXTRA_INDEX = "intent_key_index";

    public ArrayList<Fragment> fragments;


    /**
     * showTabItem is expected to be one of the TAB_ constants.
     */
    public static void startAt(Context context, int showTabItem) {
        Intent i = new Intent(context, RelationActivity.class);
        i.putExtra(EXTRA_INDEX, showTabItem);
        context.startActivity(i);
    }

    @Override
    public RelationBinding createBinding() {
        binding = RelationBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra opens the mutual tab, which is 0.
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        initViews();
    }


    public final void initViews() {


        //返回
        binding.ivBack.setOnClickListener(v-> finish());

        // 切换标题
        binding.tvFans.setOnClickListener(this);
        binding.tvFollow.setOnClickListener(this);
        binding.tvMutual.setOnClickListener(this);

        // 装载Fragment
        setupPager();
    }

    /**
     * Highlights the chosen tab and dims the other two. An index outside 0 to 2 leaves the styles
     * unchanged, and setTitle ignores it too.
     */
    public void selectTab(int i) {
        if (i == RelationActivity.TAB_MUTUAL) {
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvMutual.setTextColor(Color.WHITE);
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));

        } else if (RelationActivity.TAB_FOLLOWERS == i) {
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFollow.setTextColor(Color.WHITE);
            binding.tvMutual.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));
        } else if (RelationActivity.TAB_FANS == i) {
            binding.tvFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);
            binding.tvMutual.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFollow.setBackgroundResource(R.drawable.shape_c1e1e28_c6);
            binding.tvFans.setTextColor(Color.WHITE);
            binding.tvMutual.setTextColor(getResources().getColor(R.color.m64_3));
            binding.tvFollow.setTextColor(getResources().getColor(R.color.m64_3));
        }
        // Calls this class's override of setTitle(int), which treats the value as a tab index
        // rather than a string resource id.
        setTitle(i);
    }

    public final void setupPager() {
        //创建关系的fragment
        fragments = new ArrayList<>();

        // 相互关注fragment
        RelationFragment friendFragment = RelationFragment.newInstance("friends");
        // 我关注的Fragment
        RelationFragment followersFragment = RelationFragment.newInstance("followers");
        // 关注我的fragment
        RelationFragment fansFragment = RelationFragment.newInstance("fans");
        // The order friends, followers, fans gives the page indexes that TAB_MUTUAL, TAB_FOLLOWERS
        // and TAB_FANS refer to.
        fragments.add(friendFragment);
        fragments.add(followersFragment);
        fragments.add(fansFragment);

        //给viewpage设置适配器
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                1, fragments);
        binding.viewPager.setAdapter(pagerAdapter);

        // A limit of 3 - 1 = 2 keeps all three pages alive, so switching tabs does not recreate
        // them.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        binding.viewPager.setCurrentItem(currentIndex);
        // Called directly because the page listener is only added after the initial
        // setCurrentItem.
        selectTab(currentIndex);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @Override
    public void setTitle(int i) {
        if (i == RelationActivity.TAB_MUTUAL)
            binding.tvTitle.setText(getResources().getString(R.string.mutu_follow));
        else if (RelationActivity.TAB_FOLLOWERS == i)
            binding.tvTitle.setText(getResources().getString(R.string.follow));
        else if (RelationActivity.TAB_FANS == i)
            binding.tvTitle.setText(getResources().getString(R.string.fans));
    }

    @Override
    public void onClick(View v) {
        // When the page changes, setCurrentItem also fires onPageSelected, so selectTab may run
        // twice with the same index; the second run only repeats the same styling.
        if (v == binding.tvFans) {
            binding.viewPager.setCurrentItem(RelationActivity.TAB_FANS);
            selectTab(RelationActivity.TAB_FANS);
        } else if (v == binding.tvFollow) {
            binding.viewPager.setCurrentItem(RelationActivity.TAB_FOLLOWERS);
            selectTab(RelationActivity.TAB_FOLLOWERS);
        } else if (v == binding.tvMutual) {
            binding.viewPager.setCurrentItem(RelationActivity.TAB_MUTUAL);
            selectTab(RelationActivity.TAB_MUTUAL);
        } else if (v == binding.ivBack) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden while the window's decor view is still attached, before the base
        // class tears down.
        KeyboardUtils.hideKeyboard(getWindow().getDecorView());
        super.onDestroy();
    }

    /**
     * These values are ViewPager page indexes and must match the fragment order in setupPager.
     */
    public static final int TAB_MUTUAL = 0; //互相关注
    public static final int TAB_FOLLOWERS = 1; //我关注的
    public static final int TAB_FANS = 2; //关注我的


}
