/*
 * Shows a leaderboard in which the first three entries of the first page fill a three-slot header
 * and the rest go to the list adapter. initViews must run before initPresenter, because
 * setupPageState assigns pageStateView and setupRecycler creates the two lists that the first
 * request and later callbacks use. The presenter delivers each page to showMoments, which stops
 * any spinner, splits the data in handleData and redraws through updateViews and bindTopRankers;
 * failures go to showMomentFailure. Pull-to-refresh and the page-state retry both reset page to 1
 * and call requestRankList again.
 */
package com.milero.olim.android.base.base6.home.fragment;

import android.os.Bundle;
import android.support.v4.media.e_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import app.base.mvp.BasePresenterFragment;
import binding.RankListBinding;
import app.country.RankListAdapter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.userinfo.UserMomentContract;
import app.userinfo.UserMomentPresenter;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * 排行榜
 */
public class RankListFragment extends BasePresenterFragment<RankListBinding, UserMomentContract.UserMomentCallbacks> implements UserMomentContract.UserMomentView{
    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    /**
     * Page number copied into request.rows before each call; this class only ever sets it to 1 and
     * load-more is disabled, so every response replaces both lists.
     */
    public int page = 1;
    /**
     * Entries asked for per request, copied into request.cols once in initPresenter.
     */
    public final int pageSize = 50;
    public PageStateView pageStateView;

    public RankListAdapter adapter;
    public SizeInfo request;
    /**
     * At most three entries for the header slots; handleData refills it only when page is 1.
     */
    public List<OrderSummary> topRankers;
    /**
     * Entries after the top three, handed to the adapter in updateViews.
     */
    public List<OrderSummary> otherRankers;

    public ImageView avatarImage1;
    public TextView nameText1,starNumText1;
    public ImageView avatarImage2;
    public TextView nameText2,starNumText2;
    public ImageView avatarImage3;
    public TextView nameText3,starNumText3;
    public ImageView starIcon1,starIcon2,starIcon3,countryFlag1,countryFlag2,countryFlag3;

    @Override
    public void createViewBinding(@o0_2 LayoutInflater layoutInflater, @q0_2 ViewGroup container) {
        binding = RankListBinding.inflateWithParent(layoutInflater, container, false);
    }

    @Override
    public void initPresenter() {
        new UserMomentPresenter(this);//初始化p层
        request = new SizeInfo();
        request.cols = pageSize;//每页条数
        // pageStateView is assigned in setupPageState, so this relies on initViews having already
        // run.
        pageStateView.showLoading();
        requestFirstPage();//加载第一页
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        setupRecycler();
        setupRefresh();
        setupPageState();
    }

    @Override
    public void showMoments(List<OrderSummary> moments) {
        // Either spinner may be active depending on what started the request, so both are checked
        // and stopped before the data is applied.
        if (binding.refreshLayout.isLoadingMore()){
            binding.refreshLayout.finishLoadMore();
        }
        if (binding.refreshLayout.isRefreshing()){
            binding.refreshLayout.finishRefresh();
        }
        handleData(moments);
        // Checked after handleData; a null list makes handleData return early, so this decision
        // then uses the lists left from the previous response.
        if(otherRankers.size() == 0&& topRankers.size() == 0){
            pageStateView.showEmpty();
        }else {
            pageStateView.showContent();
        }
    }

    @Override
    public void showMomentFailure(int code, String msg) {
        // Only a failed first page replaces the content with the error view; the spinners are
        // stopped either way.
        if (page == 1) {
            pageStateView.showError();
        }
        if (binding.refreshLayout.isRefreshing()){
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoadingMore()){
            binding.refreshLayout.finishLoadMore();
        }
        // Reports the failure code and message through ChatRequestHelper under fixed tag strings.
        ChatRequestHelper.sendRequest("RankGoddessFragment","getMaleRankListFailed",1012,"code:"+code+", msg:"+msg);
    }

    /**
     * Bound to the page-state retry click; unlike pull-to-refresh it also shows the full-screen
     * loading state first.
     */
    private void reload(){
        pageStateView.showLoading();
        page = 1;
        requestRankList();
    }

    public final void updateViews() {
        bindTopRankers();
        adapter.t1(otherRankers);
    }

