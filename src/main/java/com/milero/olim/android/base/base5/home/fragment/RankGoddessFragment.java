/*
 * Shows a ranking whose first three entries fill a header of three fixed slots and whose other
 * entries form a vertical list below it. initView builds the list, header, refresh layout and
 * page-state view; initData then builds the request and asks for page 1. requestGoddessList sends
 * the request to the presenter, and showFriendList passes the result to handleListResult, which
 * splits it into goddessList and pendingList before updateRankList binds both. Load-more is turned
 * off, and each request path sets page to 1 first. Header slots and list rows open a profile by
 * skuId.
 */
package com.milero.olim.android.base.base5.home.fragment;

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
import app.list.RankVisitorAdapter;
import app.model2.SizeInfo;
import app.model3.OrderItem;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import contact2.FriendListContract;
import contact2.FriendListPresenter;

import annotation.NonNull;
import annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

import quickadapter.BaseQuickAdapter;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, FriendListContract.Presenter> implements FriendListContract.View2 {

    public RankVisitorAdapter adapter;
    /**
     * Entries after the top three; given to the adapter and indexed by onRankItemClick.
     */
    public List<OrderItem> pendingList;
    /**
     * Holds up to three leaders for the header slots; the top-click handlers check its size before
     * indexing.
     */
    public List<OrderItem> goddessList;
    /**
     * Written into request.rows before each request; it starts at 1 and every request path sets it
     * to 1, which is the only value handleListResult splits on.
     */
    public int page = 1;
    public final int pageSize = 50;
    /**
     * Reused for every request and created in initData, so requestGoddessList needs initData to
     * have run.
     */
    public SizeInfo request;
    /**
     * Assigned in initPageState; initData calls showLoading on it, so initView must run first.
     */
    public PageStateView pageStateView;

    public static RankGoddessFragment newInstance() {
        return new RankGoddessFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        new FriendListPresenter(this);
        request = new SizeInfo();
        // The page size of 50 goes in cols; requestGoddessList puts the page number in rows.
        request.cols = pageSize;
        pageStateView.showLoading();
        resetAndRequest();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Order matters: initRecyclerView creates the header views and both lists, and
        // initPageState assigns the pageStateView that initData uses.
        initRecyclerView();
        initRefreshLayout();
        initPageState();
    }

    public final void updateRankList() {
        // Binds the header first, then the rows from pendingList.
        bindTopThree();
        adapter.t1(pendingList);
    }

    public final void bindTopThree() {
        // Only as many header slots as there are leaders are filled; the remaining slots are
        // cleared. The list never holds more than 3.
        if (goddessList.size() < 3)
            clearSlot(avatarNo3, nameNo3, starNumNo3, starIconNo3, countryIcon3);
        if (goddessList.size() < 2)
            clearSlot(avatarNo2, nameNo2, starNumNo2, starIconNo2, countryIcon2);
        if (goddessList.size() < 1)
            clearSlot(avatarNo1, nameNo1, starNumNo1, starIconNo1, countryIcon1);
        // Fills slots 1 to n for n leaders with avatar, name, a count passed with a "+" prefix, a
        // visible star icon and a country icon; slots past n were cleared above, so a size of 0
        // reaches default with all three slots cleared.
        switch (goddessList.size()) {
            case 3:
                ImageLoader.loadImage(getActivity(), goddessList.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), goddessList.get(1).detail, avatarNo2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), goddessList.get(2).detail, avatarNo3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(goddessList.get(0).name);
                nameNo2.setText(goddessList.get(1).name);
                nameNo3.setText(goddessList.get(2).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(0).count, "", starNumNo1);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(1).count, "", starNumNo2);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(2).count, "", starNumNo3);
                starIconNo1.setVisibility(View.VISIBLE);
                starIconNo2.setVisibility(View.VISIBLE);
                starIconNo3.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(this, goddessList.get(0).description, countryIcon1);
                ImageLoader.loadCountryIcon(this, goddessList.get(1).description, countryIcon2);
                ImageLoader.loadCountryIcon(this, goddessList.get(2).description, countryIcon3);
                break;
            case 2:
                ImageLoader.loadImage(getActivity(), goddessList.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), goddessList.get(1).detail, avatarNo2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(goddessList.get(0).name);
                nameNo2.setText(goddessList.get(1).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(0).count, "", starNumNo1);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(1).count, "", starNumNo2);
                starIconNo1.setVisibility(View.VISIBLE);
                starIconNo2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(this, goddessList.get(0).description, countryIcon1);
                ImageLoader.loadCountryIcon(this, goddessList.get(1).description, countryIcon2);
                break;
            case 1:
                ImageLoader.loadImage(getActivity(), goddessList.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(goddessList.get(0).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), goddessList.get(0).count, "", starNumNo1);
                starIconNo1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(this, goddessList.get(0).description, countryIcon1);
                break;
            default:
                break;
        }
    }

    /**
     * Resets one header slot to a placeholder avatar, empty texts and no country image; the star
     * is set INVISIBLE, not GONE, so the slot keeps its space.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView countryIcon) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        countryIcon.setImageDrawable(null);
    }

    public final void requestGoddessList() {
        // rows carries the page number and cols the page size set in initData.
        request.rows = page;
        presenter.requestRankList(request);
    }

    private void onRefreshClick() {
        // Retry from the error state shows loading again and reloads page 1.
        pageStateView.showLoading();
        page = 1;
        requestGoddessList();
    }

    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used directly as an index into pendingList, the list passed to the adapter
        // in updateRankList.
        openProfile(pendingList.get(position).skuId);
    }

    private void onTopOneClick(View view) {
        // The size checks make taps on empty slots do nothing.
        if (goddessList.size() >= 1)
            openProfile(goddessList.get(0).skuId);
    }

    private void onTopTwoClick(View view) {
        if (goddessList.size() >= 2)
            openProfile(goddessList.get(1).skuId);
    }

    private void onTopThreeClick(View view) {
        if (goddessList.size() >= 3)
            openProfile(goddessList.get(2).skuId);
    }

    public final void openProfile(String id) {
        // A profile is opened by the entry's skuId.
        PersonalInfoActivity.start(context, id);
    }

    public final void resetAndRequest() {
        page = 1;
        requestGoddessList();
    }

    public final void initRefreshLayout() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                page = 1;
                requestGoddessList();
            }
        });
        // With load-more off, pull-to-refresh is the only request this layout starts, and it
        // always asks for page 1.
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void initPageState() {
        pageStateView = binding.pageStateView;
        // pageStateView switches the refresh layout between loading, empty, error and content
        // states.
        pageStateView.attachContentView(binding.refreshLayout);
        pageStateView.setOnClickRefreshListener(this::onRefreshClick);
    }

    public final void initRecyclerView() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        // The header views come from inflateHeaderView and are the fields bindTopThree writes to.
        adapter = new RankVisitorAdapter(this);
        View headerView = inflateHeaderView();
        adapter.setOnItemClickListener(this::onRankItemClick);
        adapter.k1(headerView);
        binding.rankList.setAdapter(adapter);
        // Both lists are created here, so results must not arrive before initView has run.
        pendingList = new ArrayList<>();
        goddessList = new ArrayList<>();
    }

    public final View inflateHeaderView() {
        // Inflated with no parent because the adapter attaches it as a header.
        View top3View = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        avatarNo1 = top3View.findViewById(R.id.iv_avatar);
        nameNo1 = top3View.findViewById(R.id.tv_name);
        starNumNo1 = top3View.findViewById(R.id.tv_StarNum);
        starIconNo1 = top3View.findViewById(R.id.iv_star);
        countryIcon1 = top3View.findViewById(R.id.iv_country1);
        avatarNo2 = top3View.findViewById(R.id.iv_avatarNO2);
        nameNo2 = top3View.findViewById(R.id.tv_nameNO2);
        starNumNo2 = top3View.findViewById(R.id.tv_starNumNO2);
        starIconNo2 = top3View.findViewById(R.id.iv_starNO2);
        countryIcon2 = top3View.findViewById(R.id.iv_country2);
        avatarNo3 = top3View.findViewById(R.id.iv_avatarNO3);
        nameNo3 = top3View.findViewById(R.id.tv_nameNO3);
        starNumNo3 = top3View.findViewById(R.id.tv_starNumNO3);
        starIconNo3 = top3View.findViewById(R.id.iv_starNO3);
        countryIcon3 = top3View.findViewById(R.id.iv_country3);
        // Each slot container opens the profile of the leader it shows.
        RelativeLayout top1 = top3View.findViewById(R.id.rl_NO1);
        RelativeLayout top2 = top3View.findViewById(R.id.rl_NO2);
        RelativeLayout top3 = top3View.findViewById(R.id.rl_NO3);
        top1.setOnClickListener(this::onTopOneClick);
        top2.setOnClickListener(this::onTopTwoClick);
        top3.setOnClickListener(this::onTopThreeClick);
        return top3View;
    }

    public final void handleListResult(List<OrderItem> items) {
        // A null result leaves both lists unchanged; showFriendList still chooses empty or content
        // from them.
        if (items == null)
            return;
        // Page 1 replaces everything: 5 items A to E give goddessList A, B, C and pendingList D,
        // E, while 2 items both go to goddessList and pendingList stays empty.
        if (page == 1) {
            pendingList.clear();
            goddessList.clear();
            if (items.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    goddessList.add(items.get(0));
                    // items is changed in place: removing the first three leaves only the rest for
                    // the addAll below.
                    items.remove(0);
                }
            } else {
                goddessList.addAll(items);
                items.clear();
            }
        }
        // Appends whatever is left in items after the leaders were taken.
        pendingList.addAll(items);
        updateRankList();
    }

    /**
     * Header slot views, assigned in inflateHeaderView; the number in each name is the rank slot
     * it belongs to.
     */
    public ImageView avatarNo1;
    public TextView nameNo1;
    public TextView starNumNo1;
    public ImageView starIconNo1;
    public ImageView countryIcon1;
    public ImageView avatarNo2;
    public TextView nameNo2;
    public TextView starNumNo2;
    public ImageView starIconNo2;
    public ImageView countryIcon2;
    public ImageView avatarNo3;
    public TextView nameNo3;
    public TextView starNumNo3;
    public ImageView starIconNo3;
    public ImageView countryIcon3;

    @Override
    public void showFriendList(List<OrderItem> items) {
        // Whichever indicator is running is stopped before the data is applied.
        if (binding.refreshLayout.isRefreshing())
            binding.refreshLayout.finishRefresh();
        if (binding.refreshLayout.isLoading())
            binding.refreshLayout.finishLoadMore();
        handleListResult(items);
        // The empty state shows only when neither the header nor the list has entries.
        if (pendingList.size() == 0 && goddessList.size() == 0)
            pageStateView.showEmpty();
        else
            pageStateView.showContent();
    }

    @Override
    public void showLoadError(int code, String msg) {
        // The error page replaces the content only when page 1 fails.
        if (page == 1)
            pageStateView.showError();
        if (binding.refreshLayout.isLoading())
            binding.refreshLayout.finishLoadMore();
        if (binding.refreshLayout.isRefreshing())
            binding.refreshLayout.finishRefresh();
        ChatRequestHelper.sendRequest(
                "RankGoddessFragment",
                "getGoddessListFailed",
                1011,
                "code:" + code + ", msg:" + msg
        );
    }
}
