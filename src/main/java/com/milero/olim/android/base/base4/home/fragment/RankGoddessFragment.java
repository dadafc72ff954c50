/*
 * Shows a ranking in a vertical list topped by a header with three slots, each holding an avatar,
 * a name, a "+count" text, a star icon and a country icon. onViewCreated builds the list with its
 * header, the refresh listener and the page-state view. initPresenter then builds one reusable
 * SizeInfo request, with cols set to the page size, and loads page 1. The presenter answers
 * through showRequests or onRequestListError. appendList moves the first three entries of page 1
 * into topThree for the header and keeps the rest in goddessList for the list. Pull-to-refresh and
 * the page-state retry both reload page 1, and taps open PersonalInfoActivity with the entry's
 * skuId.
 */
package com.milero.olim.android.base.base4.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.personal.list.DrawerRankAdapter;
import b6.f_2;
import app.model2.SizeInfo;
import app.binding.RankListBinding2;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import contact.ContactRequestContract;
import contact.ContactRequestPresenterImpl;
import g.o0_2;
import g.q0_2;
import image.ImageLoader;
import java.util.ArrayList;
import java.util.List;
import app.model3.OrderItem;
import app.base.mvp.BasePresenterFragment;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, ContactRequestContract.ContactRequestPresenter> implements ContactRequestContract.ContactRequestView {
    /**
     * Entries shown below the header, which are everything after the first three of page 1.
     * onRankItemClick indexes into it by position.
     */
    public List<OrderItem> goddessList;
    /**
     * Holds at most three entries and is filled only on page 1 by appendList. updateTopThree and
     * the header click handlers read it.
     */
    public List<OrderItem> topThree;
    public PageStateView pageState;
    /**
     * Sent as request.rows. This class only ever sets it to 1, so every response takes the page-1
     * path in appendList and onRequestListError.
     */
    public int page = 1;
    /**
     * Sent as request.cols on every request.
     */
    public final int pageSize = 50;
    public DrawerRankAdapter adapter;
    /**
     * Built once in initPresenter and reused by every request; only rows is rewritten per call.
     */
    public SizeInfo request;

    public static RankGoddessFragment newInstance() {
        RankGoddessFragment fragment = new RankGoddessFragment();
        return fragment;
    }

    @Override
    public void onCreateView(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        mBinding = RankListBinding2.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initPresenter() {
        new ContactRequestPresenterImpl(this);
        request = new SizeInfo();
        request.cols = pageSize;
        pageState.showLoading();
        loadFirstPage();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        // setupRecyclerView runs first so that both lists exist and the header views are bound
        // before any response reaches appendList.
        setupRecyclerView();
        setupRefresh();
        setupPageState();
    }

    public final void loadFirstPage() {
        page = 1;
        requestGoddessList();
    }

    /**
     * Pull-to-refresh reloads page 1 and load-more is turned off, so the ranking comes from a
     * single page request.
     */
    public final void setupRefresh() {
        mBinding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout layout) {
                loadFirstPage();
            }
        });
        mBinding.refreshLayout.setMiloLoadMoreEnabled(false);
    }

    /**
     * Binds pageState to the refresh layout. Its refresh tap shows the loading state and reloads
     * page 1.
     */
    public final void setupPageState() {
        pageState = mBinding.pageStateView;
        pageState.bindTo(mBinding.refreshLayout);
        pageState.setOnClickRefreshListener(this::onRefreshClick);
    }

    private void onRefreshClick() {
        pageState.showLoading();
        loadFirstPage();
    }

    public final void setupRecyclerView() {
        mBinding.rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DrawerRankAdapter(this);
        View header = createHeaderView();
        adapter.e(this::onRankItemClick);
        adapter.k1(header);
        mBinding.rankList.setAdapter(adapter);
        // The lists are created here and not at declaration, so appendList, showRequests and the
        // click handlers depend on this method having run.
        goddessList = new ArrayList<>();
        topThree = new ArrayList<>();
    }

    private void onRankItemClick(f_2 adapter, View view, int
            position) {
        // Opens the profile by the entry's skuId, the same key that the header slots pass.
        openPersonalInfo(goddessList.get(position).skuId);
    }

    /**
     * One view per slot and role, all assigned in createHeaderView. updateTopThree fills them and
     * clearSlot resets them.
     */
    public TextView firstName, secondName, thirdName;
    public TextView firstStars, secondStars, thirdStars;
    public ImageView firstAvatar, secondAvatar, thirdAvatar;
    public ImageView firstStarIcon, secondStarIcon, thirdStarIcon;
    public ImageView firstCountry, secondCountry, thirdCountry;

    /**
     * Inflates the header without a parent and binds the fifteen slot views by id. Each slot's
     * container reads topThree when tapped, so later loads are reflected without rebinding.
     */
    public final View createHeaderView() {
        View rankHeader = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
        firstAvatar = rankHeader.findViewById(R.id.iv_avatar);
        firstName = rankHeader.findViewById(R.id.tv_name);
        firstStars = rankHeader.findViewById(R.id.tv_StarNum);
        firstStarIcon = rankHeader.findViewById(R.id.iv_star);
        firstCountry = rankHeader.findViewById(R.id.iv_country1);
        secondAvatar = rankHeader.findViewById(R.id.iv_avatarNO2);
        secondName = rankHeader.findViewById(R.id.tv_nameNO2);
        secondStars = rankHeader.findViewById(R.id.tv_starNumNO2);
        secondStarIcon = rankHeader.findViewById(R.id.iv_starNO2);
        secondCountry = rankHeader.findViewById(R.id.iv_country2);
        thirdAvatar = rankHeader.findViewById(R.id.iv_avatarNO3);
        thirdName = rankHeader.findViewById(R.id.tv_nameNO3);
        thirdStars = rankHeader.findViewById(R.id.tv_starNumNO3);
        thirdStarIcon = rankHeader.findViewById(R.id.iv_starNO3);
        thirdCountry = rankHeader.findViewById(R.id.iv_country3);
        RelativeLayout NO1 = rankHeader.findViewById(R.id.rl_NO1);
        RelativeLayout NO2 = rankHeader.findViewById(R.id.rl_NO2);
        RelativeLayout NO3 = rankHeader.findViewById(R.id.rl_NO3);
        NO1.setOnClickListener(this::onFirstClick);
        NO2.setOnClickListener(this::onSecondClick);
        NO3.setOnClickListener(this::onThirdClick);
        return rankHeader;
    }

    /**
     * A null list changes nothing, so the previous content stays. On page 1 both lists are cleared
     * and up to three leading entries move out of rankList, which is modified in place. Example: 5
     * entries put entries 0, 1 and 2 into topThree and the other 2 into goddessList; 2 entries all
     * go to topThree and goddessList stays empty.
     */
    public final void appendList(List<OrderItem> rankList) {
        if (rankList == null) {
            return;
        }
        if (page == 1) {
            goddessList.clear();
            topThree.clear();
            // On the first page the first three entries fill the header.
            if (rankList.size() > 2) {
                for (int i = 0; i < 3; i++) {
                    // Index 0 is read each time because every remove shifts the next entry down.
                    topThree.add(rankList.get(0));
                    rankList.remove(0);
                }
            } else {
                topThree.addAll(rankList);
                rankList.clear();
            }
        }
        goddessList.addAll(rankList);
        refreshList();
    }

    public final void refreshList() {
        // The header is filled before the list, from the lists appendList just rebuilt.
        updateTopThree();
        adapter.t1(goddessList);
    }

    public final void updateTopThree() {
        // Only the slots that have an entry are written; the others, all three with a size of 0,
        // are cleared.
        int size = topThree.size();
        if (size < 3) clearSlot(thirdAvatar, thirdName, thirdStars, thirdStarIcon, thirdCountry);
        if (size < 2) clearSlot(secondAvatar, secondName, secondStars, secondStarIcon, secondCountry);
        if (size < 1) clearSlot(firstAvatar, firstName, firstStars, firstStarIcon, firstCountry);
        // Example: a size of 2 clears only the third slot above and fills the first two below. A
        // size of 0 reaches default, leaving all three slots cleared.
        switch (size) {
            case 1:
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, firstAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(0).count, "", firstStars);
                firstStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(this, topThree.get(0).description, firstCountry);
                break;
            case 2:
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, firstAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(1).detail, secondAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                secondName.setText(topThree.get(1).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(0).count, "", firstStars);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(1).count, "", secondStars);
                firstStarIcon.setVisibility(View.VISIBLE);
                secondStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(this, topThree.get(0).description, firstCountry);
                ImageLoader.loadCountryIcon(this, topThree.get(1).description, secondCountry);
                break;
            case 3:
                ImageLoader.loadImage(getActivity(), topThree.get(0).detail, firstAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(1).detail, secondAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                ImageLoader.loadImage(getActivity(), topThree.get(2).detail, thirdAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
                firstName.setText(topThree.get(0).name);
                secondName.setText(topThree.get(1).name);
                thirdName.setText(topThree.get(2).name);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(0).count, "", firstStars);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(1).count, "", secondStars);
                TextViewUtils.appendAndSetText(new StringBuilder("+"), topThree.get(2).count, "", thirdStars);
                firstStarIcon.setVisibility(View.VISIBLE);
                secondStarIcon.setVisibility(View.VISIBLE);
                thirdStarIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadCountryIcon(this, topThree.get(0).description, firstCountry);
                ImageLoader.loadCountryIcon(this, topThree.get(1).description, secondCountry);
                ImageLoader.loadCountryIcon(this, topThree.get(2).description, thirdCountry);
                break;
            default:
                break;
        }
    }

    /**
     * Resets a slot to its empty look: placeholder avatar, blank name and count, no country icon,
     * and a star icon set to INVISIBLE so it still keeps its space.
     */
    private void clearSlot(ImageView avatar, TextView name, TextView stars, ImageView starIcon, ImageView country) {
        avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
        name.setText("");
        stars.setText("");
        starIcon.setVisibility(View.INVISIBLE);
        country.setImageDrawable(null);
    }

    private void onFirstClick(View view) {
        // Each header handler checks that its slot has an entry, so tapping an empty slot does
        // nothing.
        if (topThree.size() >= 1) {
            openPersonalInfo(topThree.get(0).skuId);
        }
    }

    private void onSecondClick(View view) {
        if (topThree.size() >= 2) {
            openPersonalInfo(topThree.get(1).skuId);
        }
    }

    private void onThirdClick(View view) {
        if (topThree.size() >= 3) {
            openPersonalInfo(topThree.get(2).skuId);
        }
    }

    public final void requestGoddessList() {
        // Only rows changes per request; cols stays at the pageSize set in initPresenter.
        request.rows = page;
        mPresenter.getGoddessList(request);
    }

    public final void openPersonalInfo(String username) {
        PersonalInfoActivity.start(context, username);
    }

    @Override
    public void onRequestListError(int code, String msg) {
        // Because page stays 1 in this class, every failure shows the error state. The failure is
        // also reported with 1011 and the returned code and message.
        if (page == 1) {
            pageState.showError();
        }
        if (mBinding.refreshLayout.Y0()) {
            mBinding.refreshLayout.S0();
        }
        if (mBinding.refreshLayout.Z0()) {
            mBinding.refreshLayout.V0();
        }
        ChatRequestHelper.sendRequest("RankGoddessFragment", "getGoddessListFailed", 1011, "code:" + code + ", msg:" + msg);

    }

    @Override
    public void showRequests(List<OrderItem> items) {
        // These refresh-layout calls come before appendList, so they run even when items is null.
        if(mBinding.refreshLayout.Z0()) {
            mBinding.refreshLayout.V0();
        }
        if(mBinding.refreshLayout.Y0()) {
            mBinding.refreshLayout.S0();
        }
        appendList(items);

        // The empty state needs both lists empty. A null items leaves the lists as they were, so
        // after an earlier successful load the content state is shown again.
        if (goddessList.size() == 0 && topThree.size() == 0) {
            pageState.showEmpty();
        } else {
            pageState.showContent();
        }
    }

}
