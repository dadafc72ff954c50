/*
 * Shows a ranking list with a three-slot header for the first three entries and a scrolling list
 * for the rest. initView wires the list, the pull-to-refresh layout and the page-state view, then
 * initData builds the SizeInfo request and asks the presenter for page 1. The presenter answers
 * through onRankListLoaded or onRankListFailed. A successful load splits the entries between
 * topThree and others, fills the header slots and hands others to the adapter. Every load path
 * shown sets page to 1 and load-more is switched off, so each response replaces both lists.
 */
package com.milero.olim.android.base.base3.home.fragment;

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

import app.list.adapter.RankListAdapter;
import app.model3.OrderSummary;
import app.binding.RankListBinding2;
import app.contact.BlacklistContract;
import app.contact.BlacklistPresenter;
import app.base.mvp.BasePresenterFragment;
import app.model2.SizeInfo;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import format.MessageFormatter;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class RankListFragment extends BasePresenterFragment<RankListBinding2, BlacklistContract.BlacklistPresenterApi> implements BlacklistContract.BlacklistView {


    public RankListAdapter adapter;
    public PageStateView pageStateView;

    /**
     * Page number sent as request.rows; appendRankData only clears and re-splits the lists when it
     * is 1.
     */
    public int page = 1;
    /**
     * Number of entries asked for per request, copied into request.cols in initData.
     */
    public final int pageSize = 50;

    /**
     * Shared request object: cols is set once in initData and rows is overwritten with page before
     * each call.
     */
    public SizeInfo request;
    /**
     * Entries after the top three; this same list instance is given to the adapter in
     * refreshRankViews.
     */
    public List<OrderSummary> others;
    /**
     * At most three entries for the header slots, filled only on page 1 right after being cleared.
     */
    public List<OrderSummary> topThree;
    /**
     * Header slot views, assigned by inflateHeader; bindTopThree and clearSlot write into them, so
     * they must be set before any data arrives.
     */
    public ImageView firstAvatar;
    public TextView firstName;
    public TextView firstStarNum;
    public ImageView firstStarIcon;

    public ImageView firstCountryFlag;
    public ImageView secondAvatar;
    public TextView secondName;
    public TextView secondStarNum;
    public ImageView secondStarIcon;
    public ImageView secondCountryFlag;
    public ImageView thirdAvatar;
    public TextView thirdName;
    public TextView thirdStarNum;
    public ImageView thirdStarIcon;
    public ImageView thirdCountryFlag;

    public RankListFragment() {
    }

    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        // Need to create the Presenter
        new BlacklistPresenter(this);
        // The presenter created above is not kept here; requestRankList calls through the
        // inherited presenter field. pageStateView is only assigned in setupPageState, so initView
        // must have run before this method.
        request = new SizeInfo();
        request.cols = pageSize;
        // The loading state stays until onRankListLoaded or onRankListFailed swaps it for content,
        // empty or error.
        pageStateView.showLoading();

        loadFirstPage();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        setupRecyclerView();
        setupRefresh();
        setupPageState();
    }

    public final void setupPageState() {
        pageStateView = binding.pageStateView;
        // The refresh layout becomes the content view that the page-state view shows or hides in
        // place of its loading, empty and error states.
        pageStateView.attachContentView(binding.refreshLayout);
        // Retry goes through reloadFirstPage, which shows the loading state again, unlike
        // pull-to-refresh.
        pageStateView.setOnClickRefreshListener(() -> {
            // 重试
            reloadFirstPage();
        });
    }

    public final void setupRefresh() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloLayout) {
                // 下拉刷新
                page = 1;

                // Refresh keeps the current content on screen instead of the loading view;
                // onRankListLoaded or onRankListFailed stops the spinner.
                requestRankList();

            }

        });
        // With load-more off, new data only arrives through refresh, retry or the first load, and
        // each of these requests page 1.
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void setupRecyclerView() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankListAdapter(this);
        // inflateHeader assigns the slot fields that bindTopThree later writes to; the header is
        // then attached through the adapter so it scrolls with the list.
        View headerView = inflateHeader();
        binding.rankList.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        // Both lists are created here, before initData sends the first request, so appendRankData
        // and the empty check in onRankListLoaded find them non-null.
        others = new ArrayList<>();
        topThree = new ArrayList<>();
    }

    public final View inflateHeader() {
        // Inflated without a parent; addHeaderView in setupRecyclerView attaches it.
        View headerView = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        RelativeLayout rlNO1 = (RelativeLayout) headerView.findViewById(R.id.rl_NO1);
        firstAvatar   = (ImageView) headerView.findViewById(R.id.iv_avatar);
        firstName     = (TextView) headerView.findViewById(R.id.tv_name);
        firstStarNum  = (TextView) headerView.findViewById(R.id.tv_StarNum);
        firstStarIcon = (ImageView) headerView.findViewById(R.id.iv_star);
        firstCountryFlag = (ImageView) headerView.findViewById(R.id.iv_country1);
        // 第二名
        RelativeLayout rlNO2 = (RelativeLayout) headerView.findViewById(R.id.rl_NO2);
        secondAvatar = (ImageView) headerView.findViewById(R.id.iv_avatarNO2);
        secondName = (TextView) headerView.findViewById(R.id.tv_nameNO2);
        secondStarNum = (TextView) headerView.findViewById(R.id.tv_starNumNO2);
        secondStarIcon = (ImageView) headerView.findViewById(R.id.iv_starNO2);
        secondCountryFlag = (ImageView) headerView.findViewById(R.id.iv_country2);
        // 季军
        RelativeLayout rlNO3 = (RelativeLayout) headerView.findViewById(R.id.rl_NO3);
        thirdAvatar = (ImageView) headerView.findViewById(R.id.iv_avatarNO3);
        thirdName = (TextView) headerView.findViewById(R.id.tv_nameNO3);
        thirdStarNum = (TextView) headerView.findViewById(R.id.tv_starNumNO3);
        thirdStarIcon = (ImageView) headerView.findViewById(R.id.iv_starNO3);
        thirdCountryFlag = (ImageView) headerView.findViewById(R.id.iv_country3);
        return headerView;
    }

    @Override
    public void onRankListLoaded(List<OrderSummary> rankList) {
        // Both indicators are stopped before the data is applied, so the spinner ends whichever
        // path started the request.
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        // 下拉界面复位
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        // A null list changes nothing, so the empty-or-content choice below then rests on the
        // lists kept from the previous load.
        appendRankData(rankList);
        // The empty state is shown only when both lists are empty, e.g. a page-1 response with no
        // entries; a single header entry already counts as content.
        if(others.size() == 0  && topThree.size() == 0 ) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
        }
    }

    public final void appendRankData(List<OrderSummary> rankList) {
        // Null input returns early, leaving both lists and the header as they were.
        if (rankList == null) return;
        // On page 1 the previous result is dropped and the head of the new list goes to the
        // header.
        if (page == 1)  {
            others.clear();
            topThree.clear();

            // With more than two entries the first three move from rankList into topThree,
            // otherwise all of them do. Worked: 5 entries give topThree ranks 1 to 3 and others
            // ranks 4 and 5; 2 entries both go to topThree and leave others empty. The caller's
            // list is shortened in place.
            if (rankList.size() > 2 ) {
                for (int i = 0; i < 3; i ++) {
                    // Taking index 0 and then removing it keeps the order, since each removal
                    // shifts the next entry to index 0.
                    topThree.add(rankList.get(0));
                    rankList.remove(0);
                }
            }else {
                topThree.addAll(rankList);
                rankList.clear();
            }
        }
        // Whatever remains after the split goes below the header; on any page other than 1 every
        // entry is appended here and topThree is left alone.
        others.addAll(rankList);
        refreshRankViews();
    }

    public final void refreshRankViews() {
        bindTopThree();
        // others itself is passed, so the adapter and this fragment share one list.
        adapter.setNewData(others);
    }

    public final void bindTopThree() {
        // Binds as many header slots as there are entries, 1 to 3, and clears the slots that have
        // no entry. detail loads the avatar, description loads the flag, and the star number is
        // shown as "+" followed by capacity.
        if (topThree.size() < 3) clearSlot(thirdAvatar, thirdName, thirdStarNum, thirdStarIcon, thirdCountryFlag);
        if (topThree.size() < 2) clearSlot(secondAvatar, secondName, secondStarNum, secondStarIcon, secondCountryFlag);
        if (topThree.size() < 1) clearSlot(firstAvatar, firstName, firstStarNum, firstStarIcon, firstCountryFlag);
        // topThree holds 0 to 3 entries; with 0 no case matches and only the clears above run.
        // Each case fills slots in rank order, index 0 into the first slot.
        switch (topThree.size()){

            case 1:
                ImageLoader.loadAvatar(getActivity(), topThree.get(0).detail, firstAvatar,R.mipmap.rank_portrait_placeholder,
                        R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"),topThree.get(0).capacity,"",firstStarNum);
                firstStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this,topThree.get(0).description,firstCountryFlag);

                break;
            case 2:
                ImageLoader.loadAvatar(getActivity(), topThree.get(0).detail, firstAvatar,R.mipmap.rank_portrait_placeholder,
                        R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadAvatar(getActivity(), topThree.get(1).detail, secondAvatar,R.mipmap.rank_portrait_placeholder,
                        R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                secondName.setText(topThree.get(1).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"),topThree.get(0).capacity,"",firstStarNum);
                TextViewUtils.appendAndSetText(new StringBuilder("+"),topThree.get(1).capacity,"",secondStarNum);
                firstStarIcon.setVisibility(View.VISIBLE);
                secondStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this,topThree.get(0).description,firstCountryFlag);
                ImageLoader.loadImage(this,topThree.get(1).description,secondCountryFlag);
                break;
            case 3:
                ImageLoader.loadAvatar(getActivity(), topThree.get(0).detail, firstAvatar,R.mipmap.rank_portrait_placeholder,
                        R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadAvatar(getActivity(), topThree.get(1).detail, secondAvatar,R.mipmap.rank_portrait_placeholder,
                        R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadAvatar(getActivity(), topThree.get(2).detail, thirdAvatar,R.mipmap.rank_portrait_placeholder,
                        R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                secondName.setText(topThree.get(1).name);
                thirdName.setText(topThree.get(2).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"),topThree.get(0).capacity,"",firstStarNum);
                TextViewUtils.appendAndSetText(new StringBuilder("+"),topThree.get(1).capacity,"",secondStarNum);
                TextViewUtils.appendAndSetText(new StringBuilder("+"),topThree.get(2).capacity,"",thirdStarNum);
                firstStarIcon.setVisibility(View.VISIBLE);
                secondStarIcon.setVisibility(View.VISIBLE);
                thirdStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this,topThree.get(0).description,firstCountryFlag);
                ImageLoader.loadImage(this,topThree.get(1).description,secondCountryFlag);
                ImageLoader.loadImage(this,topThree.get(2).description,thirdCountryFlag);
                break;


        }


    }

    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView flag) {
        // The star icon is made INVISIBLE rather than GONE, so the empty slot keeps its layout
        // space.
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        flag.setImageDrawable(null);
    }

    /*
     *  访问网络，获取排行榜
     * */
    public final void requestRankList() {
        // rows carries the page number and cols the page size, e.g. rows 1 and cols 50 for every
        // load from this class.
        request.rows = page;
        presenter.getRankList(request);
    }

    @Override
    public void onRankListFailed(int code, String msg) {
        // The error state is shown only for the first page; other pages keep whatever is already
        // on screen.
        if (page == 1) {
            pageStateView.showError();
        }
        // 下拉界面复位
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        // The code and message are formatted into one string and sent through ChatRequestHelper
        // together with fixed module, label and tag values.
        String logMsg = MessageFormatter.format("code:", code, ", msg:", msg).toString();
        String module = "RankGoddessFragment";
        String label = "getMaleRankListFailed";
        int tag = 1012;
        ChatRequestHelper.sendRequest(module, label, tag, logMsg);
    }


    // 重新加载数据
    private void reloadFirstPage() {
        // Unlike loadFirstPage, shows the loading state first; used by the retry action of the
        // page-state view.
        pageStateView.showLoading();
        page = 1;
        requestRankList();

    }

    /*
     *  获取排行榜第一页
     * */
    public final void loadFirstPage() {
        // Called from initData, which has already shown the loading state.
        page = 1;
        requestRankList();
    }

}
