/*
 * Shows a ranked list in which the first three entries of a result fill a fixed header, and every
 * later entry goes to a RecyclerView adapter. Each header slot shows an avatar, a name, a
 * "+"-prefixed count, a star and a flag. initViews builds the header, the two lists, the refresh
 * listener and the page-state view. initData then prepares a SizeInfo with cols 50 and requests
 * page 1 through the presenter. Results reach showFollowList, which splits them in appendData and
 * redraws header and list, while failures reach showFollowError; pull-to-refresh and the retry
 * button both reset page to 1.
 */
package com.milero.olim.android.base.base2.home.fragment;

import android.os.Bundle;
import android.support.v4.media.e_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.binding.RankListBinding2;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import rank.RankAdapter;
import app.profile3.FollowListContract;
import app.profile3.FollowListPresenter;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class GoddessRankFragment extends BasePresenterFragment<RankListBinding2, FollowListContract.Presenter> implements FollowListContract.View2 {
    public RankAdapter adapter;
    /**
     * One-based page number that requestData copies into request.rows. Every request path in this
     * class sets it to 1 first, so appendData always takes its first-page branch.
     */
    public int page = 1;

    public ImageView avatar1;
    public TextView name1;
    public TextView starNum1;
    public ImageView star1;
    public ImageView countryFlag1;

    public ImageView avatar2;
    public TextView name2;
    public TextView starNum2;
    public ImageView star2;
    public ImageView countryFlag2;

    public ImageView avatar3;
    public TextView name3;
    public TextView starNum3;
    public ImageView star3;
    public ImageView countryFlag3;

    public PageStateView pageStateView;
    /**
     * The same object is reused for every request. cols is set to pageSize once in initData, and
     * only rows changes afterwards.
     */
    public SizeInfo request;
    public final int pageSize = 50;
    /**
     * topList holds at most three entries for the header and restList holds the remainder. Both
     * are created in setupRecyclerView, so appendData must not run before initViews.
     */
    public List<OrderSummary> topList, restList;

    @Override
    public void showFollowError(int code, String msg) {
        if (page == 1) {
            pageStateView.showError();
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }

        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getMaleRankListFailed", 1012, "code:" + code + ", msg:" + msg);
    }

    @Override
    public void createViewBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void showFollowList(List<OrderSummary> followed) {
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        appendData(followed);
        if (restList.size() == 0 && topList.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
        }
    }

    @Override
    public void initData() {
        new FollowListPresenter(this);
        request = new SizeInfo();
        request.cols = pageSize;
        // pageStateView is assigned in setupStateView, so initViews must have run before this line
        // or the field is still null.
        pageStateView.showLoading();
        resetAndRequest();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View root) {
        setupRecyclerView();
        setupRefresh();
        setupStateView();
    }

    /**
     * The header is redrawn first, then restList is passed to the adapter through t1.
     */
    public final void refreshAdapter() {
        bindTopRanks();
        adapter.t1(restList);
    }

    /**
     * Each case fills the first N slots and clears the others, so names from a longer earlier
     * result do not linger. For example, going from three entries to one runs case 1, which clears
     * slots 2 and 3. appendData never puts more than three entries in topList, so no other size
     * reaches this switch.
     */
    public final void bindTopRanks() {
        switch (topList.size()) {
            case 3:
                ImageLoader.loadImage(getActivity(), topList.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topList.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topList.get(2).detail, avatar3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(topList.get(0).name);
                name2.setText(topList.get(1).name);
                name3.setText(topList.get(2).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topList.get(0).capacity, "", starNum1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topList.get(1).capacity, "", starNum2);
                TextViewUtils.appendAndSetText(e_2.a("+"), topList.get(2).capacity, "", starNum3);
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, topList.get(0).description, countryFlag1);
                ImageLoader.loadCountryFlag(this, topList.get(1).description, countryFlag2);
                ImageLoader.loadCountryFlag(this, topList.get(2).description, countryFlag3);
                break;
            case 2:
                ImageLoader.loadImage(getActivity(), topList.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topList.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(topList.get(0).name);
                name2.setText(topList.get(1).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topList.get(0).capacity, "", starNum1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topList.get(1).capacity, "", starNum2);
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, topList.get(0).description, countryFlag1);
                ImageLoader.loadCountryFlag(this, topList.get(1).description, countryFlag2);
                clearSlot(avatar3, name3, starNum3, star3, countryFlag3);
                break;
            case 1:
                ImageLoader.loadImage(getActivity(), topList.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(topList.get(0).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topList.get(0).capacity, "", starNum1);
                star1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, topList.get(0).description, countryFlag1);
                clearSlot(avatar2, name2, starNum2, star2, countryFlag2);
                clearSlot(avatar3, name3, starNum3, star3, countryFlag3);
                break;
            case 0:
                clearSlot(avatar1, name1, starNum1, star1, countryFlag1);
                clearSlot(avatar2, name2, starNum2, star2, countryFlag2);
                clearSlot(avatar3, name3, starNum3, star3, countryFlag3);
                break;
        }
    }

    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView star, ImageView countryFlag) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        // INVISIBLE rather than GONE keeps the star's space, so the header layout does not shift
        // when a slot is empty.
        star.setVisibility(View.INVISIBLE);
        countryFlag.setImageDrawable(null);
    }

    public final void requestData() {
        // rows carries the page number, and the same request object is changed and sent again on
        // each call.
        request.rows = page;
        presenter.loadFollowList(request);
    }

    public final void resetAndRequest() {
        page = 1;
        requestData();
    }

    public final void setupRefresh() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                requestData();
            }
        });
        // With load-more disabled, only pull-to-refresh and the retry button trigger requests, and
        // both reset page to 1.
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void setupStateView() {
        pageStateView = binding.pageStateView;
        pageStateView.bindContentView(binding.refreshLayout);
        // Retry goes through refresh, which also switches to the loading state. The
        // pull-to-refresh listener above only resets page and requests.
        pageStateView.setOnClickRefreshListener(this::refresh);
    }

    private void refresh() {
        pageStateView.showLoading();
        page = 1;
        requestData();
    }

    public final void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankAdapter(this);
        // The header is built before setAdapter and attached through k1 afterwards.
        // createHeaderView also assigns all fifteen slot fields that bindTopRanks writes to.
        View view = createHeaderView();
        binding.recyclerView.setAdapter(adapter);
        adapter.k1(view);
        restList = new ArrayList<>();
        topList = new ArrayList<>();
    }

    public final View createHeaderView(){
        // Inflated with a null parent, so the root's XML layout params are not applied at
        // inflation time.
        View headerView = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        avatar1 = headerView.findViewById(R.id.iv_avatar);
        name1 = headerView.findViewById(R.id.tv_name);
        starNum1 = headerView.findViewById(R.id.tv_StarNum);
        star1 = headerView.findViewById(R.id.iv_star);
        countryFlag1 = headerView.findViewById(R.id.iv_country1);

        avatar2 = headerView.findViewById(R.id.iv_avatarNO2);
        name2 = headerView.findViewById(R.id.tv_nameNO2);
        starNum2 = headerView.findViewById(R.id.tv_starNumNO2);
        star2 = headerView.findViewById(R.id.iv_starNO2);
        countryFlag2 = headerView.findViewById(R.id.iv_country2);

        avatar3 = headerView.findViewById(R.id.iv_avatarNO3);
        name3 = headerView.findViewById(R.id.tv_nameNO3);
        starNum3 = headerView.findViewById(R.id.tv_starNumNO3);
        star3 = headerView.findViewById(R.id.iv_starNO3);
        countryFlag3 = headerView.findViewById(R.id.iv_country3);

        RelativeLayout RL_NO1 = headerView.findViewById(R.id.rl_NO1);
        RelativeLayout RL_NO2 = headerView.findViewById(R.id.rl_NO2);
        RelativeLayout RL_NO3 = headerView.findViewById(R.id.rl_NO3);
        return headerView;
    }

    public final void appendData(List<OrderSummary> data) {
        // A null result leaves both lists, and everything on screen, as they were.
        if (data == null) return;
        // On the first page the first three entries go to the header, the rest to the list
        if (page == 1) {
            restList.clear();
            topList.clear();
            // Removing index 0 three times takes the top three in order and shrinks the caller's
            // list in place, so the addAll below sees only the remainder. For example, 5 entries
            // give topList [a,b,c] and restList [d,e], while 2 entries all go to the header and
            // restList stays empty.
            if (data.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    topList.add(data.get(0));
                    data.remove(0);
                }
            } else {
                topList.addAll(data);
                data.clear();
            }
        }
        restList.addAll(data);
        // The header is rebound from topList on every call, even when only restList changed.
        refreshAdapter();
    }

    public static GoddessRankFragment newInstance(){
        return new GoddessRankFragment();
    }
}
