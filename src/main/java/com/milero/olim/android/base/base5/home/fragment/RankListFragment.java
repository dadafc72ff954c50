/*
 * Shows a ranked list loaded through a presenter: the first three entries of page one fill a
 * header with avatar, name, star count and country flag, and the rest go to a RecyclerView
 * adapter. initViews builds the list, header, pull-to-refresh and page state view, and initData
 * then creates the presenter, sets the page size on the shared request and asks for page 1.
 * Results come back through showGroupList, which merges them into topUsers and restUsers, rebinds
 * the views and switches the state view between empty and content. showLoadError shows the error
 * state for page 1 and reports the failure. Every reload path resets page to 1 before calling
 * requestPage.
 */
package com.milero.olim.android.base.base5.home.fragment;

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
import app.list.RankListAdapter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import contact2.GroupListContract;
import contact2.GroupListPresenter;

import text.MessageFormatter;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class RankListFragment extends BasePresenterFragment<RankListBinding2, GroupListContract.Presenter>
    implements GroupListContract.View2 {
  /**
   * Assigned in setupStateView, so it is null until initViews has run.
   */
  public PageStateView stateView;
  public RankListAdapter adapter;
  /**
   * One-based page index that requestPage copies into pageRequest.rows; when it is 1,
   * mergeRankList rebuilds the header instead of appending.
   */
  public int page = 1;
  /**
   * Copied once into pageRequest.cols in initData.
   */
  public final int pageSize = 50;
  /**
   * Entries below the top three, accumulated across pages and handed whole to the adapter; created
   * in setupRecyclerView.
   */
  public List<OrderSummary> restUsers;
  /**
   * Holds at most three header entries and is refilled only when page 1 arrives.
   */
  public List<OrderSummary> topUsers;
  /**
   * A single request object reused for every load; cols is set once from pageSize and rows is
   * overwritten with page before each call.
   */
  public SizeInfo pageRequest;

  /**
   * Inflates the header with no parent and stores each slot's views in fields, so bindTopThree and
   * clearSlot can update them later; setupRecyclerView calls it before any data arrives.
   */
  public final View inflateHeaderView() {
    View extra = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
    avatar1 = extra.findViewById(R.id.iv_avatar);
    name1 = extra.findViewById(R.id.tv_name);
    starNum1 = extra.findViewById(R.id.tv_StarNum);
    star1 = extra.findViewById(R.id.iv_star);
    country1Flag = extra.findViewById(R.id.iv_country1);
    avatar2 = extra.findViewById(R.id.iv_avatarNO2);
    name2 = extra.findViewById(R.id.tv_nameNO2);
    starNum2 = extra.findViewById(R.id.tv_starNumNO2);
    star2 = extra.findViewById(R.id.iv_starNO2);
    country2Flag = extra.findViewById(R.id.iv_country2);
    avatar3 = extra.findViewById(R.id.iv_avatarNO3);
    name3 = extra.findViewById(R.id.tv_nameNO3);
    starNum3 = extra.findViewById(R.id.tv_starNumNO3);
    star3 = extra.findViewById(R.id.iv_starNO3);
    country3Flag = extra.findViewById(R.id.iv_country3);
    RelativeLayout rl1 = extra.findViewById(R.id.rl_NO1);
    RelativeLayout rl2 = extra.findViewById(R.id.rl_NO2);
    RelativeLayout rl3 = extra.findViewById(R.id.rl_NO3);
    return extra;
  }

  /**
   * Changes the caller's list in place, because header entries are removed from it. A null list
   * returns early and leaves both lists and the views as they were.
   */
  public final void mergeRankList(List<OrderSummary> thisTimeList) {
    if (thisTimeList == null) {
      return;
    }
    // Page 1 clears both lists, so a refresh replaces the ranking. For example, 5 entries give 3
    // header entries and 2 rows, and 2 entries give 2 header entries and no rows.
    if (page == 1) {
      restUsers.clear();
      topUsers.clear();
      // The first three entries of the first page go to the header
      if (thisTimeList.size() > 2) {
        for (int i = 0; i < 3; i++) {
          // Reading and removing index 0 three times takes the original entries 0, 1 and 2 in rank
          // order.
          topUsers.add(thisTimeList.get(0));
          thisTimeList.remove(0);
        }
      } else {
        topUsers.addAll(thisTimeList);
        thisTimeList.clear();
      }
    }
    // On any later page every entry is appended to the rows and the header is left unchanged.
    restUsers.addAll(thisTimeList);
    updateRankViews();
  }

  public final void updateRankViews() {
    bindTopThree();
    adapter.t1(restUsers);
  }


  /**
   * Binds as many header slots as topUsers holds. With 0 or more than 3 entries nothing is bound.
   * Slots past the list size are reset to an empty state.
   */
  public final void bindTopThree() {
    // Slots are cleared from the bottom up. With one entry, slots 3 and 2 are cleared and case 1
    // then binds slot 1.
    if (topUsers.size() < 3) {
      clearSlot(avatar3, name3, starNum3, star3, country3Flag);
    }
    if (topUsers.size() < 2) {
      clearSlot(avatar2, name2, starNum2, star2, country2Flag);
    }
    if (topUsers.size() < 1) {
      clearSlot(avatar1, name1, starNum1, star1, country1Flag);
    }
    // Each case fills slots by list index, so slot 1 always shows the first-ranked entry.
    switch (topUsers.size()) {
      case 3:
        ImageLoader.loadImage(getActivity(),
            topUsers.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        ImageLoader.loadImage(getActivity(),
            topUsers.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        ImageLoader.loadImage(getActivity(),
            topUsers.get(2).detail, avatar3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);

        name1.setText(topUsers.get(0).name);
        name2.setText(topUsers.get(1).name);
        name3.setText(topUsers.get(2).name);

        TextViewUtils.appendAndSetText(e_2.a("+"), topUsers.get(0).capacity, "", starNum1);
        TextViewUtils.appendAndSetText(e_2.a("+"), topUsers.get(1).capacity, "", starNum2);
        TextViewUtils.appendAndSetText(e_2.a("+"), topUsers.get(2).capacity, "", starNum3);

        star1.setVisibility(View.VISIBLE);
        star2.setVisibility(View.VISIBLE);
        star3.setVisibility(View.VISIBLE);

        ImageLoader.loadCountryFlag(this, topUsers.get(0).description, country1Flag);
        ImageLoader.loadCountryFlag(this, topUsers.get(1).description, country2Flag);
        ImageLoader.loadCountryFlag(this, topUsers.get(2).description, country3Flag);
        break;
      case 2:
        ImageLoader.loadImage(getActivity(),
            topUsers.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        ImageLoader.loadImage(getActivity(),
            topUsers.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);

        name1.setText(topUsers.get(0).name);
        name2.setText(topUsers.get(1).name);

        TextViewUtils.appendAndSetText(e_2.a("+"), topUsers.get(0).capacity, "", starNum1);
        TextViewUtils.appendAndSetText(e_2.a("+"), topUsers.get(1).capacity, "", starNum2);

        star1.setVisibility(View.VISIBLE);
        star2.setVisibility(View.VISIBLE);

        ImageLoader.loadCountryFlag(this, topUsers.get(0).description, country1Flag);
        ImageLoader.loadCountryFlag(this, topUsers.get(1).description, country2Flag);
        break;
      case 1:
        ImageLoader.loadImage(getActivity(),
            topUsers.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        name1.setText(topUsers.get(0).name);
        TextViewUtils.appendAndSetText(e_2.a("+"), topUsers.get(0).capacity, "", starNum1);
        star1.setVisibility(View.VISIBLE);
        ImageLoader.loadCountryFlag(this, topUsers.get(0).description, country1Flag);
        break;
    }
  }

  /**
   * INVISIBLE hides the star icon but keeps its space, so the header layout does not shift when a
   * slot is empty.
   */
  private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView star,
      ImageView flag) {
    avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
    name.setText("");
    starNum.setText("");
    star.setVisibility(View.INVISIBLE);
    flag.setImageDrawable(null);
  }

  @Override public void createBinding(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup container) {
    binding = RankListBinding2.inflateWithParent(inflater, container, false);
  }

  @Override public void initData() {
    new GroupListPresenter(this);
    pageRequest = new SizeInfo();
    pageRequest.cols = pageSize;
    // stateView comes from setupStateView, so initViews must have run before this.
    stateView.showLoading();
    reloadFirstPage();
  }

  public final void reloadFirstPage() {
    page = 1;
    requestPage();
  }

  @Override public void initViews(Bundle savedInstanceState, View thisView) {
    setupRecyclerView();
    setupRefresh();
    setupStateView();
  }

  public final void requestPage() {
    pageRequest.rows = page;
    // The presenter answers through showGroupList or showLoadError.
    presenter.loadGroupList(pageRequest);
  }

  public final void setupRefresh() {
    binding.refreshLayout. setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
      @Override public void onRefresh(MiloRefreshLayout refreshLayout) {
        // A pull-to-refresh always reloads from page 1.
        page = 1;
        requestPage();
      }
    });
    binding.refreshLayout. setMiloLoadMoreEnabled(false);
  }

  public final void setupStateView() {
    stateView = binding.pageStateView;
    // Ties the refresh layout to the state view, so loading, empty and error states replace the
    // list.
    stateView.bindContentView(binding.refreshLayout);
    // The state view's retry click shows loading again and reloads page 1.
    stateView.setOnClickRefreshListener(this::refresh);
  }

  private void refresh() {
    stateView.showLoading();
    page = 1;
    requestPage();
  }

  public final void setupRecyclerView() {
    binding.rankList.setLayoutManager(new LinearLayoutManager(context));
    adapter = new RankListAdapter(this);
    View headerView = inflateHeaderView();
    binding.rankList.setAdapter(adapter);
    adapter.k1(headerView);
    // Both lists are created here, and mergeRankList and bindTopThree depend on them being
    // non-null.
    restUsers = new ArrayList<>();
    topUsers = new ArrayList<>();
  }

  @Override
  public void showGroupList(List<OrderSummary> groups) {
    if (binding.refreshLayout.Z0()) {
      binding.refreshLayout.V0();
    }
    if (binding.refreshLayout.Y0()) {
      binding.refreshLayout.S0();
    }

    mergeRankList(groups);

    // The empty view shows only when both lists are empty, for example when page 1 returns no
    // entries. A null result leaves the earlier lists, so content can stay visible.
    if (restUsers.size() == 0 && topUsers.size() == 0) {
      stateView.showEmpty();
    } else {
      stateView.showContent();
    }
  }

  @Override
  public void showLoadError(int code, String msg) {
    // Only a failed first page replaces the screen with the error view; on later pages the loaded
    // content stays.
    if (page == 1) {
      stateView.showError();
    }
    if (binding.refreshLayout.Y0()) {
      binding.refreshLayout.S0();
    }
    if (binding.refreshLayout.Z0()) {
      binding.refreshLayout.V0();
    }
    // The failure is reported through ChatRequestHelper, with the code and message joined into one
    // text.
    ChatRequestHelper.sendRequest(
        "RankGoddessFragment",
        "getMaleRankListFailed",
        1012,
        MessageFormatter.format("code:", code, ", msg:", msg));
  }

  public static RankListFragment newInstance() {
    return new RankListFragment();
  }

  public ImageView avatar1;
  public TextView  name1;
  public TextView  starNum1;
  public ImageView star1;
  public ImageView country1Flag;

  public ImageView avatar2;
  public TextView  name2;
  public TextView  starNum2;
  public ImageView star2;
  public ImageView country2Flag;

  public ImageView avatar3;
  public TextView  name3;
  public TextView  starNum3;
  public ImageView star3;
  public ImageView country3Flag;
}
