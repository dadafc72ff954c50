/*
 * Home screen that lists profiles in a two-column grid, filtered by a country chosen from a
 * horizontal strip or a popup picker. onPreInit asks the presenter for countries, which come back
 * through showList; onCountriesLoaded then fills both country adapters, picks a filter and starts
 * a page load. Pages are requested through loadPage and come back through openDetail, which
 * ignores a page whose query label no longer matches countryCode. A country change first checks
 * membership and only changes the filter when the enabled flag comes back true. countryCode and
 * pageIndex are shared by every load path, and bus events mark, remove or reload rows.
 */
package com.milero.olim.android.base.base7.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import personal.AnchorHomeAdapter;
import personal.CountryAdapter;
import personal.CountryAdapter2;

import app.base.mvp.BasePresenterFragment;

import call.CallNavigator;

import callback.ResultCallback;

import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base7.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.binding.HomepageBinding;

import app.flowlayout.SpaceItemDecoration;

import dialog.LoadingDialog;

import app.model2.ChatSession;
import app.model2.GridCell;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import g.o0_2;
import g.q0_2;

import im.ImHelper;

import java.util.Iterator;
import java.util.List;

import app.model3.BooleanFlags;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import org.greenrobot.eventbus.ThreadMode;

import popup.CountryPopup;

import app.popup2.ChatNoticeHelper;

import app.social2.SearchContract;
import app.social2.SearchPresenterImpl;

import app.crypto.UserManager;