    public final void bindTopRankers() {
        // Each case fills slots 1 to n and clears the remaining slots through clearSlot, so going
        // from 3 entries to 1 clears slots 2 and 3; handleData never puts more than three entries
        // here.
        switch (topRankers.size()) {
            case 1:
                ImageLoader.loadImage(getActivity(), topRankers.get(0).detail, avatarImage1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameText1.setText(topRankers.get(0).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topRankers.get(0).capacity, "", starNumText1);
                starIcon1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryImage(this, topRankers.get(0).description, countryFlag1);
                clearSlot(avatarImage2, nameText2, starNumText2, starIcon2, countryFlag2);
                clearSlot(avatarImage3, nameText3, starNumText3, starIcon3, countryFlag3);
                break;

            case 2:
                ImageLoader.loadImage(getActivity(), topRankers.get(0).detail, avatarImage1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topRankers.get(1).detail, avatarImage2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameText1.setText(topRankers.get(0).name);
                nameText2.setText(topRankers.get(1).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topRankers.get(0).capacity, "", starNumText1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topRankers.get(1).capacity, "", starNumText2);
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryImage(this, topRankers.get(0).description, countryFlag1);
                ImageLoader.loadCountryImage(this, topRankers.get(1).description, countryFlag2);
                clearSlot(avatarImage3, nameText3, starNumText3, starIcon3, countryFlag3);
                break;

            case 3:
                ImageLoader.loadImage(getActivity(), topRankers.get(0).detail, avatarImage1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topRankers.get(1).detail, avatarImage2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topRankers.get(2).detail, avatarImage3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameText1.setText(topRankers.get(0).name);
                nameText2.setText(topRankers.get(1).name);
                nameText3.setText(topRankers.get(2).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topRankers.get(0).capacity, "", starNumText1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topRankers.get(1).capacity, "", starNumText2);
                TextViewUtils.appendAndSetText(e_2.a("+"), topRankers.get(2).capacity, "", starNumText3);
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryImage(this, topRankers.get(0).description, countryFlag1);
                ImageLoader.loadCountryImage(this, topRankers.get(1).description, countryFlag2);
                ImageLoader.loadCountryImage(this, topRankers.get(2).description, countryFlag3);
                break;
        }
    }

    /**
     * Resets one header slot: placeholder avatar, empty texts, star hidden with INVISIBLE so the
     * slot keeps its layout space, and flag image removed.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView star, ImageView flag) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        star.setVisibility(View.INVISIBLE);
        flag.setImageDrawable(null);
    }

    /**
     * rows carries the current page number, while cols already holds the page size set in
     * initPresenter.
     */
    public final void requestRankList() {
        request.rows = page;
        presenter.getRankList(request);
    }

    public final void requestFirstPage() {
        page = 1;
        requestRankList();
    }

    public final void setupRefresh() {
        // Pull-down always restarts from the first page, so the header and list are rebuilt from
        // scratch.
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {//下拉刷新
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                page = 1;
                requestRankList();
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(false);  //false为关闭上拉加载更多
    }

    public final void setupPageState() {
        pageStateView = binding.pageStateView;
        // Linking refreshLayout lets the state view switch between it and the loading, empty and
        // error states.
        pageStateView.bindContentView(binding.refreshLayout);
        pageStateView.setOnClickRefreshListener(this::reload);
    }

    public final void setupRecycler() {
        // The two ranker lists are created here, so handleData and showMoments depend on initViews
        // running before any data arrives.
        binding.rvRankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankListAdapter(this);
        View headerView = createHeaderView();
        binding.rvRankList.setAdapter(adapter);
        adapter.k1(headerView);
        otherRankers = new ArrayList<>();
        topRankers = new ArrayList<>();
    }

    public final View createHeaderView() {
        // Inflated without a parent because it becomes the adapter header; the slot views are
        // cached in fields for bindTopRankers.
        View view = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act,null,false);
        avatarImage1 = view.findViewById(R.id.iv_avatar);
        nameText1 = view.findViewById(R.id.tv_name);
        starNumText1 = view.findViewById(R.id.tv_StarNum);
        starIcon1 = view.findViewById(R.id.iv_star);
        countryFlag1 = view.findViewById(R.id.iv_country1);
        avatarImage2 = view.findViewById(R.id.iv_avatarNO2);
        nameText2 = view.findViewById(R.id.tv_nameNO2);
        starNumText2 = view.findViewById(R.id.tv_starNumNO2);
        starIcon2 = view.findViewById(R.id.iv_starNO2);
        countryFlag2 = view.findViewById(R.id.iv_country2);
        avatarImage3 = view.findViewById(R.id.iv_avatarNO3);
        nameText3 = view.findViewById(R.id.tv_nameNO3);
        starNumText3 = view.findViewById(R.id.tv_starNumNO3);
        starIcon3 = view.findViewById(R.id.iv_starNO3);
        countryFlag3 = view.findViewById(R.id.iv_country3);
        RelativeLayout rl_no1 = view.findViewById(R.id.rl_NO1);
        RelativeLayout rl_no2 = view.findViewById(R.id.rl_NO2);
        RelativeLayout rl_no3 = view.findViewById(R.id.rl_NO3);
        return view;
    }

    /**
     * Mutates the list it is given: on the first page the header entries are removed from newDatas
     * before the rest is copied.
     */
    public final void handleData(List<OrderSummary> newDatas) {
        if (newDatas == null){
            return;
        }
        if (page == 1) {
            otherRankers.clear();
            topRankers.clear();
            // Example: 50 entries move the first three into topRankers by removing index 0 three
            // times, leaving 47 for otherRankers; 2 entries both go to the header and the list
            // stays empty.
            if (newDatas.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    topRankers.add(newDatas.get(0));
                    newDatas.remove(0);
                }
            } else {
                topRankers.addAll(newDatas);
                newDatas.clear();
            }
        }
        // On pages after the first, which this class does not request, entries would be appended
        // instead of replacing the list.
        otherRankers.addAll(newDatas);
        updateViews();
    }
}
