/*
 * Shows a ranking in which the first three entries of the first page fill a header and the
 * remaining entries fill a vertical list below it. Each header slot shows an avatar, a name, a
 * "+"-prefixed count, a star and a country icon. Requests go through the presenter with
 * requestParams carrying pageSize (50) in cols and pageNo in rows, and answers arrive in
 * showFriends or onFriendsError. pageNo is only ever set to 1 here and load more is disabled, so
 * every request is for the first page and every non-null response rebuilds both lists.
 * initPresenter uses pageStateView, which initView creates, so initView must run first.
 */
package com.milero.olim.android.base.base3.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.BaseQuickAdapter;

import annotation.NonNull;
import annotation.Nullable;

import app.base.mvp.BasePresenterFragment;
import app.binding.RankListBinding2;
import app.contact.FriendListContract;
import app.contact.FriendListPresenter;
import app.list.adapter.RankAdapter;
import app.model2.SizeInfo;
import app.model3.OrderItem;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, FriendListContract.FriendListPresenterApi>
        implements FriendListContract.FriendListView {

    /**
     * Switches between loading, error, empty and content states around the refresh layout; it is
     * assigned in initPageState.
     */
    public PageStateView pageStateView;
    /**
     * Reused for every request: cols is set once to pageSize, and rows is rewritten with pageNo
     * just before each request.
     */
    public SizeInfo requestParams;

    /**
     * Lists the entries from the fourth rank onward, with the top-three header attached as a
     * header view.
     */
    public RankAdapter rankAdapter;

    // 排名前三数据
    public ImageView avatar1, avatar2, avatar3;
    /**
     * Views of the three header slots, looked up in inflateHeader and written by bindTopThree and
     * clearSlot; slot n shows rankList entry n-1.
     */
    public TextView name1, name2, name3, starNum1, starNum2, starNum3;
    public ImageView star1Icon, star2Icon, star3Icon;
    public ImageView country1Icon, country2Icon, country3Icon;

    /**
     * Page to request. It is only ever assigned 1 in this class, so handleData treats every
     * response as the first page.
     */
    public int pageNo = 1;
    public final int pageSize = 50;
    
    // 使用可变列表以支持 clear 操作
    public List<OrderItem> goddessList;
    /**
     * Holds at most the first three entries of the first page and backs the header slots;
     * goddessList holds the rest and is given to the adapter.
     */
    public List<OrderItem> rankList;

    public static RankGoddessFragment newInstance() {
        return new RankGoddessFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initPresenter() {
        new FriendListPresenter(this);
        requestParams = new SizeInfo();
        requestParams.cols = pageSize;
        // Dereferences pageStateView, so it needs initView to have run. The loading state shown
        // here is replaced when showFriends or onFriendsError answers.
        pageStateView.showLoading();
        reloadFirstPage();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initList();
        initRefresh();
        initPageState();
    }

    public final void initPageState() {
        pageStateView = binding.pageStateView;
        pageStateView.bindContentView(binding.refreshLayout);
        // Tapping refresh on the page-state view runs onRefresh, which shows the loading state
        // before reloading, unlike pull-to-refresh.
        pageStateView.setOnClickRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        pageStateView.showLoading();
        pageNo = 1;
        requestList();
    }

    /**
     * Same request as pull-to-refresh, without switching the page state to loading.
     */
    public final void reloadFirstPage() {
        pageNo = 1;
        requestList();
    }

    public final void initList() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new RankAdapter(this);
        // The header is inflated before the adapter is attached so the slot fields are set; the
        // two lists below are created before any response, since handleData clears and fills them.
        View header = inflateHeader();

        rankAdapter.setOnItemClickListener(this::onListItemClick);
        rankAdapter.addHeaderView(header);
        binding.rankList.setAdapter(rankAdapter);

        goddessList = new ArrayList<>();
        rankList = new ArrayList<>();
    }

    private void onListItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position is looked up in goddessList, the list given to the adapter, so list rows
        // start from the fourth ranked entry.
        openProfile(goddessList.get(position).skuId);
    }

    public final View inflateHeader() {
        // Inflated without a parent. Its slot views and click areas are looked up once and kept in
        // fields.
        View header = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);

        avatar1 = header.findViewById(R.id.iv_avatar);
        name1 = header.findViewById(R.id.tv_name);
        starNum1 = header.findViewById(R.id.tv_StarNum);
        star1Icon = header.findViewById(R.id.iv_star);
        country1Icon = header.findViewById(R.id.iv_country1);

        avatar2 = header.findViewById(R.id.iv_avatarNO2);
        name2 = header.findViewById(R.id.tv_nameNO2);
        starNum2 = header.findViewById(R.id.tv_starNumNO2);
        star2Icon = header.findViewById(R.id.iv_starNO2);
        country2Icon = header.findViewById(R.id.iv_country2);

        avatar3 = header.findViewById(R.id.iv_avatarNO3);
        name3 = header.findViewById(R.id.tv_nameNO3);
        starNum3 = header.findViewById(R.id.tv_starNumNO3);
        star3Icon = header.findViewById(R.id.iv_starNO3);
        country3Icon = header.findViewById(R.id.iv_country3);

        View rl1 = (RelativeLayout) header.findViewById(R.id.rl_NO1);
        View rl2 = (RelativeLayout) header.findViewById(R.id.rl_NO2);
        View rl3 = (RelativeLayout) header.findViewById(R.id.rl_NO3);

        // Each slot opens the profile of its rankList entry. The size checks make a tap on an
        // empty slot do nothing; with two entries, for example, the third slot ignores taps.
        rl1.setOnClickListener(this::onFirstRankClick);
        rl2.setOnClickListener(this::onSecondRankClick);
        rl3.setOnClickListener(this::onThirdRankClick);

        return header;
    }

    private void onFirstRankClick(View view) {
        if (rankList.size() >= 1) {
            openProfile(rankList.get(0).skuId);
        }
    }

    private void onSecondRankClick(View view) {
        if (rankList.size() >= 2) {
            openProfile(rankList.get(1).skuId);
        }
    }

    private void onThirdRankClick(View view) {
        if (rankList.size() >= 3) {
            openProfile(rankList.get(2).skuId);
        }
    }

    public final void openProfile(String id) {
        // Opens the profile with the entry's skuId.
        PersonalInfoActivity.start(context, id);
    }

    @Override
    public void onFriendsError(int code, String msg) {
        // 处理分页状态
        if (pageNo == 1) {
            // pageNo is always 1 here, so an error always replaces the content with the error
            // page, and both lists keep their previous data.
            pageStateView.showError();
        }
        // Each indicator is finished only if it is running, so it does not matter whether the
        // request came from pull-to-refresh or another path.
        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore();
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        // Every failure is reported with its code and message.
        ChatRequestHelper.sendRequest("RankGoddessFragment",
                "getGoddessListFailed", 1011, "code:" + code + ", msg:" + msg);
    }

    /**
     * 显示女神排行榜列表数据
     */
    @Override
    public void showFriends(List<OrderItem> list) {
        // 结束刷新动画
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore();
        }

        // 处理数据
        handleData(list);
        
        // 根据数据情况更新UI和页面状态
        if (goddessList.size() == 0 && rankList.size() == 0) {
            // Reached when the first page returned no entries, or when a null list arrived while
            // both lists were already empty.
            pageStateView.showEmpty(); // 显示空页面
        } else {
            pageStateView.showContent(); // 显示内容
        }
    }

    /**
     * 处理女神排行数据
     * 分页处理：
     * 1. 取排行榜前三名用于显示在顶部
     * 2. 其余数据显示在列表中
     */
    public final void handleData(List<OrderItem> list) {
        // A null list changes neither the lists, the header nor the adapter, and showFriends then
        // judges emptiness from the previous data.
        if (list == null) return;
        
        // Always true here, so both lists are rebuilt from this response.
        if (pageNo == 1) {
            // 第一页需要清空列表
            goddessList.clear();
            rankList.clear();
            
            // 处理前三名
            if (list.size() > 2) {
                // 前三名放入 rankList
                for (int i = 0; i < 3; i++) {
                    // Takes the head of the incoming list three times, so the caller's list is
                    // modified and must support removal. Example: five entries A to E put A, B and
                    // C in rankList and leave D and E for goddessList.
                    rankList.add(list.get(0));
                    list.remove(0);
                }
            } else {
                // 少于3条数据的特殊处理
                rankList.addAll(list);
                // With zero, one or two entries, all of them go to the header and the list below
                // stays empty; clearing the input keeps them out of goddessList.
                list.clear();
            }
        }
        
        // 添加剩余数据到列表
        goddessList.addAll(list);
        
        // 更新UI
        updateList();
    }

    public final void updateList() {
        // The header is bound first, then the adapter is given goddessList.
        bindTopThree();
        rankAdapter.setList(goddessList);
    }

    /**
     * 绑定前三名数据到UI
     */
    public final void bindTopThree() {
        // Sizes above 3 bind nothing. Slots beyond the current size are cleared. Counts are
        // shown with a leading "+".
        if (rankList.size() < 3) clearSlot(avatar3, name3, starNum3, star3Icon, country3Icon);
        // Example: with two entries only slot 3 is cleared, and case 2 then fills slots 1 and 2.
        if (rankList.size() < 2) clearSlot(avatar2, name2, starNum2, star2Icon, country2Icon);
        if (rankList.size() < 1) clearSlot(avatar1, name1, starNum1, star1Icon, country1Icon);
        // A size of 0 matches no case, so all three slots stay cleared.
        switch (rankList.size()) {
            case 1:
                ImageLoader.loadWithPlaceholder(getActivity(), rankList.get(0).detail, avatar1,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(rankList.get(0).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), rankList.get(0).count, "", starNum1);

                // The star is shown again because clearSlot made it invisible when this slot was
                // empty before.
                star1Icon.setVisibility(View.VISIBLE);

                ImageLoader.load(this, rankList.get(0).description, country1Icon);

                break;
            case 2:
                ImageLoader.loadWithPlaceholder(getActivity(), rankList.get(0).detail, avatar1,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadWithPlaceholder(getActivity(), rankList.get(1).detail, avatar2,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(rankList.get(0).name);
                name2.setText(rankList.get(1).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), rankList.get(0).count, "", starNum1);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), rankList.get(1).count, "", starNum2);

                ImageLoader.load(this, rankList.get(0).description, country1Icon);

                ImageLoader.load(this, rankList.get(1).description, country2Icon);

                star1Icon.setVisibility(View.VISIBLE);
                star2Icon.setVisibility(View.VISIBLE);

                break;
            case 3:
                ImageLoader.loadWithPlaceholder(getActivity(), rankList.get(0).detail, avatar1,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadWithPlaceholder(getActivity(), rankList.get(1).detail, avatar2,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadWithPlaceholder(getActivity(), rankList.get(2).detail, avatar3,
                        R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                name1.setText(rankList.get(0).name);
                name2.setText(rankList.get(1).name);
                name3.setText(rankList.get(2).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), rankList.get(0).count, "", starNum1);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), rankList.get(1).count, "", starNum2);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), rankList.get(2).count, "", starNum3);

                ImageLoader.load(this, rankList.get(0).description, country1Icon);

                ImageLoader.load(this, rankList.get(1).description, country2Icon);

                ImageLoader.load(this, rankList.get(2).description, country3Icon);

                star1Icon.setVisibility(View.VISIBLE);
                star2Icon.setVisibility(View.VISIBLE);
                star3Icon.setVisibility(View.VISIBLE);

                break;
        }
    }

    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView countryIcon) {
        // Resets one slot to the placeholder avatar, empty texts and no country image. The star is
        // set to INVISIBLE, which keeps its space in the layout.
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        countryIcon.setImageDrawable(null);
    }

    /**
     * 请求分页数据
     */
    public final void requestList() {
        // rows carries the page number here, and cols, set once in initPresenter, carries the page
        // size.
        requestParams.rows = pageNo;
        presenter.getFriends(requestParams);
    }

    /**
     * 初始化下拉刷新
     */
    public final void initRefresh() {
        // 设置下拉刷新监听
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 without switching to the loading state; the
                // indicator is finished in showFriends or onFriendsError.
                pageNo = 1;
                requestList();
            }
        });
        // 禁用加载更多功能
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }
}
