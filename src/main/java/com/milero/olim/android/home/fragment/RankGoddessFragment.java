/*
 * Shows a ranking in which the first three entries fill a three-slot podium header and the rest
 * fill a vertical list below it. initView builds the adapter, header, refresh layout and
 * page-state view. initPresenter then builds the SizeInfo request and asks for page 1, and the
 * presenter answers through showUserList or showError. showUserList passes the items to
 * appendData, which on page 1 splits up to three into goddessList and the rest into allList, then
 * refreshList redraws the header and the list. Load-more is turned off and nothing in this class
 * raises page above 1, so every request starts the ranking over.
 */
package com.milero.olim.android.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.home2.StarRankAdapter;
import app.model3.OrderItem;
import app.binding.RankListBinding2;
import format.MessageFormatter;
import image.ImageLoader;
import app.model2.SizeInfo;
import app.base.mvp.BasePresenterFragment;
import app.profile.UserListContract;
import app.profile.UserListPresenterImpl;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, UserListContract.UserListPresenter>
        implements UserListContract.UserListView {

    /**
     * Shows allList beneath the header view built by createHeaderView.
     */
    public StarRankAdapter adapter;
    /**
     * Built once in initPresenter with cols set to 50. Only rows changes afterwards, when
     * requestRankList writes the page into it.
     */
    public SizeInfo request;//请求参数实体类
    /**
     * Rows below the podium, in reply order. handleItemClick reads from it by click position.
     */
    public List<OrderItem> allList;
    /**
     * Holds at most three entries, because appendData fills it only on page 1 and takes no more
     * than three. updateHeader and the podium click handlers read it.
     */
    public List<OrderItem> goddessList;//top3

    /**
     * Set to 1 before every request made in this class. appendData and showError treat 1 as a
     * fresh load.
     */
    public int page = 1;
    public final int pageSize = 50;

    //页面状态view
    public PageStateView pageState;

    /**
     * Found in createHeaderView. Slots 1 to 3 show goddessList positions 0 to 2.
     */
    public ImageView ivAvatarNo1, ivAvatarNo2, ivAvatarNo3;
    public TextView tvNameNo1, tvNameNo2, tvNameNo3;
    public TextView tvStarNumNo1, tvStarNumNo2, tvStarNumNo3;
    public ImageView ivStarNo1, ivStarNo2, ivStarNo3;
    public ImageView ivCountry1, ivCountry2, ivCountry3;

    public RankGoddessFragment() {
    }

    public static RankGoddessFragment newInstance() {
        return new RankGoddessFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RankListBinding2.inflate(inflater, container, false);
    }

    @Override
    public void initPresenter() {
        // The presenter is built with this view and is not stored here. pageState is used below,
        // so initView must already have run, because it assigns pageState in initPageState. The
        // first load shows the page-state loading view rather than the pull indicator.
        new UserListPresenterImpl(this);
        request = new SizeInfo();
        request.cols = 50;
        pageState.showLoading();
        loadFirstPage();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // initRecyclerView runs first because it creates the lists and header views that
        // updateHeader and appendData later need.
        initRecyclerView();
        initRefreshLayout();
        initPageState();
    }

    /**
     * 刷新列表
     */
    public final void refreshList() {
        // Redraws the header first, then the list, both from the lists that appendData has just
        // rebuilt.
        updateHeader();
        adapter.setList(allList);
    }

    /**
     * 更新头部数据
     */
    public final void updateHeader() {
        // Fills only as many podium slots as goddessList holds and clears the other slots.
        int size = goddessList.size();
        // For example, a size of 2 clears slot 3 here and case 2 fills slots 1 and 2. A size of 0
        // clears all three slots and matches no case.
        if (size < 3) RankListFragment.clearSlot(ivAvatarNo3, tvNameNo3, tvStarNumNo3, ivStarNo3, ivCountry3);
        if (size < 2) RankListFragment.clearSlot(ivAvatarNo2, tvNameNo2, tvStarNumNo2, ivStarNo2, ivCountry2);
        if (size < 1) RankListFragment.clearSlot(ivAvatarNo1, tvNameNo1, tvStarNumNo1, ivStarNo1, ivCountry1);
        switch (size) {
            case 3:
                ImageLoader.load(getActivity(), goddessList.get(0).detail, ivAvatarNo1,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(), goddessList.get(1).detail, ivAvatarNo2,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(), goddessList.get(2).detail, ivAvatarNo3,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                tvNameNo1.setText(goddessList.get(0).name);
                tvNameNo2.setText(goddessList.get(1).name);
                tvNameNo3.setText(goddessList.get(2).name);
                // Each star count is passed with a "+" StringBuilder prefix and an empty suffix.
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(0).count, "", tvStarNumNo1);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(1).count, "", tvStarNumNo2);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(2).count, "", tvStarNumNo3);
                ivStarNo1.setVisibility(View.VISIBLE);
                ivStarNo2.setVisibility(View.VISIBLE);
                ivStarNo3.setVisibility(View.VISIBLE);
                // Flags are loaded from each entry's description field.
                ImageLoader.loadCountryFlag(this, goddessList.get(0).description, ivCountry1);
                ImageLoader.loadCountryFlag(this, goddessList.get(1).description, ivCountry2);
                ImageLoader.loadCountryFlag(this, goddessList.get(2).description, ivCountry3);
                break;
            case 2:
                ImageLoader.load(getActivity(), goddessList.get(0).detail, ivAvatarNo1,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(), goddessList.get(1).detail, ivAvatarNo2,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                tvNameNo1.setText(goddessList.get(0).name);
                tvNameNo2.setText(goddessList.get(1).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(0).count, "", tvStarNumNo1);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(1).count, "", tvStarNumNo2);
                ivStarNo1.setVisibility(View.VISIBLE);
                ivStarNo2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, goddessList.get(0).description, ivCountry1);
                ImageLoader.loadCountryFlag(this, goddessList.get(1).description, ivCountry2);
                break;
            case 1:
                ImageLoader.load(getActivity(), goddessList.get(0).detail, ivAvatarNo1,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                tvNameNo1.setText(goddessList.get(0).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(0).count, "", tvStarNumNo1);
                ivStarNo1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, goddessList.get(0).description, ivCountry1);
                break;
        }
    }

    /**
     * 请求数据
     */
    public final void requestRankList() {
        // The page goes into request.rows, and the same SizeInfo object is reused for every
        // request.
        request.rows = page;
        presenter.loadUserList(request);
    }

    private void handleItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // position is used directly as an index into allList.
        openPersonalInfo(allList.get(position).skuId);
    }

    /**
     * 第一名
     */
    private void onTopOneClick(View itemView) {
        // The size checks in the three podium handlers mean that tapping an empty slot does
        // nothing.
        if (goddessList.size() >= 1) {
            openPersonalInfo(goddessList.get(0).skuId);
        }
    }

    /**
     * 第二名
     */
    private void onTopTwoClick(View itemView) {
        if (goddessList.size() >= 2) {
            openPersonalInfo(goddessList.get(1).skuId);
        }
    }

    /**
     * 第三名
     */
    private void onTopThreeClick(View itemView) {
        if (goddessList.size() >= 3) {
            openPersonalInfo(goddessList.get(2).skuId);
        }
    }

    /**
     * 进入详情
     *
     * @param id 用户 id
     */
    public final void openPersonalInfo(String id) {
        PersonalInfoActivity.start(context, id);
    }

    public final void loadFirstPage() {
        page = 1;
        requestRankList();
    }

    public final void initRefreshLayout() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // A pull refresh starts over at page 1 without the page-state loading view that
                // reloadRankList shows.
                page = 1;
                requestRankList();
            }
        });
        // With load-more off, page 1 is the only page this fragment ever asks for.
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void initPageState() {
        pageState = binding.pageStateView;
        // The page-state view is bound to the refresh layout, and its retry click runs
        // reloadRankList.
        pageState.attach(binding.refreshLayout);
        pageState.setOnClickRefreshListener(this::reloadRankList);
    }

    private void reloadRankList() {
        // A retry from the error or empty state brings the loading view back before asking for
        // page 1 again.
        pageState.showLoading();
        page = 1;
        requestRankList();
    }

    public final void initRecyclerView() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StarRankAdapter(this);
        View headerView = createHeaderView();
        adapter.setOnItemClickListener(this::handleItemClick);
        // The header is added before setAdapter so it sits above every row. The two lists are
        // created after this point, and appendData and updateHeader depend on them.
        adapter.addHeaderView(headerView);
        binding.rankList.setAdapter(adapter);
        allList = new ArrayList<>();
        goddessList = new ArrayList<>();
    }

    public final View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        ivAvatarNo1 = headerView.findViewById(R.id.iv_avatar);
        tvNameNo1 = headerView.findViewById(R.id.tv_name);
        tvStarNumNo1 = headerView.findViewById(R.id.tv_StarNum);
        ivStarNo1 = headerView.findViewById(R.id.iv_star);
        ivCountry1 = headerView.findViewById(R.id.iv_country1);
        ivAvatarNo2 = headerView.findViewById(R.id.iv_avatarNO2);
        tvNameNo2 = headerView.findViewById(R.id.tv_nameNO2);
        tvStarNumNo2 = headerView.findViewById(R.id.tv_starNumNO2);
        ivStarNo2 = headerView.findViewById(R.id.iv_starNO2);
        ivCountry2 = headerView.findViewById(R.id.iv_country2);
        ivAvatarNo3 = headerView.findViewById(R.id.iv_avatarNO3);
        tvNameNo3 = headerView.findViewById(R.id.tv_nameNO3);
        tvStarNumNo3 = headerView.findViewById(R.id.tv_starNumNO3);
        ivStarNo3 = headerView.findViewById(R.id.iv_starNO3);
        ivCountry3 = headerView.findViewById(R.id.iv_country3);
        View topOne = headerView.findViewById(R.id.rl_NO1);
        View topTwo = headerView.findViewById(R.id.rl_NO2);
        View topThree = headerView.findViewById(R.id.rl_NO3);

        // Each slot container opens the profile of the matching goddessList entry.
        topOne.setOnClickListener(this::onTopOneClick);
        topTwo.setOnClickListener(this::onTopTwoClick);
        topThree.setOnClickListener(this::onTopThreeClick);
        return headerView;
    }

    public final void appendData(List<OrderItem> items) {
        // A null reply leaves both lists and the display as they were.
        if (items == null) return;
        if (page == 1) {
            allList.clear();
            goddessList.clear();

            // On page 1 the first three items move to goddessList and are removed from items,
            // which changes the caller's list. For example, 5 items give 3 podium entries and 2
            // rows, while 2 items all go to the podium and leave no rows.
            if (items.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    goddessList.add(items.get(0));
                    items.remove(0);
                }
            } else {
                goddessList.addAll(items);
                items.clear();
            }
        }
        // On any later page everything is appended to allList and the podium is left alone.
        allList.addAll(items);
        refreshList();
    }

    @Override
    public void showError(int code, String msg) {
        // Only a first-page failure switches to the error view. Both indicator checks run because
        // either one could be active.
        if (page == 1) {
            pageState.showError();
        }
        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore();
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getGoddessListFailed",
                1011, MessageFormatter.format("code:", code, ", msg:", msg));
    }

    @Override
    public void showUserList(List<OrderItem> items) {
        // The indicators are finished before the data is applied.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore();
        }
        appendData(items);
        // The empty view shows only when both lists are empty, so one or two podium entries with
        // no rows still count as content.
        if (allList.size() == 0 && goddessList.size() == 0) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
    }
}
