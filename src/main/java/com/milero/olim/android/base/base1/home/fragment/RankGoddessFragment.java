/*
 * Shows a ranking list in which the first three entries of a loaded page fill a header with
 * avatar, name, "+"-prefixed count, star and country icon, and the rest fill a linear list.
 * onViewCreated builds the list, header, refresh listener and page-state view. initData then
 * builds the request with cols set to pageSize and rows set to page, and starts the first load.
 * Results arrive in showContacts, which finishes the refresh indicators, splits the data through
 * onListLoaded, and picks the empty or content state. page is only ever assigned 1 here and
 * load-more is disabled, so every response takes the first-page path and replaces both lists.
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

import app.personal.adapter.RankAdapter;
import annotation.NonNull;
import annotation.Nullable;
import app.binding.RankListBinding2;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import app.model2.SizeInfo;
import format.MessageFormatter;
import image.ImageLoader;
import app.model3.OrderItem;
import app.base.mvp.BasePresenterFragment;
import app.presenter5.ContactsContract;
import app.presenter5.ContactsPresenter;
import quickadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankGoddessFragment extends BasePresenterFragment<RankListBinding2, ContactsContract.Presenter> implements ContactsContract.View2 {

	public int page = 1;
	/**
	 * Sent to the presenter as request.cols.
	 */
	public final int pageSize = 50;

	public RankAdapter adapter;

	/**
	 * Reused for every load: cols is fixed in initData, and rows is overwritten with page before
	 * each request.
	 */
	public SizeInfo request;

	@Override
	public void onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		binding = RankListBinding2.inflateWithParent(inflater, container, false);
	}

	@Override
	public void initData() {
		new ContactsPresenter(this);
		this.request = new SizeInfo();
		this.request.cols = pageSize;
		// initData uses pageStateView and fields built in onViewCreated, so setupPageState and
		// setupList must have run before this.
		pageStateView.showLoading();
		resetAndRequest();
	}

	@Override
	public void onViewCreated(Bundle arguments, View parent) {
		setupList();
		setupRefresh();
		setupPageState();
	}

	/**
	 * Retry handler for the page-state view; unlike pull-to-refresh, it shows the full-screen
	 * loading state first.
	 */
	private void reloadRank() {
		pageStateView.showLoading();
		page = 1;
		requestRankList();
	}

	public final void refreshRankView() {
		// The header is bound from topList before the adapter receives rankList.
		bindTopThree();
		adapter.t1(rankList);
	}

	public final void bindTopThree() {
		// topList never holds more than three entries. With zero entries no case matches, so the
		// header keeps what it showed before. Slots without an entry are cleared and their star
		// icons hidden.
		switch (topList.size()) {
			case 1:
				ImageLoader.loadImage(getActivity(), topList.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
				name1.setText(topList.get(0).name);
				TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("+"), topList.get(0).count, "", starNum1);
				star1.setVisibility(View.VISIBLE);
				ImageLoader.loadCountry(this, topList.get(0).description, country1);
				// Slots 2 and 3 are cleared so that a reload with fewer entries does not leave
				// earlier users in them.
				clearSlot(avatar2, name2, starNum2, star2, country2);
				clearSlot(avatar3, name3, starNum3, star3, country3);
				break;
			case 2:
				ImageLoader.loadImage(getActivity(), topList.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
				ImageLoader.loadImage(getActivity(), topList.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
				name1.setText(topList.get(0).name);
				name2.setText(topList.get(1).name);
				TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("+"), topList.get(0).count, "", starNum1);
				TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("+"), topList.get(1).count, "", starNum2);
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.VISIBLE);
				ImageLoader.loadCountry(this, topList.get(0).description, country1);
				ImageLoader.loadCountry(this, topList.get(1).description, country2);
				// With two entries only slot 3 is cleared.
				clearSlot(avatar3, name3, starNum3, star3, country3);
				break;
			case 3:
				ImageLoader.loadImage(getActivity(), topList.get(0).detail, avatar1, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
				ImageLoader.loadImage(getActivity(), topList.get(1).detail, avatar2, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
				ImageLoader.loadImage(getActivity(), topList.get(2).detail, avatar3, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
				name1.setText(topList.get(0).name);
				name2.setText(topList.get(1).name);
				name3.setText(topList.get(2).name);
				TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("+"), topList.get(0).count, "", starNum1);
				TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("+"), topList.get(1).count, "", starNum2);
				TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("+"), topList.get(2).count, "", starNum3);
				star1.setVisibility(View.VISIBLE);
				star2.setVisibility(View.VISIBLE);
				star3.setVisibility(View.VISIBLE);
				ImageLoader.loadCountry(this, topList.get(0).description, country1);
				ImageLoader.loadCountry(this, topList.get(1).description, country2);
				ImageLoader.loadCountry(this, topList.get(2).description, country3);
				break;
		}
	}

	/**
	 * The star is made INVISIBLE rather than GONE, so the slot keeps its layout space while empty.
	 */
	private void clearSlot(ImageView avatar, TextView name, TextView starNum, ImageView star, ImageView country) {
		avatar.setImageResource(R.mipmap.rank_portrait_placeholder);
		name.setText("");
		starNum.setText("");
		star.setVisibility(View.INVISIBLE);
		country.setImageDrawable(null);
	}

	public final void requestRankList() {
		// rows carries the page number for the presenter.
		this.request.rows = page;
		this.presenter.loadContacts(request);
	}

	private void onTopItemClick(BaseQuickAdapter adapter, View view, int position) {
		// position indexes rankList, the entries below the header; the profile is opened by skuId.
		openProfile(rankList.get(position).skuId);
	}

	private void onFirstClick(View view) {
		// Header slots stay clickable when empty, so each handler checks that its rank exists
		// before indexing topList.
		if (topList.size() < 1) {
			return;
		}
		openProfile(topList.get(0).skuId);
	}

	private void onSecondClick(View view) {
		if (topList.size() < 2) {
			return;
		}
		openProfile(topList.get(1).skuId);
	}

	private void onThirdClick(View view) {
		if (topList.size() < 3) {
			return;
		}
		openProfile(topList.get(2).skuId);
	}

	/**
	 * Receives skuId values and passes them on as the user name for PersonalInfoActivity.
	 */
	public final void openProfile(String userName) {
		PersonalInfoActivity.start(context, userName);
	}


	public final void setupRefresh() {
		binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
			@Override
			public void onRefresh(MiloRefreshLayout refreshLayout) {
				// Pull-to-refresh restarts at page 1 without showing the full-screen loading
				// state.
				page = 1;
				requestRankList();
			}
		});
		// With load-more off, only refresh or retry ever produce a request.
		binding.refreshLayout.setMiloLoadMoreEnabled(false);
	}

	public final void setupPageState() {
		pageStateView = binding.pageStateView;
		pageStateView.bindContentView(binding.refreshLayout);
		pageStateView.setOnClickRefreshListener(this::reloadRank);
	}

	public PageStateView pageStateView;

	public final void setupList() {
		binding.rankList.setLayoutManager(new LinearLayoutManager(context));
		adapter = new RankAdapter(this);
		View header = inflateHeader();
		adapter.e(this::onTopItemClick);
		adapter.k1(header);
		binding.rankList.setAdapter(adapter);

		// onListLoaded and bindTopThree use these lists, so they must exist before the first
		// result arrives.
		rankList = new ArrayList<>();
		topList = new ArrayList<>();
	}

	public final View inflateHeader() {
		// Inflated without a parent; the views found here are kept in fields that bindTopThree
		// fills on each load.
		View header = getLayoutInflater().inflate(R.layout.header_item_rv_rank_list__act, null, false);
		avatar1 = header.findViewById(R.id.iv_avatar);
		name1 = header.findViewById(R.id.tv_name);
		starNum1 = header.findViewById(R.id.tv_StarNum);
		star1 = header.findViewById(R.id.iv_star);
		country1 = header.findViewById(R.id.iv_country1);
		avatar2 = header.findViewById(R.id.iv_avatarNO2);
		name2 = header.findViewById(R.id.tv_nameNO2);
		starNum2 = header.findViewById(R.id.tv_starNumNO2);
		star2 = header.findViewById(R.id.iv_starNO2);
		country2 = header.findViewById(R.id.iv_country2);
		avatar3 = header.findViewById(R.id.iv_avatarNO3);
		name3 = header.findViewById(R.id.tv_nameNO3);
		starNum3 = header.findViewById(R.id.tv_starNumNO3);
		star3 = header.findViewById(R.id.iv_starNO3);
		country3 = header.findViewById(R.id.iv_country3);
		RelativeLayout first = header.findViewById(R.id.rl_NO1);
		RelativeLayout second = header.findViewById(R.id.rl_NO2);
		RelativeLayout third = header.findViewById(R.id.rl_NO3);
		first.setOnClickListener(this::onFirstClick);
		second.setOnClickListener(this::onSecondClick);
		third.setOnClickListener(this::onThirdClick);
		return header;
	}

	/**
	 * Entries shown below the header, in rank order from the fourth entry on.
	 */
	public List<OrderItem> rankList;
	/**
	 * Header entries, at most three, filled only on the first page.
	 */
	public List<OrderItem> topList;
	public ImageView avatar1;
	public TextView name1;
	public TextView starNum1;
	public ImageView avatar2;
	public TextView name2;
	public TextView starNum2;
	public ImageView avatar3;
	public TextView name3;
	public TextView starNum3;
	public ImageView star1;
	public ImageView star2;
	public ImageView star3;
	public ImageView country1;
	public ImageView country2;
	public ImageView country3;

	public static RankGoddessFragment newInstance() {
		return new RankGoddessFragment();
	}

	/**
	 * Mutates the caller's list by removing the header entries from it. Example: with 5 items,
	 * topList gets items 0, 1 and 2, and rankList gets 3 and 4. With 2 items, both go to topList
	 * and rankList stays empty. A null list returns before any view update.
	 */
	public final void onListLoaded(List<OrderItem> orderItems) {
		if (orderItems == null) {
			return;
		}
		if (page == 1) {
			rankList.clear();
			topList.clear();
			// on the first page the first three entries go to the header
			if (orderItems.size() > 2) {
				for (int i = 0; i < 3; i++) {
					// Always reads and removes index 0, so each pass takes the next-ranked entry.
					topList.add(orderItems.get(0));
					orderItems.remove(0);
				}
			} else {
				topList.addAll(orderItems);
				orderItems.clear();
			}
		}
		rankList.addAll(orderItems);
		refreshRankView();
	}

	@Override
	public void showContacts(List<OrderItem> result) {
		if (binding.refreshLayout.Z0()) {
			binding.refreshLayout.V0();
		}
		if (binding.refreshLayout.Y0()) {
			binding.refreshLayout.S0();
		}
		onListLoaded(result);
		// Empty only when both lists are empty; a single loaded entry lands in topList and shows
		// the content state.
		if (rankList.size() == 0 && topList.size() == 0) {
			pageStateView.showEmpty();
		} else {
			pageStateView.showContent();
		}
	}

	@Override
	public void showContactsError(int code, String msg) {
		// Shows the error state only on the first page; the indicators are still finished, and the
		// error is logged with code 1011.
		if (page == 1) {
			pageStateView.showError();
		}
		if (binding.refreshLayout.Y0()) {
			binding.refreshLayout.S0();
		}
		if (binding.refreshLayout.Z0()) {
			binding.refreshLayout.V0();
		}
		ChatRequestHelper.sendRequest("RankGoddessFragment", "getGoddessListFailed", 1011, MessageFormatter.format("code:", code, ", msg:", msg));
	}

	public final void resetAndRequest() {
		// Resets to the first page, then makes the request without changing the page-state view.
		page = 1;
		requestRankList();
	}
}
