/*
 * Shows a ranking screen with a header for the top three entries and a scrolling list of the rest,
 * loaded through a BlacklistContract presenter. initViews builds the list, header, refresh layout
 * and page-state view. initData then sets the page size on the shared SizeInfo request and asks
 * for page 1; it uses pageStateView, so it depends on initViews having run first. Results arrive
 * in showBlacklist, which hands them to dispatchData to split off the top three and refill header
 * and list, and failures arrive in onBlacklistError. The page number, the request object and the
 * topThree/restList lists are state shared by all these calls.
 */
package com.milero.olim.android.base.base4.home.fragment;

import android.os.Bundle;
import android.support.v4.media.e_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model3.OrderSummary;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import contact.BlacklistContract;
import contact.BlacklistPresenterImpl;

import app.binding.RankListBinding2;

import format.MessageFormatter;

import g.o0_2;
import g.q0_2;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model2.SizeInfo;

import app.base.mvp.BasePresenterFragment;

import app.personal.list.RankAdapter;

public class RankListFragment extends BasePresenterFragment<RankListBinding2, BlacklistContract.BlacklistPresenter> implements BlacklistContract.BlacklistView {

    public RankAdapter adapter;
    /**
     * Copied into request.cols in initData, so each request asks for 50 rows.
     */
    public final int PAGE_SIZE = 50;
    /**
     * One-based page number, written into request.rows before every request; dispatchData and
     * onBlacklistError treat 1 as a fresh load.
     */
    public int page = 1;
    /**
     * One object reused for every request, created in initData, so requestRankList must not run
     * before initData.
     */
    public SizeInfo request;
    public PageStateView pageStateView;
    /**
     * Header views for podium slots 1 to 3, looked up once in createHeaderView and rewritten by
     * bindTopThree and clearSlot.
     */
    public ImageView avatar1, country1Flag, avatar2, country2Flag, avatar3, country3Flag, starIcon1, starIcon2, starIcon3;
    public TextView name1, starNum1, name2, starNum2, name3, starNum3;

    /* 前三名及其余列表 */
    public List<OrderSummary> topThree, restList;

    public RankListFragment() {
        // Required empty public constructor
    }

    /**
     * Retry handler for the page-state view: unlike pull-to-refresh, which calls resetAndRequest
     * directly, it switches to the loading state first.
     */
    private void reloadFromFirstPage() {
        pageStateView.showLoading();
        page = 1;
        requestRankList();
    }

    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    @Override
    public void onBlacklistError(final int errCode, final String errMsg) {
        // Only a failed first page replaces the screen with the error state; a failure on a later
        // page keeps the content already shown.
        if (page == 1) {
            pageStateView.showError();
        }

        if (binding.refreshLayout.Y0()) {
            binding.refreshLayout.S0();
        }
        if (binding.refreshLayout.Z0()) {
            binding.refreshLayout.V0();
        }
        // Reports the failure with the error code and message through ChatRequestHelper.
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getMaleRankListFailed", 1012, MessageFormatter.format("code:", errCode, ", msg:", errMsg));
    }

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void showBlacklist(List<OrderSummary> blacklist) {
        if (binding.refreshLayout.Z0()) binding.refreshLayout.V0();
        if (binding.refreshLayout.Y0()) binding.refreshLayout.S0();

        // 请求成功，直接分发显示
        dispatchData(blacklist);

        // 成功加载，展示页面
        if (restList.size() == 0 && topThree.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
        }
    }

    @Override
    public void initData() {
        // 数据加载
        new BlacklistPresenterImpl(this);
        request = new SizeInfo(); // 构造请求
        request.cols = PAGE_SIZE;
        pageStateView.showLoading();
        resetAndRequest(); //开始加载并展示
    }

    @Override
    public void initViews(Bundle savedInstanceState, View root) {
        setupRecyclerView();
        setupRefreshLayout();
        setupPageState();
    }

    /**
     * 更新界面，包括header列表和其他list列表
     */
    public final void updateHeaderAndList() {
        bindTopThree();
        adapter.t1(restList);
    }

    /**
     * Resets one podium slot to the placeholder avatar, blank texts, no flag and a star icon made
     * INVISIBLE, which keeps its layout space so the header does not shift.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView flag) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        flag.setImageDrawable(null);
    }

    /**
     * 填充 top3 数据
     */
    public final void bindTopThree() {
        // Only the slots from 1 up to the list size are written. Slots above the size, and all
        // slots when the size is 0, are cleared first.
        if (topThree.size() < 3) clearSlot(avatar3, name3, starNum3, starIcon3, country3Flag);
        if (topThree.size() < 2) clearSlot(avatar2, name2, starNum2, starIcon2, country2Flag);
        if (topThree.size() < 1) clearSlot(avatar1, name1, starNum1, starIcon1, country1Flag);
        // Fills exactly as many slots as there are entries; dispatchData keeps topThree at no more
        // than 3. Example: with 2 entries slot 3 is cleared above and case 2 writes slots 1 and 2.
        switch (topThree.size()) {
            case 3: {
                // Each slot takes its avatar from detail, its name from name, its star count from
                // capacity and its flag from description.
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(2).detail, avatar3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);

                name1.setText(topThree.get(0).name);
                name2.setText(topThree.get(1).name);
                name3.setText(topThree.get(2).name);

                TextViewUtils.appendAndSetText(e_2.a("+"), topThree.get(0).capacity, "", starNum1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topThree.get(1).capacity, "", starNum2);
                TextViewUtils.appendAndSetText(e_2.a("+"), topThree.get(2).capacity, "", starNum3);

                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);

                ImageLoader.loadCountryIcon(RankListFragment.this, topThree.get(0).description, country1Flag);
                ImageLoader.loadCountryIcon(RankListFragment.this, topThree.get(1).description, country2Flag);
                ImageLoader.loadCountryIcon(RankListFragment.this, topThree.get(2).description, country3Flag);
                break;
            }
            case 2: {
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);

