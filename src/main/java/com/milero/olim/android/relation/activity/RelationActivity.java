/*
 * Hosts three relation lists (friends, followers and fans) in a ViewPager, with a row of matching
 * tab labels and a title. The launch intent picks the starting page, and its index is also the
 * position in the fragment list. Tapping a label and swiping both end in selectTab, which restyles
 * the three labels and then sets the title, so the labels, the title and the visible page stay in
 * step.
 */
package com.milero.olim.android.relation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import binding.ActivityRelationBinding;
import app.relation.RelationFragment;
import homeadapter.TabPagerAdapter;

import com.milero.olim.android.R;
import com.milero.olim.android.base.BaseViewActivity;

import utils.KeyboardUtils;

import java.util.ArrayList;

public class RelationActivity extends BaseViewActivity<ActivityRelationBinding> implements View.OnClickListener {

    /**
     * The tab constants double as page positions, so they must match the order in which
     * setupViewPager adds the fragments.
     */
    public static final int TAB_FRIENDS = 0;

    public static final int TAB_FOLLOWERS = 1;

    public static final int TAB_FANS = 2;

    /**
     * Start page taken from the intent; it defaults to friends.
     */
    public int currentTab = TAB_FRIENDS;


    public static final String KEY_INDEX = "intent_key_index";


    public static void start(Context ctx, int index) {

        Intent i = new Intent(ctx, RelationActivity.class);

        i.putExtra(KEY_INDEX, index);

        ctx.startActivity(i);
    }


    @Override
    public ActivityRelationBinding createBinding() {

        binding = ActivityRelationBinding.inflate(getLayoutInflater());

        return binding;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before initListeners, because setupViewPager uses it to choose the first
        // page and the tab styling.
        currentTab = getIntent().getIntExtra(KEY_INDEX, TAB_FRIENDS);

        initListeners();

    }


    public final void initListeners() {

        binding.flBack.setOnClickListener(v -> finish());

        binding.tvFans.setOnClickListener(this);

        binding.tvFollowers.setOnClickListener(this);

        binding.tvFriends.setOnClickListener(this);

        setupViewPager();
    }


    public ArrayList<Fragment> fragments;


    public final void setupViewPager() {

        //添加viewpager的切换栏
        fragments = new ArrayList<>();

        fragments.add(RelationFragment.newInstance("friends"));

        fragments.add(RelationFragment.newInstance("followers"));

        fragments.add(RelationFragment.newInstance("fans"));

        // With this behaviour only the page on screen reaches the resumed state; the other
        // fragments are created but held below it.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);

        binding.viewPager.setAdapter(adapter);

        // A limit of 3 - 1 = 2 keeps all three fragments attached, so switching tabs does not
        // rebuild them.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);

        binding.viewPager.setCurrentItem(currentTab);

        // Styles the start tab here because the page listener is added only afterwards and so
        // cannot handle the first page.
        selectTab(currentTab);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Keeps the labels and the title in step when the user swipes.
                selectTab(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * A position other than 0, 1 or 2 changes no styles, and setTitle then matches no branch
     * either.
     */
    public void selectTab(int position) {

        if (position == TAB_FRIENDS) {

            binding.tvFriends.setBackgroundResource(R.drawable.shape_c12ffffff_c6);

            binding.tvFollowers.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);


            binding.tvFriends.setTextColor(Color.WHITE);//白色

            binding.tvFollowers.setTextColor(getResources().getColor(R.color.m64_3));

            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));

        } else if (TAB_FOLLOWERS == position) {

            binding.tvFollowers.setBackgroundResource(R.drawable.shape_c12ffffff_c6);

            binding.tvFriends.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFans.setBackgroundResource(R.drawable.shape_c1e1e28_c6);


            binding.tvFollowers.setTextColor(Color.WHITE);//白色

            binding.tvFriends.setTextColor(getResources().getColor(R.color.m64_3));

            binding.tvFans.setTextColor(getResources().getColor(R.color.m64_3));

        } else if (TAB_FANS == position) {

            binding.tvFans.setBackgroundResource(R.drawable.shape_c12ffffff_c6);

            binding.tvFriends.setBackgroundResource(R.drawable.shape_c1e1e28_c6);

            binding.tvFollowers.setBackgroundResource(R.drawable.shape_c1e1e28_c6);


            binding.tvFans.setTextColor(Color.WHITE);//白色

            binding.tvFriends.setTextColor(getResources().getColor(R.color.m64_3));

            binding.tvFollowers.setTextColor(getResources().getColor(R.color.m64_3));

        }

        setTitle(position);
    }


    /**
     * 选中标题
     */
    @Override
    public void setTitle(int position) {

        // Overrides Activity.setTitle(int), whose argument is normally a string resource id; here
        // it is a page position, so a call that passes a resource id lands here and matches no
        // tab.
        if (position == TAB_FRIENDS) {

            binding.tvViewTitle.setText(getResources().getString(R.string.mutu_follow));

        } else if (TAB_FOLLOWERS == position) {

            binding.tvViewTitle.setText(getResources().getString(R.string.follow));

        } else if (TAB_FANS == position) {
            binding.tvViewTitle.setText(getResources().getString(R.string.fans));

        }
    }


    @Override
    public void onClick(View v) {

        // Each label moves the pager and styles the tabs directly. When the page actually changes,
        // onPageSelected runs selectTab again with the same result; when the page is already
        // current, this is the only call.
        if (v == binding.tvFans) {

            binding.viewPager.setCurrentItem(TAB_FANS);

            selectTab(TAB_FANS);

        } else if (v == binding.tvFollowers) {

            binding.viewPager.setCurrentItem(TAB_FOLLOWERS);

            selectTab(TAB_FOLLOWERS);

        } else if (v == binding.tvFriends) {

            binding.viewPager.setCurrentItem(TAB_FRIENDS);

            selectTab(TAB_FRIENDS);

        } else if (v == binding.flBack) {
            finish();
        }

    }


    @Override
    public void onDestroy() {

        // Runs before super.onDestroy so that the keyboard is hidden through the decor view before
        // the base class finishes its own teardown.
        KeyboardUtils.hideSoftInput(getWindow().getDecorView());

        super.onDestroy();
    }
}