public class HomePageFragment extends BasePresenterFragment<HomepageBinding, SearchContract.SearchPresenter> implements SearchContract.SearchView, View.OnClickListener, CountryPopup.CountryPopupListener {
    public PageStateView pageStateView;
    /**
     * Declared but not read anywhere in this class; paging uses pageIndex, which starts at 1.
     */
    public final int startIndex = 0;
    /**
     * Next page to request, 1-based; refresh paths reset it to 1 and openDetail advances it.
     */
    public int pageIndex = 1;
    /**
     * Sent as the page size in every query built by loadPage.
     */
    public final int pageSize = 30;
    public final String keyword = "";
    /**
     * Active country filter, where the empty string is the unfiltered choice; openDetail compares
     * each response's label against it to drop stale pages.
     */
    public String countryCode = "";
    public String currentUserCountry;
    public RecyclerView contactList;
    public MiloRefreshLayout refreshLayout;
    public AnchorHomeAdapter contactAdapter;
    public LoadingDialog tipDialog;
    public RecyclerView headerList;
    public CountryAdapter headerAdapter;
    public CountryPopup countryPopup;
    public CountryAdapter2 countryAdapter;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = HomepageBinding.inflate(inflater, container, false);
    }

    @Override
    public void onPreInit() {
        // The new instance is not stored here; later calls go through the inherited presenter
        // field.
        new SearchPresenterImpl(this);
        initCountryPopup();
        // Read before reloadData so onCountriesLoaded can preselect the user's own country once
        // the list arrives.
        currentUserCountry = UserManager.getInstance().getCountryCode();
        // reloadData touches pageStateView, which initPageState assigns, so the views must be
        // bound before this runs.
        reloadData();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        refreshLayout = binding.refreshLayout;
        initHeaderList();
        initContactList();
        initRefreshLayout();
        initPageState();
        initTipDialog();
        binding.ivCountryChange.setOnClickListener(this);
        // Registers for the bus events handled by the methods marked with the same annotation;
        // onDestroyView unregisters.
        bq.c_2.f().t(this);
    }

    @Override
    public void initCountryPopupView(View rootView, PopupWindow pop) {
        RecyclerView listView = rootView.findViewById(R.id.rv_countrySelect);
        FlowLayoutManager manage = new FlowLayoutManager();
        // Spacing is given in dp and converted to pixels for the current screen density.
        listView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 8)));
        listView.setLayoutManager(manage);
        countryAdapter = new CountryAdapter2(this);
        // Taps in the popup go through the same membership check as taps in the header strip.
        countryAdapter.setItemListener((views, type, vdata, position) -> onPopupCountryClick(views, type, vdata, position));
        listView.setAdapter(countryAdapter);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showError() {
        pageStateView.showError();
    }

    @Override
    public void showInfo(TimedFlag boositon) {
        // Applies the enabled flag to the grid and stores it under the key from getStateKey.
        contactAdapter.setSelectMode(boositon.enabled);
        presenter.saveVipState(DensityUtil.getStateKey(), boositon.enabled);
    }

    @Override
    public void showList(List<CountryInfo> countries, boolean isAll) {
        // Mutates the caller's list: an "All" entry is put at index 0, so the header strip and
        // popup both show it first.
        countries.add(0, new CountryInfo(getResources().getString(R.string.All), "", ""));
        onCountriesLoaded(countries, isAll);
    }

    /**
     * openDetail calls this after every refresh-mode response, including stale or empty ones, so
     * the layout's state handling still runs.
     */
    @Override
    public void showSearchError() {
        if (refreshLayout.Z0()) {
            refreshLayout.V0();
        }
    }

    @Override
    public void showEmptyMessage() {
        if (refreshLayout.Y0()) {
            refreshLayout.S0();
        }
    }

    @Override
    public void showNoResult() {
        pageStateView.showNoResult();
    }

    @Override
    public void showLoadError() {
        pageStateView.showLoadError();
    }

    @Override
    public void hideNoResult() {
        pageStateView.hideNoResult();
    }

    @Override
    public void openDetail(ListPageState data, GridCell query) {
        if (data == null) {
            return;
        }
        // pageIndex only advances on a non-empty page for the selected country, so after a refresh
        // that returns items the next load-more asks for page 2; an empty page leaves it unchanged.
        final boolean hasMore = data.items != null && data.items.size() > 0 && countryCode.equals(query.label);
        if (hasMore) {
            pageIndex = pageIndex + 1;
        }
        // Refresh-mode and load-more results reach the adapter through different calls; either
        // way, a page for a country that is no longer selected never touches the list.
        if (ListPageState.MODE_REFRESH.equals(data.mode)) {
            if (countryCode.equals(query.label)) {
                contactAdapter.t1(data.items);
            }
            showSearchError();
            return;
        }
        if (ListPageState.MODE_LOAD.equals(data.mode)) {
            if (countryCode.equals(query.label)) {
                contactAdapter.w(data.items);
            }
            showEmptyMessage();
        }
    }


    public final void initRefreshLayout() {
        // Pull-to-refresh restarts at page 1; load-more reuses pageIndex, which openDetail has
        // already moved past the last page received.
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                pageIndex = 1;
                loadPage(countryCode, pageIndex, ListPageState.MODE_REFRESH);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout miloRefreshLayout) {
                loadPage(countryCode, pageIndex, ListPageState.MODE_LOAD);
            }
        });
    }

    /**
     * Packs the request into a GridCell: label carries the country filter, row the page number and
     * column the page size, so openDetail can later check label.
     */
    public final void loadPage(String label, int page, String mode) {
        GridCell query = new GridCell();
        query.label = label;
        query.row = page;
        query.column = pageSize;
        presenter.queryList(query, mode);
    }

    public final void initContactList() {
        contactList = binding.rvAnchorList;
        // Two columns per row; up to six off-screen item views are cached.
        contactList.setItemViewCacheSize(6);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        contactList.setLayoutManager(layoutManager);
        contactAdapter = new AnchorHomeAdapter(this);
        // These are the same four view ids that onItemChildClick tells apart.
        contactAdapter.r(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        contactAdapter.g((adapter, view, position) -> onItemChildClick(adapter, view, position));
        contactAdapter.e((adapter, view, position) -> onItemAvatarClick(adapter, view, position));
        contactList.setAdapter(contactAdapter);
    }

    public final void initCountryPopup() {
        // Only constructs the popup; its list is built when it calls back into
        // initCountryPopupView.
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }


    public final void initHeaderList() {
        headerList = binding.rvCountry;
        headerAdapter = new CountryAdapter(context);
        // Horizontal strip; position indexes match the popup list because both adapters receive
        // the same country list.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerList.setLayoutManager(manager);
        headerList.setAdapter(headerAdapter);
        headerAdapter.setItemListener((views, type, vdata, position) -> onHeaderCountryClick(views, type, vdata, position));
    }


    /**
     * Each button reads the row's item by position: hi sends a greeting, msg opens the chat
     * screen, and audio and video start a call of the matching type.
     */
    private void onItemChildClick(b6.f_2 adapter, View view, int position) {
        if (view.getId() == R.id.iv_hi) {
            sayHi((ProductDetail) contactAdapter.getItem(position));
            return;
        }
        if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), (ProductDetail) contactAdapter.getItem(position));
            return;
        }
        if (view.getId() == R.id.iv_audio) {
            startCall((ProductDetail) contactAdapter.getItem(position), ChatSession.VOICE_CHAT);
            return;
        }
        if (view.getId() == R.id.iv_video) {
            startCall((ProductDetail) contactAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }


    /**
     * Shows the loading dialog until the verify request answers; the request is tagged with
     * toString() so onDestroyView can drop its listeners.
     */
    public final void startCall(final ProductDetail p, String chatType) {
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), p.thumbnailId, chatType, new HttpManager.VerifyCallback() {
            @Override
            public void onStatus(int status) {
                hideLoadingDialog();
                // A rejected status opens the VIP screen and a pending status opens the diamonds
                // screen; every non-success status is then reported with code 1007.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(context, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(context);
                }
                ChatNoticeHelper.sendNotice("type:", status, "HomePageFragment", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(BooleanFlags extra) {
                hideLoadingDialog();
                // Only the video and voice types start a call; any other chatType just closes the
                // dialog.
                if (chatType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), p);
                } else {
                    if (chatType.equals(ChatSession.VOICE_CHAT)) {
                        CallNavigator.startVoiceCall(getActivity(), p);
                    }
                }
            }
        });
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (contactAdapter != null) {
            for (int i = 0; i < contactAdapter.getData().size(); i++) {
                if (contactAdapter.getItem(i).name.equals(event.name)) {
                    contactAdapter.getItem(i).selected = true;
                    contactAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        if (contactAdapter != null) {
            // Removes matching rows through the iterator of the list getData returns, which avoids
            // a ConcurrentModificationException from removing inside a for-each loop.
            Iterator<ProductDetail> details = contactAdapter.getData().iterator();
            while (details.hasNext()) {
                ProductDetail detail = details.next();
                if (detail.name.equals(event.name)) {
                    details.remove();
                }
            }
            // One full refresh, because removals shift the positions of the rows after them.
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void onHeaderCountryClick(View views, int type, Object vdata, int position) {
        // The tapped position is captured now, and the item is read from the adapter only when the
        // membership reply arrives; a failure is reported but leaves the filter unchanged.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag t) {
                onCountryVipChecked(t.enabled, ((CountryInfo) headerAdapter.getItem(position)).countryNum, position);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg:" + msg);
            }
        });
    }

    private void onPopupCountryClick(View views, int type, Object vdata, int position) {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag t) {
                onCountryVipChecked(t.enabled, ((CountryInfo) countryAdapter.getItem(position)).countryNum, position);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * The header strip is scrolled even for popup taps, since both adapters hold the same list and
     * share positions.
     */
    public final void onCountryVipChecked(boolean vip, String countryNum, int position) {
        if (vip) {
            headerList.smoothScrollToPosition(position);
            countryPopup.dismiss();
            setCountryFilter(countryNum);
            // With vip false, none of the filter steps above run, and the VIP screen opens
            // instead.
            requestNextPage();
        } else {
            VipActivity.start(context, "6");
        }
    }

    public final void setCountryFilter(String countryNum) {
        countryCode = countryNum;
        // countryCode is always updated, but the highlight in both adapters changes only once the
        // popup adapter and header list exist.
        if (countryAdapter != null && headerList != null) {
            countryAdapter.setSelectedCode(countryNum);
            headerAdapter.setSelectedCountry(countryNum);
        }
    }

    /**
     * Also wired to the page-state retry button; shows the loading state and starts the country
     * request that ends in showList.
     */
    public final void reloadData() {
        pageStateView.showLoading();
        presenter.loadData();
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag t) {
                contactAdapter.setSelectMode(t.enabled);
                onVipRecharged(t.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipAfterRecharge", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }

    public final void onVipRecharged(boolean vip) {
        if (vip) {
            setCountryFilter("");
            requestNextPage();
        }
    }

    /**
     * Both adapters get the same list object, which keeps header and popup positions aligned for
     * onCountryVipChecked.
     */
    public final void onCountriesLoaded(List<CountryInfo> countries, boolean isPlus) {
        countryAdapter.setItems(countries);
        headerAdapter.setItems(countries);
        if (isPlus) {
            setCountryFilter("");
        } else {
            String code = "";
            // Picks the entry equal to the user's country, with the last match winning; if none
            // matches or currentUserCountry is null, equals is false for every entry and the
            // filter stays "" (All).
            for (CountryInfo country : countryAdapter.getItems()) {
                if (country.countryNum.equals(currentUserCountry)) {
                    code = country.countryNum;
                }
            }
            setCountryFilter(code);
        }
        // The first page load always follows the filter choice, so the grid never loads before a
        // country is set.
        requestNextPage();
    }

    public final void requestNextPage() {
        // Despite its name, this always asks for page 1 when it loads directly, resetting
        // pageIndex; in the other layout states it leaves the load to the refresh layout.
        if (refreshLayout.d0() || refreshLayout.isLoading() || refreshLayout.getState() == jl.b_2.LoadFinish || refreshLayout.getState() == jl.b_2.RefreshFinish) {
            pageIndex = 1;
            loadPage(countryCode, pageIndex, ListPageState.MODE_REFRESH);
        } else {
            refreshLayout.k0();
        }
    }

    public final void initTipDialog() {
        tipDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_countryChange) {
            showCountryPopup();
        }
    }

    public final void showCountryPopup() {
        // Anchored to the country-change icon with a 6dp vertical offset converted to pixels.
        countryPopup.showAtView(binding.ivCountryChange, true, 0, DensityUtil.dp2px(context, 6));
    }

    @Override
    public void onDestroyView() {
        // The toString() tag matches the one used by verify, pay and requestMemberInfo, so pending
        // callbacks from this fragment are dropped or cancelled before the views go away.
        HttpManager.getInstance().removeListeners(toString());
        bq.c_2.f().y(this);
        MemberInfoManager.getInstance().cancelRequests(toString());
        super.onDestroyView();
    }

    public final void initPageState() {
        pageStateView = binding.pageState;
        // The page state swaps between its own loading, error and empty views and the refresh
        // layout plus country strip.
        pageStateView.bindContentViews(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onClickRefresh() {
                reloadData();
            }
        });
    }

    /**
     * The greeting is charged through pay, keyed by the person's name; only after success is the
     * IM text sent to thumbnailId.
     */
    public final void sayHi(final ProductDetail p) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), p.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig chatSessions) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                // Posting HiEvent makes getHiEvent mark every matching row in this fragment, and
                // in any other registered screen.
                bq.c_2.f().o(new HiEvent(p.name));
                ImHelper.sendTextMessage(p.thumbnailId, getString(R.string.hi), p.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "HomePageFragment", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("HomePageFragment", "sendHiIM", 1020, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Code 14 shows the say-hi tip dialog, and any code other than 14 or 27 shows a
                // failure toast; every error is reported with code 1006.
                if (code == 14) {
                    tipDialog.showTip(LoadingDialog.TIP_SAY_HI);
                } else if (code == 27) {
                    // For code 27, each matching row is marked selected, and its icons are swapped
                    // directly from hi to msg without a rebind.
                    for (int i = 0; i < contactAdapter.getData().size(); i++) {
                        if (contactAdapter.getItem(i).name.equals(p.name)) {
                            contactAdapter.getItem(i).selected = true;
                            ImageView ivHi = (ImageView) contactAdapter.u0(i, R.id.iv_hi);
                            ImageView ivMsg = (ImageView) contactAdapter.u0(i, R.id.iv_msg);

                            // Both looked-up views must be non-null before the visibility swap;
                            // otherwise only the selected flag changes.
                            if (ivHi != null && ivMsg != null) {
                                ivHi.setVisibility(View.GONE);
                                ivMsg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomePageFragment", "onSayHiError", 1006, "code:" + code + ",msg:" + msg);
            }
        });
    }

    private void onItemAvatarClick(b6.f_2 adapter, View view, int position) {
        // Opens the profile screen for the tapped row, identified by its name.
        PersonalInfoActivity.start(getContext(), contactAdapter.getItem(position).name);
    }
}
