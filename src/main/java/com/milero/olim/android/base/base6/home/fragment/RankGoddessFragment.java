/*
 * Shows a ranking as a three-slot header podium above a vertical list. Each response from the
 * user-tag presenter arrives in showTags, where appendItems moves the first three entries into
 * topItems and the rest into items, and refreshView then redraws the header and list. Each load in
 * this class sets page to 1 before loadGoddessList writes it into sizeInfo.rows, so every response
 * replaces both lists. Load-more is turned off, and PageStateView switches between the loading,
 * error, empty and content states.
 */
package com.milero.olim.android.base.base6.home.fragment;

import android.os.Bundle;
import android.support.v4.media.e_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.country.VisitorRankAdapter;

import annotation.NonNull;
import annotation.Nullable;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import app.binding.RankListBinding2;

import app.model3.OrderItem;

import format.MessageFormatter;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model2.SizeInfo;

import app.base.mvp.BasePresenterFragment;

import quickadapter.BaseQuickAdapter;

import app.userinfo.UserTagContract;
import app.userinfo.UserTagPresenter;

/**
 * Implements the user-tag view contract, receiving list results through showTags and failures
 * through showTagFailure.
 */
public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, UserTagContract.UserTagCallbacks>
        implements UserTagContract.UserTagView {


    /**
     * The views from here through the country flags are the three podium slots, looked up once in
     * createHeader and reused on every bindTopItems call.
     */
    public VisitorRankAdapter adapter;
    public ImageView avatarNo1;
    public ImageView avatarNo2;
    public ImageView avatarNo3;
    public TextView nameNo1;
    public TextView nameNo2;
    public TextView nameNo3;
    public TextView starNumNo1;
    public TextView starNumNo2;
    public TextView starNumNo3;
    public ImageView starIcon1;
    public ImageView starIcon2;
    public ImageView starIcon3;
    /**
     * Page marker copied into sizeInfo.rows for each request. It is 1 before every load in this
     * class.
     */
    public int page = 1;
    public final int pageSize = 50;
    public ImageView countryFlag1;
    public ImageView countryFlag2;
    public ImageView countryFlag3;
    /**
     * Assigned in initPageState, so anything that calls showLoading, showError or showContent
     * needs initView to have run first.
     */
    public PageStateView pageStateView;
    /**
     * items holds the list rows below the podium. topItems holds at most three podium entries.
     * Both are created in initRankList.
     */
    public List<OrderItem> items;
    public List<OrderItem> topItems;
    /**
     * Request parameters built in initData: cols is fixed to pageSize (50) and rows is set to page
     * before each request.
     */
    public SizeInfo sizeInfo;

    /**
     * Triggered from the error page. It shows loading again and restarts from page 1.
     */
    private void onRetry() {
        pageStateView.showLoading();
        page = 1;
        loadGoddessList();
    }

    /**
     * Uses the position to index items, the list that refreshView last handed to the adapter.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        openProfile(this.items.get(position).skuId);
    }

    /**
     * Each podium click checks topItems size first, so tapping an empty slot does nothing.
     */
    private void onFirstRankClick(View view) {
        if (topItems.size() >= 1) {
            openProfile(topItems.get(0).skuId);
        }
    }

    private void onSecondRankClick(View view) {
        if (topItems.size() >= 2) {
            openProfile(topItems.get(1).skuId);
        }
    }

    private void onThirdRankClick(View view) {
        if (topItems.size() >= 3) {
            openProfile(topItems.get(2).skuId);
        }
    }

    public static RankGoddessFragment newInstance() {

        return new RankGoddessFragment();
    }


    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    /**
     * Creates the presenter, fixes the column count and starts the first load. pageStateView must
     * already be set by initView.
     */
    @Override
    public void initData() {
        new UserTagPresenter(this);
        sizeInfo = new SizeInfo();
        sizeInfo.cols = pageSize;
        pageStateView.showLoading();
        reload();
    }

    /**
     * Order matters: initRankList creates the header views and both lists, and initPageState binds
     * the refresh layout to the page state view.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initRankList();
        initRefresh();
        initPageState();
    }

    /**
     * Redraws the header podium and then replaces the adapter data with items.
     */
    public final void refreshView() {
        bindTopItems();
        adapter.setNewData(items);
    }

    public final void bindTopItems() {
        // topItems never holds more than three entries, because appendItems adds at most three.
        // Slots without an entry are reset to their empty look.
        if (topItems.size() < 3) clearSlot(avatarNo3, nameNo3, starNumNo3, starIcon3, countryFlag3);
        if (topItems.size() < 2) clearSlot(avatarNo2, nameNo2, starNumNo2, starIcon2, countryFlag2);
        if (topItems.size() < 1) clearSlot(avatarNo1, nameNo1, starNumNo1, starIcon1, countryFlag1);
        // Each case fills slots 1 to N from topItems. For example, with two entries, slot 3 was
        // cleared above and case 2 fills slots 1 and 2 with avatar, name, count text, star icon
        // and flag. An empty topItems matches no case, so all three slots stay cleared.
        switch (topItems.size()) {
            case 3:
                ImageLoader.load(getActivity(), topItems.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(), topItems.get(1).detail, avatarNo2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(), topItems.get(2).detail, avatarNo3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(topItems.get(0).name);
                nameNo2.setText(topItems.get(1).name);
                nameNo3.setText(topItems.get(2).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(0).count, "", starNumNo1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(1).count, "", starNumNo2);
                TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(2).count, "", starNumNo3);
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, topItems.get(0).description, countryFlag1);
                ImageLoader.loadCountryFlag(this, topItems.get(1).description, countryFlag2);
                ImageLoader.loadCountryFlag(this, topItems.get(2).description, countryFlag3);
                break;
            case 2:
                ImageLoader.load(getActivity(), topItems.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.load(getActivity(), topItems.get(1).detail, avatarNo2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(topItems.get(0).name);
                nameNo2.setText(topItems.get(1).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(0).count, "", starNumNo1);
                TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(1).count, "", starNumNo2);
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, topItems.get(0).description, countryFlag1);
                ImageLoader.loadCountryFlag(this, topItems.get(1).description, countryFlag2);
                break;
            case 1:
                ImageLoader.load(getActivity(), topItems.get(0).detail, avatarNo1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                nameNo1.setText(topItems.get(0).name);
                TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(0).count, "", starNumNo1);
                starIcon1.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryFlag(this, topItems.get(0).description, countryFlag1);
                break;
        }
    }

    /**
     * Returns a podium slot to its empty look. INVISIBLE keeps the star icon's space in the
     * layout, unlike GONE.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView flag) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        flag.setImageDrawable(null);
    }

    /**
     * Sends the current page as sizeInfo.rows. For example, page 1 gives rows 1 with cols 50.
     */
    public final void loadGoddessList() {
        sizeInfo.rows = page;
        presenter.requestList(sizeInfo);
    }

    /**
     * Opens the profile screen for the given id, which comes from an item's skuId.
     */
    public final void openProfile(String id) {
        PersonalInfoActivity.start(context, id);
    }

    public final void reload() {
        page = 1;
        loadGoddessList();
    }

    /**
     * Only pull-to-refresh is active. It resets to page 1, so each refresh replaces the podium and
     * list rather than adding to them.
     */
    public final void initRefresh() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                page = 1;
                loadGoddessList();
            }
        });
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public final void initPageState() {
        pageStateView = binding.pageStateView;
        pageStateView.setRefreshLayout(binding.refreshLayout);
        pageStateView.setOnClickRefreshListener(this::onRetry);
    }

    /**
     * The header must be built before addHeaderView, and the two lists are created here so that
     * later binds and appends never see null.
     */
    public final void initRankList() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VisitorRankAdapter(this);
        View headerView = createHeader();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.addHeaderView(headerView);
        binding.rankList.setAdapter(adapter);
        items = new ArrayList<>();
        topItems = new ArrayList<>();
    }

    /**
     * Inflates the podium with no parent and caches its slot views. Each slot's outer click area
     * is wired to its size-checked rank click handler.
     */
    public final View createHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        avatarNo1 = headerView.findViewById(R.ViewId.iv_avatar);
        nameNo1 = headerView.findViewById(R.ViewId.tv_name);
        starNumNo1 = headerView.findViewById(R.ViewId.tv_StarNum);
        starIcon1 = headerView.findViewById(R.ViewId.iv_star);
        countryFlag1 = headerView.findViewById(R.ViewId.iv_country1);
        avatarNo2 = headerView.findViewById(R.ViewId.iv_avatarNO2);
        nameNo2 = headerView.findViewById(R.ViewId.tv_nameNO2);
        starNumNo2 = headerView.findViewById(R.ViewId.tv_starNumNO2);
        starIcon2 = headerView.findViewById(R.ViewId.iv_starNO2);
        countryFlag2 = headerView.findViewById(R.ViewId.iv_country2);
        avatarNo3 = headerView.findViewById(R.ViewId.iv_avatarNO3);
        nameNo3 = headerView.findViewById(R.ViewId.tv_nameNO3);
        starNumNo3 = headerView.findViewById(R.ViewId.tv_starNumNO3);
        starIcon3 = headerView.findViewById(R.ViewId.iv_starNO3);
        countryFlag3 = headerView.findViewById(R.ViewId.iv_country3);
        headerView.findViewById(R.ViewId.rl_NO1).setOnClickListener(this::onFirstRankClick);
        headerView.findViewById(R.ViewId.rl_NO2).setOnClickListener(this::onSecondRankClick);
        headerView.findViewById(R.ViewId.rl_NO3).setOnClickListener(this::onThirdRankClick);
        return headerView;
    }

    /**
     * A null response leaves both lists unchanged. On page 1 both lists are cleared and the podium
     * is refilled. The incoming list is changed in place, because its first entries are removed as
     * they move to topItems.
     */
    public final void appendItems(List<OrderItem> tags) {
        if (tags == null) return;
        if (page == 1) {
            items.clear();
            topItems.clear();
            // The first three entries go to the header podium, the rest to the list
            if (tags.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    topItems.add(tags.get(0));
                    tags.remove(0);
                }
            } else {
                topItems.addAll(tags);
                tags.clear();
            }
        }

        items.addAll(tags);
        refreshView();
    }

    /**
     * The error page is shown only for the first page. Whichever of the load-more or refresh
     * indicators is running is stopped, and the failure is logged with its code and message.
     */
    @Override
    public void showTagFailure(int code, String msg) {
        if (page == 1) {
            pageStateView.showError();
        }
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getGoddessListFailed", 1011, MessageFormatter.format("code:", code, ", msg:", msg));
    }

    /**
     * Stops any running indicator before applying the data. The empty state is shown only when
     * both the podium and the list end up with no entries.
     */
    @Override
    public void showTags(List<OrderItem> tags) {
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        appendItems(tags);
        if (items.size() == 0 && topItems.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
        }

    }


}
