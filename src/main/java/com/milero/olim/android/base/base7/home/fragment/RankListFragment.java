/*
 * Shows a ranking screen: a header with three podium slots for the first three entries and a
 * RecyclerView for the rest. initViews builds the list, header, pull-to-refresh and page-state
 * view, and initPresenter builds the shared request and loads page 1, so the views and lists must
 * exist before that load. requestData writes the current page into the request and asks the
 * presenter for the rank list. Results come back through showLabels, which stops any running
 * indicator, splits the entries with appendData and redraws through refreshList. Failures come
 * back through showError.
 */
package com.milero.olim.android.base.base7.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.olim.android.R;
import com.milero.olim.android.chat.EventReporter;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import app.binding.RankListBinding2;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model3.OrderSummary;

import app.base.mvp.BasePresenterFragment;

import app.model2.SizeInfo;

import personal.RankListFragmentAdapter;

import app.social2.GroupContract;
import app.social2.GroupPresenterImpl;

public class RankListFragment extends BasePresenterFragment<RankListBinding2, GroupContract.GroupPresenter> implements GroupContract.GroupView {

    public PageStateView pageStateView;
    public RankListFragmentAdapter adapter;
    public ImageView avatar1;
    public TextView name1;
    public TextView starNum1;
    public ImageView starIcon1;
    public ImageView countryIcon1;
    public ImageView avatar2;
    public TextView name2;
    public TextView starNum2;
    public ImageView starIcon2;
    public ImageView countryIcon2;
    public ImageView avatar3;
    public TextView name3;
    public TextView starNum3;
    public ImageView starIcon3;
    public ImageView countryIcon3;
    /**
     * 1-based page number copied into request.rows before each load; shown code only ever sets it
     * to 1, and load-more is switched off.
     */
    public int page = 1;
    /**
     * Entry count asked per page, written once into request.cols.
     */
    public final int pageSize = 50;
    /**
     * Entries after the first three on page 1, plus all entries from later pages; this is the list
     * handed to the adapter.
     */
    public List<OrderSummary> remainingList;
    /**
     * One request object is reused for every load; only rows changes between calls.
     */
    public SizeInfo request;
    /**
     * At most three entries, filled only on page 1, drawn into the header slots.
     */
    public List<OrderSummary> topThree;

    /**
     * Retry action of the page-state view: shows the loading state again and restarts from page 1.
     */
    private void reload() {
        pageStateView.showLoading();
        page = 1;
        requestData();
    }

    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    @Override
    public void showError(int code, String message) {
        // Only a failed first page swaps the screen for the error view; a failed later page would
        // leave the rows already shown in place.
        if (page == 1) {
            pageStateView.showError();
        }
        // Both indicators are finished so a failed pull or load-more does not keep spinning.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        EventReporter.sendRequest("RankGoddessFragment", "getMaleRankListFailed", 1012, "code:" + code + ", msg:" + message);
    }

    @Override
    public void initPresenter() {
        new GroupPresenterImpl(this);
        // The request must exist before resetAndLoad, because requestData writes rows into it.
        request = new SizeInfo();
        request.cols = pageSize;
        pageStateView.showLoading();
        resetAndLoad();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View mContentView) {
        setupRecyclerView();
        setupRefresh();
        setupPageState();
    }

