/*
 * Shows a ranking where the first three entries of page 1 fill a three-slot header and the
 * remaining entries fill a vertical list. initView builds the recycler with its header, the
 * pull-to-refresh listener and the page-state view. initData then prepares a SizeInfo request and
 * asks the presenter for page 1. Results reach showGoddessList, which calls addData to split
 * topItems from items and then calls refreshData to rebind the header and the adapter. page is set
 * to 1 on every path and load-more is disabled, so each request asks for the first page.
 */
package com.milero.olim.android.base.base2.home.fragment;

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
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;

import format.MessageFormatter;

import annotation.NonNull;
import annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import adapter.RankAdapter;

import image.ImageLoader;

import app.model2.SizeInfo;

import app.binding.RankListBinding2;

import app.model3.OrderItem;

import quickadapter.BaseQuickAdapter;

import app.profile3.TagListContract;
import app.profile3.TagListPresenter;
import app.base.mvp.BasePresenterFragment;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, TagListContract.Presenter>
    implements TagListContract.View2 {

  /**
   * Cached views for the three header slots, found once in createHeaderView; suffix 1, 2 or 3 is
   * the rank slot.
   */
  public TextView name1, starNum1;
  public ImageView avatar1;
  public ImageView starIcon1;
  public TextView name2, starNum2;
  public ImageView avatar2;
  public ImageView starIcon2;
  public TextView name3, starNum3;
  public ImageView avatar3;
  public ImageView starIcon3;
  public RankAdapter adapter;
  public PageStateView pageStateView;
  /**
   * Entries shown in the list below the header; on page 1 these exclude the first three.
   */
  public List<OrderItem> items;
  /**
   * At most three entries, the ones drawn in the header slots.
   */
  public List<OrderItem> topItems;
  /**
   * One request object reused for every call: cols holds pageSize and rows holds the page number.
   */
  public SizeInfo request;

  public int page = 1;
  public final int pageSize = 50;
  public ImageView countryImage1;
  public ImageView countryImage2;
  public ImageView countryImage3;

  public static RankGoddessFragment newInstance() {
    return new RankGoddessFragment();
  }

  @Override public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
    binding = RankListBinding2.inflateWithParent(inflater, container, false);
  }

  /**
   * Uses pageStateView, which setupPageState assigns in initView, so initView must have run before
   * this. requestRankList reads the inherited presenter field, not the instance created on the
   * first line.
   */
  @Override public void initData() {
    new TagListPresenter(this);
    request = new SizeInfo();
    request.cols = pageSize;

    pageStateView.showLoading();
    resetAndRequest();
  }

  @Override public void initView(Bundle savedInstanceState, View rootView) {
    setupRecycler();
    setupRefresh();
    setupPageState();
  }

  /**
   * Whichever indicator is active is finished before the data is applied. The empty state appears
   * only when both lists are empty. Example: a page 1 result of 2 entries puts both into topItems
   * and leaves items empty, so content is still shown.
   */
  @Override public void showGoddessList(List<OrderItem> list) {
    if(binding.refreshLayout.isRefreshing()) binding.refreshLayout.finishRefresh();
    if(binding.refreshLayout.isLoading()) binding.refreshLayout.finishLoadMore();
    addData(list);
    if(items.size() == 0 && topItems.size() == 0) {
      pageStateView.showEmpty();
    } else {
      pageStateView.showContent();
    }
  }

  /**
   * On page 1 the whole page switches to the error state with its retry action; the refresh
   * indicator is finished either way.
   */
  @Override public void showGoddessListError(int errno, String error) {
    if(page == 1) pageStateView.showError();
    if(binding.refreshLayout.isLoading()) binding.refreshLayout.finishLoadMore();
    if(binding.refreshLayout.isRefreshing()) binding.refreshLayout.finishRefresh();
    ChatRequestHelper.sendRequest("RankGoddessFragment", "getGoddessListFailed", 1011, MessageFormatter.format("code:", errno, ", msg:", error));
  }

  /**
   * items and topItems are created here. addData uses them without null checks, so no result may
   * arrive before this runs.
   */
  public final void setupRecycler() {
    binding.rankList.setLayoutManager(new LinearLayoutManager(context));
    adapter = new RankAdapter(this);
    View headerView = createHeaderView();
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.k1(headerView);
    binding.rankList.setAdapter(adapter);
    items = new ArrayList<>();
    topItems = new ArrayList<>();
  }

  public final View createHeaderView() {
    // Inflated with a null root, so the header root gets no layout params from a parent at this
    // point.
    View headerView = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
    avatar1 = headerView.findViewById(R.id.iv_avatar);
    name1 = headerView.findViewById(R.id.tv_name);
    starNum1 = headerView.findViewById(R.id.tv_StarNum);
    starIcon1 = headerView.findViewById(R.id.iv_star);
    countryImage1 = headerView.findViewById(R.id.iv_country1);
    avatar2 = headerView.findViewById(R.id.iv_avatarNO2);
    name2 = headerView.findViewById(R.id.tv_nameNO2);
    starNum2 = headerView.findViewById(R.id.tv_starNumNO2);
    starIcon2 = headerView.findViewById(R.id.iv_starNO2);
    countryImage2 = headerView.findViewById(R.id.iv_country2);
    avatar3 = headerView.findViewById(R.id.iv_avatarNO3);
    name3 = headerView.findViewById(R.id.tv_nameNO3);
    starNum3 = headerView.findViewById(R.id.tv_starNumNO3);
    starIcon3 = headerView.findViewById(R.id.iv_starNO3);
    countryImage3 = headerView.findViewById(R.id.iv_country3);

    RelativeLayout rank1 = headerView.findViewById(R.id.rl_NO1);
    RelativeLayout rank2 = headerView.findViewById(R.id.rl_NO2);
    RelativeLayout rank3 = headerView.findViewById(R.id.rl_NO3);
    // The slot listeners read topItems when tapped, so they always open whichever entries are
    // bound at that moment.
    rank1.setOnClickListener(this::onTopOneClick);
    rank2.setOnClickListener(this::onTopTwoClick);
    rank3.setOnClickListener(this::onTopThreeClick);

    return headerView;
  }

  /**
   * The header is rebound before the list rows, and both come from the lists that addData has just
   * rebuilt.
   */
  public final void refreshData() {
    bindTopThree();
    adapter.t1(items);
  }

  public final void resetAndRequest() {
    page = 1;
    requestRankList();
  }

  /**
   * Bound to the page-state retry button. It shows loading again before reloading page 1.
   */
  private void onRetry() {
    pageStateView.showLoading();
    resetAndRequest();
  }

  /**
   * The position is used to index items directly.
   */
  private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    openProfile(items.get(position).skuId);
  }

  /**
   * The size checks make a tap on an empty slot do nothing; slot 2 needs at least 2 entries and
   * slot 3 needs at least 3.
   */
  private void onTopOneClick(View v) {
    if(topItems.size() >= 1) openProfile(topItems.get(0).skuId);
  }

  private void onTopTwoClick(View v) {
    if(topItems.size() >= 2) openProfile(topItems.get(1).skuId);
  }

  private void onTopThreeClick(View v) {
    if(topItems.size() >= 3) openProfile(topItems.get(2).skuId);
  }

  public final void openProfile(String name) {
    PersonalInfoActivity.start(context, name);
  }

  /**
   * Returns a slot to its blank look. The star becomes INVISIBLE rather than GONE, so the header
   * keeps its layout.
   */
  private void clearSlot(ImageView slotAvatar, TextView slotName, TextView slotStarNum, ImageView slotStarIcon, ImageView slotCountry) {
    slotAvatar.setImageResource(R.mipmap.rank_portrait_placeholder);
    slotName.setText("");
    slotStarNum.setText("");
    slotStarIcon.setVisibility(View.INVISIBLE);
    slotCountry.setImageDrawable(null);
  }

  public final void setupPageState() {
    pageStateView = binding.pageStateView;
    // The refresh layout is the content view that showContent, showEmpty and showError switch
    // against.
    pageStateView.attachContentView(binding.refreshLayout);
    pageStateView.setOnClickRefreshListener(this::onRetry);
  }

  public final void setupRefresh() {
    binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
      @Override public void onRefresh(MiloRefreshLayout refreshLayout) {
        page = 1;
        requestRankList();
      }
    });

    // With load-more off, the only way to ask again is a pull-to-refresh or a retry, and both
    // reset to page 1.
    binding.refreshLayout.setMiloLoadMoreEnabled(false);
  }

  public final void requestRankList() {
    // Mutates the shared request in place before each call.
    request.rows = page;
    presenter.getGoddessList(request);
  }

  /**
   * A null list changes nothing; showGoddessList then checks the sizes that were already there.
   */
  public final void addData(List<OrderItem> datas) {
    if(datas == null) return;

    // On the first page the leading three entries move into the header
    if(page == 1) {
      items.clear();
      topItems.clear();

      // Takes the first three by removing index 0 three times, which changes the caller's list in
      // place. Example: entries A to E give topItems A, B, C and leave D, E to be appended to
      // items. With 2 or fewer entries, all of them go to the header and items stays empty.
      if(datas.size() > 2) {
        for(int i = 0; i < 3; i++) {
          topItems.add(datas.get(0));
          datas.remove(0);
        }
      } else {
        topItems.addAll(datas);
        datas.clear();
      }
    }

    items.addAll(datas);

    refreshData();
  }

  public final void bindTopThree() {
    // Only slots up to topItems.size() are rebound. Slots beyond that are cleared.
    if(topItems.size() < 3) clearSlot(avatar3, name3, starNum3, starIcon3, countryImage3);
    if(topItems.size() < 2) clearSlot(avatar2, name2, starNum2, starIcon2, countryImage2);
    if(topItems.size() < 1) clearSlot(avatar1, name1, starNum1, starIcon1, countryImage1);
    // No case falls through, so each case binds every filled slot itself, and a size of 0 matches
    // no case after all three slots are cleared above. Example: with 2 entries slot 3 is cleared,
    // and case 2 loads avatars, names, counts, stars and country images into slots 1 and 2.
    // Avatars use the rank placeholder in both image arguments, and the count text is built by
    // TextViewUtils.appendAndSetText.
    switch(topItems.size()) {
      case 1:
        ImageLoader.loadImage(getActivity(), topItems.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        name1.setText(topItems.get(0).name);
        TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(0).count, "", starNum1);
        starIcon1.setVisibility(View.VISIBLE);
        ImageLoader.loadCountry(this, topItems.get(0).description, countryImage1);
        break;

      case 2:
        ImageLoader.loadImage(getActivity(), topItems.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        ImageLoader.loadImage(getActivity(), topItems.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        name1.setText(topItems.get(0).name);
        name2.setText(topItems.get(1).name);

        TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(0).count, "", starNum1);
        TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(1).count, "", starNum2);

        starIcon1.setVisibility(View.VISIBLE);
        starIcon2.setVisibility(View.VISIBLE);
        ImageLoader.loadCountry(this, topItems.get(0).description, countryImage1);
        ImageLoader.loadCountry(this, topItems.get(1).description, countryImage2);
        break;

      case 3:
        ImageLoader.loadImage(getActivity(), topItems.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        ImageLoader.loadImage(getActivity(), topItems.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        ImageLoader.loadImage(getActivity(), topItems.get(2).detail, avatar3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        name1.setText(topItems.get(0).name);
        name2.setText(topItems.get(1).name);
        name3.setText(topItems.get(2).name);

        TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(0).count, "", starNum1);
        TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(1).count, "", starNum2);
        TextViewUtils.appendAndSetText(e_2.a("+"), topItems.get(2).count, "", starNum3);

        starIcon1.setVisibility(View.VISIBLE);
        starIcon2.setVisibility(View.VISIBLE);
        starIcon3.setVisibility(View.VISIBLE);
        ImageLoader.loadCountry(this, topItems.get(0).description, countryImage1);
        ImageLoader.loadCountry(this, topItems.get(1).description, countryImage2);
        ImageLoader.loadCountry(this, topItems.get(2).description, countryImage3);
        break;
    }
  }
}