                name1.setText(topThree.get(0).name);
                name2.setText(topThree.get(1).name);

                TextViewUtils.appendAndSetText(e_2.a("+"), topThree.get(0).capacity, "", starNum1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topThree.get(1).capacity, "", starNum2);

                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);

                ImageLoader.loadCountryIcon(RankListFragment.this, topThree.get(0).description, country1Flag);
                ImageLoader.loadCountryIcon(RankListFragment.this, topThree.get(1).description, country2Flag);
                break;
            }
            case 1: {
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(topThree.get(0).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topThree.get(0).capacity, "", starNum1);
                starIcon1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(RankListFragment.this, topThree.get(0).description, country1Flag);
                break;
            }
        }
    }

    /**
     * The answer comes back through showBlacklist or onBlacklistError.
     */
    public final void requestRankList() {
        request.rows = page;
        presenter.loadBlacklist(request);
    }

    public final void resetAndRequest() {
        page = 1;
        requestRankList();
    }

    /**
     * Pull-to-refresh always restarts from page 1, and load-more is switched off, so this screen
     * never asks for a later page.
     */
    public final void setupRefreshLayout() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // 刷新就是重新加载
                resetAndRequest();
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void setupPageState() {
        pageStateView = binding.pageStateView;
        // The refresh layout becomes the content view that the page-state view shows or hides.
        pageStateView.attachContentView(binding.refreshLayout);
        pageStateView.setOnClickRefreshListener(this::reloadFromFirstPage);
    }

    /**
     * The two lists are created here, so dispatchData and bindTopThree rely on initViews having
     * run.
     */
    public final void setupRecyclerView() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankAdapter(this);

        /* Header 列表 */
        View headerView = createHeaderView();

        binding.rankList.setAdapter(adapter);
        adapter.k1(headerView);

        restList = new ArrayList<>();
        topThree = new ArrayList<>();
    }

    public final View createHeaderView() {
        // Inflated with no parent; the header is added to the adapter in setupRecyclerView.
        View view = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        avatar1 = view.findViewById(R.id.iv_avatar);
        name1 = view.findViewById(R.id.tv_name);
        starNum1 = view.findViewById(R.id.tv_StarNum);
        starIcon1 = view.findViewById(R.id.iv_star);
        country1Flag = view.findViewById(R.id.iv_country1);

        avatar2 = view.findViewById(R.id.iv_avatarNO2);
        name2 = view.findViewById(R.id.tv_nameNO2);
        starNum2 = view.findViewById(R.id.tv_starNumNO2);
        starIcon2 = view.findViewById(R.id.iv_starNO2);
        country2Flag = view.findViewById(R.id.iv_country2);

        avatar3 = view.findViewById(R.id.iv_avatarNO3);
        name3 = view.findViewById(R.id.tv_nameNO3);
        starNum3 = view.findViewById(R.id.tv_starNumNO3);
        starIcon3 = view.findViewById(R.id.iv_starNO3);
        country3Flag = view.findViewById(R.id.iv_country3);

        RelativeLayout rl1 = view.findViewById(R.id.rl_NO1);
        RelativeLayout rl2 = view.findViewById(R.id.rl_NO2);
        RelativeLayout rl3 = view.findViewById(R.id.rl_NO3);
        return view;
    }

    /**
     * Splits a response between header and list. On page 1 both lists are cleared first. With more
     * than 2 items the first three move into topThree; otherwise every item goes there. Whatever
     * remains is appended to restList. Example: A, B, C, D, E gives topThree A, B, C and restList
     * D, E; A, B gives topThree A, B and an empty restList. The caller's list is changed in place,
     * so it must be modifiable. A null list changes nothing.
     */
    public final void dispatchData(List<OrderSummary> data) {
        if (data == null) {
            return;
        }
        if (page == 1) {
            restList.clear();
            topThree.clear();
            if (data.size() > 2) { // 大于2个，需要提取前三
                for (int i = 0; i < 3; i++) {
                    // 不论是第几次提取，都从0索引开始
                    topThree.add(data.get(0));
                    // Removing index 0 shifts the next item down, which is why every pass reads
                    // index 0.
                    data.remove(0);
                }
            } else {
                topThree.addAll(data);
                data.clear();
            }
        }

        /*update views*/
        restList.addAll(data);
        // Called for every non-null response, including later pages, which only append to
        // restList.
        updateHeaderAndList();
    }
}