    @Override
    public void createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void showLabels(List<OrderSummary> contents) {

        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }

        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }

        // A null list returns early from appendData, so the empty/content choice below is then
        // made from the previous lists.
        appendData(contents);

        // Empty only when both lists are empty, e.g. page 1 returning zero entries clears both
        // lists and shows the empty view.
        if (remainingList.size() == 0 && topThree.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
        }
    }

    /**
     * Header is redrawn first, then the adapter receives remainingList.
     */
    public final void refreshList() {
        fillTopThree();
        adapter.t1(remainingList);
    }

    public final void fillTopThree() {
        // Slots beyond the current entry count are emptied so an earlier load does not linger.
        if (topThree.size() < 3) {
            clearSlot(avatar3, name3, starNum3, starIcon3, countryIcon3);
        }
        if (topThree.size() < 2) {
            clearSlot(avatar2, name2, starNum2, starIcon2, countryIcon2);
        }
        if (topThree.size() < 1) {
            clearSlot(avatar1, name1, starNum1, starIcon1, countryIcon1);
        }
        // Only counts 0 to 3 occur because appendData adds at most three entries to topThree;
        // default falls through to case 0 and draws nothing. Example: two entries clear slot 3
        // above, then case 2 fills slots 1 and 2.
        switch (topThree.size()) {
            default:
            case 0:
                break;
            case 1:
                ImageLoader.load(getActivity(),topThree.get(0).detail,avatar1,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                name1.setText(topThree.get(0).name);
                // Score is shown with a leading plus, e.g. capacity 120 becomes "+120".
                starNum1.setText("+" + topThree.get(0).capacity + "");
                starIcon1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountry(this, topThree.get(0).description, countryIcon1);
                break;
            case 2:
                ImageLoader.load(getActivity(),topThree.get(0).detail,avatar1,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(),topThree.get(1).detail,avatar2,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                name1.setText(topThree.get(0).name);
                name2.setText(topThree.get(1).name);
                starNum1.setText("+" + topThree.get(0).capacity + "");
                starNum2.setText("+" + topThree.get(1).capacity + "");
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountry(this, topThree.get(0).description, countryIcon1);
                ImageLoader.loadCountry(this, topThree.get(1).description, countryIcon2);
                break;
            case 3:
                ImageLoader.load(getActivity(),topThree.get(0).detail,avatar1,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(),topThree.get(1).detail,avatar2,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(),topThree.get(2).detail,avatar3,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
                name1.setText(topThree.get(0).name);
                name2.setText(topThree.get(1).name);
                name3.setText(topThree.get(2).name);
                starNum1.setText("+" + topThree.get(0).capacity + "");
                starNum2.setText("+" + topThree.get(1).capacity + "");
                starNum3.setText("+" + topThree.get(2).capacity + "");
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                ImageLoader.loadCountry(this, topThree.get(0).description, countryIcon1);
                ImageLoader.loadCountry(this, topThree.get(1).description, countryIcon2);
                ImageLoader.loadCountry(this, topThree.get(2).description, countryIcon3);
                break;
        }

    }

    /**
     * Resets one podium slot to its placeholder avatar, blank texts and no flag; the star is made
     * INVISIBLE so the slot keeps its layout size.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView countryIcon) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        countryIcon.setImageDrawable(null);
    }

    public final void requestData() {
        // The page goes into rows on every call, so changing page before calling is enough to pick
        // the page.
        request.rows = page;
        presenter.getRankList(request);
    }

    public final void resetAndLoad() {
        page = 1;
        requestData();
    }

    public final void setupRefresh() {
        // Pull-to-refresh always starts over from page 1, and the result replaces both lists in
        // appendData.
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                requestData();
            }
        });
        // 关闭加载更多
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void setupPageState() {
        pageStateView = binding.pageStateView;
        // The refresh layout is the content that loading, error and empty states replace.
        pageStateView.bindContentView(binding.refreshLayout);
        pageStateView.setOnClickRefreshListener(() -> reload());
    }

    /**
     * Also creates remainingList and topThree, so appendData and fillTopThree depend on this
     * running before any data arrives.
     */
    public final void setupRecyclerView() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankListFragmentAdapter(this);

        View headerView = createHeaderView();

        // 绑定 adapter
        binding.rankList.setAdapter(adapter);
        adapter.k1(headerView);
        remainingList = new ArrayList<>();
        topThree = new ArrayList<>();
    }

    public final View createHeaderView() {
        // Inflated without a parent; the fifteen slot views are looked up here and kept in fields
        // for fillTopThree and clearSlot.
        View headerView = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        avatar1 = headerView.findViewById(R.id.iv_avatar);
        name1 = headerView.findViewById(R.id.tv_name);
        starNum1 = headerView.findViewById(R.id.tv_StarNum);
        starIcon1 = headerView.findViewById(R.id.iv_star);
        countryIcon1 = headerView.findViewById(R.id.iv_country1);
        avatar2 = headerView.findViewById(R.id.iv_avatarNO2);
        name2 = headerView.findViewById(R.id.tv_nameNO2);
        starNum2 = headerView.findViewById(R.id.tv_starNumNO2);
        starIcon2 = headerView.findViewById(R.id.iv_starNO2);
        countryIcon2 = headerView.findViewById(R.id.iv_country2);
        avatar3 = headerView.findViewById(R.id.iv_avatarNO3);
        name3 = headerView.findViewById(R.id.tv_nameNO3);
        starNum3 = headerView.findViewById(R.id.tv_starNumNO3);
        starIcon3 = headerView.findViewById(R.id.iv_starNO3);
        countryIcon3 = headerView.findViewById(R.id.iv_country3);

        RelativeLayout rl1 = headerView.findViewById(R.id.rl_NO1);
        RelativeLayout rl2 = headerView.findViewById(R.id.rl_NO2);
        RelativeLayout rl3 = headerView.findViewById(R.id.rl_NO3);
        return headerView;
    }

    /**
     * Mutates the list it receives. On page 1 both lists are cleared; with more than two entries
     * index 0 is removed three times, each removal shifting the rest forward, so entries 0, 1 and
     * 2 go to topThree. Example: 50 entries give 3 in topThree and 47 in remainingList; 2 entries
     * all go to topThree and nothing is left for the list.
     */
    public final void appendData(List<OrderSummary> data) {
        if (data == null) return;

        if (page == 1) {
            remainingList.clear();
            topThree.clear();
            if (data.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    topThree.add(data.get(0));
                    data.remove(0);
                }
            } else {
                topThree.addAll(data);
                data.clear();
            }
        }

        remainingList.addAll(data);
        refreshList();
    }
}
