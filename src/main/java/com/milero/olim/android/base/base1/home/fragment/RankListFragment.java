/*
 * Shows a ranked list whose first three entries fill a fixed header and whose remaining entries go
 * to a RecyclerView adapter. initViews must run before initData, because the header views, lists,
 * adapter and pageState it creates are used by initData's first request. Each request writes the
 * current page into the shared SizeInfo, whose cols stays at 50, and hands it to the presenter,
 * which answers through showBlacklist or showBlacklistError. handleData splits a first page into
 * topThree and rest, and updateRankList redraws the header and the list from those two lists.
 * Pull-to-refresh and the page state's retry both restart from page 1, and load-more is switched
 * off.
 */
package com.milero.olim.android.base.base1.home.fragment;

import android.os.Bundle;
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
import app.personal.adapter.RankUserAdapter;
import app.presenter5.BlacklistContract;
import app.presenter5.BlacklistPresenter;

import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import g.o0_2;
import g.q0_2;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankListFragment extends BasePresenterFragment<RankListBinding2, BlacklistContract.Presenter> implements BlacklistContract.View2 {

    /**
     * 1-based page number copied into request.rows; handleData rebuilds the header and clears both
     * lists only when it is 1, and showBlacklistError shows the error page only then.
     */
    public int page = 1;
    public final int pageSize = 50;
    public RankUserAdapter adapter;
    /**
     * Entries below the top three, appended on every response and cleared only when a first page
     * arrives.
     */
    public List<OrderSummary> rest;
    /**
     * Holds at most three entries, because handleData moves either exactly three or all of a list
     * of two or fewer.
     */
    public List<OrderSummary> topThree;

    public ImageView avatarNo1,avatarNo2,avatarNo3;
    public ImageView starIcon1,starIcon2,starIcon3;
    public ImageView countryIcon1,countryIcon2,countryIcon3;
    public TextView starNum1,starNum2,starNum3;
    public TextView nameNo1,nameNo2,nameNo3;
    public PageStateView pageState;

    /**
     * Created once in initData and reused for every request; only rows changes between calls.
     */
    public SizeInfo request;


    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        new BlacklistPresenter(this);
        request = new SizeInfo();
        request.cols = pageSize;
        // Loading is shown here because resetAndRequest itself does not show it, unlike
        // reloadFromFirstPage.
        pageState.showLoading();
        resetAndRequest();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        setupRecyclerView();
        setupRefresh();
        setupPageState();
    }


    @Override
    public void showBlacklist(List<OrderSummary> orderSummaries) {
        // Each of the refresh layout's paired calls runs only when its matching check is true,
        // before the data is merged.
        if (binding.refreshLayout.Z0()) {
            binding.refreshLayout.V0();
        }
        if (binding.refreshLayout.Y0()) {
            binding.refreshLayout.S0();
        }
        handleData(orderSummaries);
        // Empty is shown only when both lists are empty, so a single header entry with no rest
        // still counts as content. A null response returns early from handleData and leaves the
        // lists from the previous response in place.
        if (rest.size() == 0 && topThree.size() == 0) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
    }

    @Override
    public void showBlacklistError(int code, String msg) {
        // A failure on a later page keeps the list already on screen instead of replacing it with
        // the error page.
        if (page == 1) {
            pageState.showError();
        }
        if (binding.refreshLayout.Y0()) {
            binding.refreshLayout.S0();
        }
        if (binding.refreshLayout.Z0()) {
            binding.refreshLayout.V0();
        }
        // For example, code 500 with msg "timeout" gives "code:500, msg:timeout", which is sent
        // with fixed tags and the number 1012.
        String  errorMSG="code:"+code+", msg:"+msg;
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getMaleRankListFailed", 1012, errorMSG);
    }

    // *************************************** 具体实现 ***************************************

    public final void updateRankList() {
        // The header is bound before rest is passed to the adapter's t1.
        bindTopThree();
        adapter.t1(rest);
    }

    /**
     * Only the first size slots are filled; slots above size are cleared.
     */
    public final void bindTopThree() {
        int size = topThree.size();
        // Clearing runs before the switch. With size 0 all three slots are cleared and no case
        // matches. With size 2 slot 3 is cleared and slots 1 and 2 are filled. handleData never
        // puts in more than three entries, so sizes 0 to 3 cover every case.
        if (size < 3) clearSlot(avatarNo3, nameNo3, starNum3, starIcon3, countryIcon3);
        if (size < 2) clearSlot(avatarNo2, nameNo2, starNum2, starIcon2, countryIcon2);
        if (size < 1) clearSlot(avatarNo1, nameNo1, starNum1, starIcon1, countryIcon1);
        switch (size) {
            case 1:
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(topThree.get(0).name);
                // Capacity is shown with a leading plus, so 120 becomes "+120".
                starNum1.setText("+" + topThree.get(0).capacity + "");
                starIcon1.setVisibility(View.VISIBLE);
                //国家标示
                ImageLoader.loadIcon(this, topThree.get(0).description, countryIcon1);
                break;
            case 2:
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(1).detail, avatarNo2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(topThree.get(0).name);
                nameNo2.setText(topThree.get(1).name);
                starNum1.setText("+" + topThree.get(0).capacity + "");
                starNum2.setText("+" + topThree.get(1).capacity + "");
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                ImageLoader.loadIcon(this, topThree.get(0).description, countryIcon1);
                ImageLoader.loadIcon(this, topThree.get(1).description, countryIcon2);
                break;
            case 3:
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(1).detail, avatarNo2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(2).detail, avatarNo3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(topThree.get(0).name);
                nameNo2.setText(topThree.get(1).name);
                nameNo3.setText(topThree.get(2).name);
                starNum1.setText("+" + topThree.get(0).capacity + "");
                starNum2.setText("+" + topThree.get(1).capacity + "");
                starNum3.setText("+" + topThree.get(2).capacity + "");
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                ImageLoader.loadIcon(this, topThree.get(0).description, countryIcon1);
                ImageLoader.loadIcon(this, topThree.get(1).description, countryIcon2);
                ImageLoader.loadIcon(this, topThree.get(2).description, countryIcon3);
                break;
        }
    }

    /**
     * Resets one podium slot. The star icon is made INVISIBLE, so it keeps its space, and each
     * fill case sets it VISIBLE again.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView country) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        country.setImageDrawable(null);
    }

    /**
     * Retry path from the page state view; it shows loading, while the pull-to-refresh listener
     * only resets page before requesting.
     */
    private void reloadFromFirstPage() {
        pageState.showLoading();
        page = 1;
        requestRankList();
    }

    public final void requestRankList() {
        // Copying page into rows on every call keeps the shared request in step with the current
        // page.
        request.rows = page;
        presenter.loadList(request);
    }

    public final void resetAndRequest() {
        page = 1;
        requestRankList();
    }

    // ================================= 各种初始化 =================================

    public final void setupRefresh() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                page = 1;
                requestRankList();
            }
        });
        // With load-more off, only refresh, retry and initData start a request.
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }


    public final void setupPageState() {
        pageState = this.binding.pageStateView;
        this.pageState.attachContentView(binding.refreshLayout);
        pageState.setOnClickRefreshListener(this::reloadFromFirstPage);
    }

    /************** 初始化inflate好的排行榜top3 ************** */
    public final void setupRecyclerView() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankUserAdapter(this);
        // The header is inflated before the adapter is set and handed to k1 afterwards. The lists
        // are created last, and initData and bindTopThree rely on them existing.
        View topThreeView = inflateHeaderView();
        binding.rankList.setAdapter(adapter);
        adapter.k1(topThreeView);
        rest = new ArrayList<>();
        topThree = new ArrayList<>();
    }

    public final View inflateHeaderView() {
        // Inflated with a null parent so that the adapter can attach it later; without a parent,
        // the root's layout_ attributes are not applied.
        View view = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        avatarNo1 = view.findViewById(R.id.iv_avatar);
        nameNo1 = view.findViewById(R.id.tv_name);
        starNum1 = view.findViewById(R.id.tv_StarNum);
        starIcon1 = view.findViewById(R.id.iv_star);
        countryIcon1 = view.findViewById(R.id.iv_country1);
        avatarNo2 = view.findViewById(R.id.iv_avatarNO2);
        nameNo2 = view.findViewById(R.id.tv_nameNO2);
        starNum2 = view.findViewById(R.id.tv_starNumNO2);
        starIcon2 = view.findViewById(R.id.iv_starNO2);
        countryIcon2 = view.findViewById(R.id.iv_country2);
        avatarNo3 = view.findViewById(R.id.iv_avatarNO3);
        nameNo3 = view.findViewById(R.id.tv_nameNO3);
        starNum3 = view.findViewById(R.id.tv_starNumNO3);
        starIcon3 = view.findViewById(R.id.iv_starNO3);
        countryIcon3 = view.findViewById(R.id.iv_country3);
        RelativeLayout rlNumber1 = view.findViewById(R.id.rl_NO1);
        RelativeLayout rlNumber2 = view.findViewById(R.id.rl_NO2);
        RelativeLayout rlNumber3 = view.findViewById(R.id.rl_NO3);
        return view;
    }

    /**
     * Removes items from the list it is given. For example, a first page of 10 entries puts
     * entries 0 to 2 into topThree and the other 7 into rest. A first page of 2 puts both into
     * topThree and leaves rest empty.
     */
    public final void handleData(List<OrderSummary> summaries) {
        if (summaries == null) {
            return;
        }
        // On later pages nothing is moved to the header, and every entry is appended to rest.
        if (page == 1) {
            rest.clear();
            topThree.clear();
            if (summaries.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    topThree.add(summaries.get(0));
                    // get(0) followed by remove(0) shifts the next entry to index 0. The loop
                    // needs at least three entries, which the size check above guarantees.
                    summaries.remove(0);
                }
            } else {
                topThree.addAll(summaries);
                summaries.clear();
            }
        }
        rest.addAll(summaries);
        updateRankList();
    }
}
