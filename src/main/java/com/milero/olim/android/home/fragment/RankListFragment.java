/*
 * Shows a ranking screen whose first three entries fill a podium header and whose remaining
 * entries fill a list below it. initView builds the list, the header, pull-to-refresh and the
 * page-state view. initPresenter then creates the request, shows loading and asks the presenter
 * for page 1. Results arrive in showTagList, which hands them to handleData to split into topThree
 * and otherItems and then calls refreshUi to redraw the header and adapter; showError handles
 * failed requests. pageState is assigned in setupPageState, so initPresenter and reload need
 * initView to have run first.
 */
package com.milero.olim.android.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.mvp.BasePresenterFragment;
import app.home2.VisitorRankAdapter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.profile.TagListContract;
import app.profile.TagListPresenterImpl;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import app.binding.RankListBinding2;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BasePresenterFragment<RankListBinding2, TagListContract.TagListPresenter>
        implements TagListContract.TagListView {
    //region 常量
    public final int pageSize = 50;
    //endregion

    //region View
    public PageStateView pageState;

    /**
     * Holds only otherItems; the podium is a header view added to this adapter in setupList.
     */
    public VisitorRankAdapter rankAdapter;

    //region RankHeader
    public ImageView firstAvatar;
    /**
     * Views of the first podium slot, bound by inflateHeader from the header layout; the second
     * and third slots follow the same pattern with their own ids.
     */
    public TextView firstName;
    public TextView firstStarNum;
    public ImageView firstStarIcon;
    public ImageView firstCountryFlag;

    public ImageView secondAvatar;
    public TextView secondName;
    public TextView secondStarNum;
    public ImageView secondStarIcon;
    public ImageView countryFlag2;

    public ImageView thirdAvatar;
    public TextView thirdName;
    public TextView thirdStarNum;
    public ImageView thirdStarIcon;
    public ImageView countryFlag3;
    //endregion
    //endregion

    //region 变量
    public int page = 1;

    /**
     * One request object is reused for every load: cols carries pageSize (50), and requestData
     * overwrites rows with page before each call.
     */
    public SizeInfo rankRequest;

    /**
     * Entries shown in the list body: cleared and refilled on page 1, appended to on any other
     * page.
     */
    public List<OrderSummary> otherItems;
    /**
     * At most three podium entries, rebuilt only when page is 1.
     */
    public List<OrderSummary> topThree;
    //endregion

    //region 构造启动
    public static RankListFragment newInstance() {
        return new RankListFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment's host attaches the returned root view
        // itself.
        binding = RankListBinding2.inflate(inflater, container, false);
    }

    @Override
    public void initPresenter() {
        new TagListPresenterImpl(this);

        // requestData writes into rankRequest, so no load may start before it is built here.
        rankRequest = new SizeInfo();
        rankRequest.cols = pageSize;
        // The loading state stays until showTagList or showError replaces it.
        pageState.showLoading();
        refreshData();
    }

    @Override
    public void initView(Bundle saveInstance, View view) {
        // setupList creates the adapter, header views and both lists that later responses fill;
        // setupPageState assigns pageState, which initPresenter uses right away.
        setupList();
        setupRefresh();
        setupPageState();
    }
    //endregion

    //region 内部方法
    private void reload() {
        // Retry action of the page-state view: unlike the pull-to-refresh listener, it shows the
        // loading state again before requesting page 1.
        pageState.showLoading();
        page = 1;
        requestData();
    }

    /**
     * Redraws the header first, then the list, from the two lists; it runs after every non-null
     * response.
     */
    public void refreshUi() {
        fillTopThree();
        rankAdapter.setList(otherItems);
    }

    /**
     * Only sizes 1 to 3 fill slots. Slots beyond the list size, and all slots with 0 entries, are
     * cleared.
     */
    public void fillTopThree() {
        // For size 2 only the size < 3 test passes, so slot three is cleared and case 2 fills
        // slots one and two; for size 0 all three tests pass and no case matches.
        int size = topThree.size();
        if (size < 3) clearSlot(thirdAvatar, thirdName, thirdStarNum, thirdStarIcon, countryFlag3);
        if (size < 2) clearSlot(secondAvatar, secondName, secondStarNum, secondStarIcon, countryFlag2);
        if (size < 1) clearSlot(firstAvatar, firstName, firstStarNum, firstStarIcon, firstCountryFlag);
        switch (size) {
            case 1:
                // Per slot: the avatar loads from detail with the placeholder resource passed for
                // both image arguments, the name comes from name, and the star text is built from
                // a "+" builder plus capacity. The star icon is made visible again because
                // clearSlot may have hidden it, and the flag loads from description.
                ImageLoader.loadWithPlaceholder(getActivity(), topThree.get(0).detail,
                        firstAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(0).capacity, "", firstStarNum);
                firstStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, topThree.get(0).description, firstCountryFlag);
                break;

            case 2:
                ImageLoader.loadWithPlaceholder(getActivity(), topThree.get(0).detail,
                        firstAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadWithPlaceholder(getActivity(), topThree.get(1).detail,
                        secondAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                secondName.setText(topThree.get(1).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(0).capacity, "", firstStarNum);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(1).capacity, "", secondStarNum);
                firstStarIcon.setVisibility(View.VISIBLE);
                secondStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, topThree.get(0).description, firstCountryFlag);
                ImageLoader.loadImage(this, topThree.get(1).description, countryFlag2);
                break;

            // Same per-slot steps as case 1, applied to indexes 0, 1 and 2.
            case 3:
                ImageLoader.loadWithPlaceholder(getActivity(), topThree.get(0).detail,
                        firstAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadWithPlaceholder(getActivity(), topThree.get(1).detail,
                        secondAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadWithPlaceholder(getActivity(), topThree.get(2).detail,
                        thirdAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);

                firstName.setText(topThree.get(0).name);
                secondName.setText(topThree.get(1).name);
                thirdName.setText(topThree.get(2).name);

                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(0).capacity, "", firstStarNum);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(1).capacity, "", secondStarNum);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(2).capacity, "", thirdStarNum);

                firstStarIcon.setVisibility(View.VISIBLE);
                secondStarIcon.setVisibility(View.VISIBLE);
                thirdStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, topThree.get(0).description, firstCountryFlag);
                ImageLoader.loadImage(this, topThree.get(1).description, countryFlag2);
                ImageLoader.loadImage(this, topThree.get(2).description, countryFlag3);
                break;
        }
    }

    /** Empties one podium slot: the placeholder portrait, no name, count, star or flag. */
    static void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView starIcon, ImageView flag) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        starNum.setText("");
        // INVISIBLE rather than GONE keeps the star's space in the header layout.
        starIcon.setVisibility(View.INVISIBLE);
        flag.setImageDrawable(null);
    }

    public void requestData() {
        // rows carries the page number; every path that sets page sets it to 1, so only page 1 is
        // ever requested.
        rankRequest.rows = page;
        presenter.loadTagList(rankRequest);
    }

    public void refreshData() {
        page = 1;
        requestData();
    }

    public void setupRefresh() {
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                // Pull-to-refresh reloads page 1 without switching pageState to loading; the
                // refresh indicator is stopped in showTagList or showError.
                page = 1;
                requestData();
            }

        });
        // With load-more disabled there is no path that asks for a second page.
        binding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    public void setupPageState() {
        pageState = binding.pageStateView;
        pageState.attachContentView(binding.refreshLayout);
        // A tap on the retry control of the error or empty state calls reload.
        pageState.setOnClickRefreshListener(this::reload);
    }

    public void setupList() {
        binding.rankList.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new VisitorRankAdapter(this);

        // The header is inflated before it is added, which also binds all fifteen podium fields
        // that fillTopThree writes.
        View header = inflateHeader();
        binding.rankList.setAdapter(rankAdapter);
        rankAdapter.addHeaderView(header);

        // Both lists are created here, so handleData and fillTopThree depend on initView having
        // run.
        otherItems = new ArrayList<>();
        topThree = new ArrayList<>();
    }

    public View inflateHeader() {
        // Inflated with no parent because the adapter hosts it as a header view.
        View header = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);

        firstAvatar = header.findViewById(R.id.iv_avatar);
        firstName = header.findViewById(R.id.tv_name);
        firstStarNum = header.findViewById(R.id.tv_StarNum);
        firstStarIcon = header.findViewById(R.id.iv_star);
        firstCountryFlag = header.findViewById(R.id.iv_country1);

        secondAvatar = header.findViewById(R.id.iv_avatarNO2);
        secondName = header.findViewById(R.id.tv_nameNO2);
        secondStarNum = header.findViewById(R.id.tv_starNumNO2);
        secondStarIcon = header.findViewById(R.id.iv_starNO2);
        countryFlag2 = header.findViewById(R.id.iv_country2);

        thirdAvatar = header.findViewById(R.id.iv_avatarNO3);
        thirdName = header.findViewById(R.id.tv_nameNO3);
        thirdStarNum = header.findViewById(R.id.tv_starNumNO3);
        thirdStarIcon = header.findViewById(R.id.iv_starNO3);
        countryFlag3 = header.findViewById(R.id.iv_country3);

        RelativeLayout rlNo1 = header.findViewById(R.id.rl_NO1);
        RelativeLayout rlNo2 = header.findViewById(R.id.rl_NO2);
        RelativeLayout rlNo3 = header.findViewById(R.id.rl_NO3);

        return header;
    }

    public void handleData(List<OrderSummary> items) {
        // A null response leaves both lists and the views unchanged; showTagList then still
        // chooses content or empty from whatever the lists held.
        if (items == null) {
            return;
        }
        if (page == 1) {
            otherItems.clear();
            topThree.clear();
            // With more than two items, each of the three passes takes index 0 and then removes
            // it, so 50 items leave 3 in topThree and 47 for the list. With two or fewer, all
            // items go to the podium and the list gets none. Either way the caller's list is
            // shortened in place.
            if (items.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    topThree.add(items.get(0));
                    items.remove(0);
                }
            } else {
                topThree.addAll(items);
                items.clear();
            }
        }
        // On page 1 this adds only what remains after the podium split; on any other page it adds
        // the whole response.
        otherItems.addAll(items);
        refreshUi();
    }
    //endregion

    @Override
    public void showTagList(List<OrderSummary> tags) {
        // Stops whichever indicator is running, so a pull-to-refresh spinner ends once data
        // arrives.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }

        handleData(tags);

        // Shows empty only when both lists are empty, for example after an empty page-1 response;
        // a single podium entry counts as content.
        if (otherItems.size() == 0 && topThree.size() == 0) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
    }

    @Override
    public void showError(int errorCode, String error) {
        // The error state replaces the screen only when page 1 failed, so existing content
        // otherwise stays visible.
        if (page == 1) {
            pageState.showError();
        }
        if (binding.refreshLayout.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh();
        }
        // The failure is reported with a fixed tag, event name and code 1012, plus a message such
        // as "code:500, msg:timeout".
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getMaleRankListFailed",
                1012, "code:" + errorCode + ", msg:" + error);
    }
}
