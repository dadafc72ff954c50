/*
 * Shows users in a two-column grid, filtered by a country chosen from a horizontal strip or a
 * popup. Loading runs as a chain of view callbacks: reloadAll calls presenter.requestVipInfo;
 * showPersonalPage takes a VIP flag and requests the country list; showItems puts an "All" entry
 * first; onCountryListLoaded picks the starting country; and loadNextPage fetches page one. Paging
 * state lives in page and selectedCountry, and showSessionDetail checks both so that replies for a
 * country no longer selected are not shown. Event bus handlers keep the grid in step with blocks,
 * greetings and VIP purchases, and HttpManager and MemberInfoManager requests are tagged with
 * toString() so onDestroyView can drop them.
 */
package com.milero.olim.android.base.base2.home.fragment;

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

import app.base.mvp.BasePresenterFragment;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.crypto.UserManager;
import app.flowlayout.SpaceItemDecoration;
import app.model2.ChatSession;
import app.model2.GridCell;
import app.model3.BooleanFlags;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.popup2.ChatNoticeHelper;
import app.profile2.CountryAdapter;
import app.profile2.CountryAdapter2;
import app.profile2.UserAdapter;
import app.profile3.PersonalPageContract;
import app.profile3.PersonalPagePresenter;

import b6.BaseQuickAdapter;

import bq.EventBus;
import bq.Subscribe;

import call.CallNavigator;

import callback.ResultCallback;

import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base2.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;

import app.binding.HomepageBinding;

import dialog.LoadingDialog;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import g.NonNull;
import g.Nullable;

import im.ImHelper;

import java.util.Iterator;
import java.util.List;

import jl.RefreshState;

import org.greenrobot.eventbus.ThreadMode;

import popup.CountryPopup;

public class HomePageFragment extends BasePresenterFragment<HomepageBinding,
        PersonalPageContract.Presenter> implements PersonalPageContract.View2,
        View.OnClickListener, CountryPopup.CountryPopupListener {
    /**
     * Shown with SAY_HI_LIMIT when a greeting fails with code 14.
     */
    public LoadingDialog hintDialog;
    public MiloRefreshLayout refreshLayout;
    public PageStateView pageStateView;
    public RecyclerView countryRecycler;
    public RecyclerView userRecycler;
    public CountryAdapter countryAdapter;
    public UserAdapter userAdapter;
    /**
     * Built in initPopupView, not in initViews, so it stays null until the popup's content view is
     * set up.
     */
    public CountryAdapter2 popupCountryAdapter;
    public CountryPopup countryPopup;
    /**
     * Read from UserManager in initData. A non-VIP user starts on the country whose countryNum
     * equals this value.
     */
    public String userCountry;
    public final int initialPage = 0;
    /**
     * The next page number to request. It starts at 1, is reset to 1 on every refresh, and moves
     * forward only when a non-empty batch for the selected country arrives.
     */
    public int page = initialPage + 1;
    /**
     * Sent as the column of each GridCell request, so each page asks for up to 30 users.
     */
    public final int pageSize = 30;
    public final String emptyText = "";
    /**
     * An empty code stands for the "All" entry that showItems adds. Each user response's label is
     * compared with this value.
     */
    public String selectedCountry = emptyText;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void showPersonalPage(TimedFlag result) {
        userAdapter.setVip(result.enabled);
        // VIP status is applied to the grid adapter first, then passed on with the device language
        // so the country-list reply knows which starting country to use.
        presenter.requestCountryList(DensityUtil.getLanguage(), result.enabled);
    }

    /**
     * Each country click reaches this method with a fresh member-info result. A non-VIP user is
     * sent to the VIP screen and the filter stays as it was. A VIP user gets the strip scrolled to
     * the tapped index, the popup closed, the filter switched and the list reloaded.
     */
    public final void handleVipCheck(boolean isVipEnabled, String countryCode, int position) {
        if (!isVipEnabled) {
            VipActivity.start(context, "6");
        } else {
            countryRecycler.smoothScrollToPosition(position);
            countryPopup.dismiss();
            selectCountry(countryCode);
            loadNextPage();
        }
    }

    public final void selectCountry(String countryCode) {
        // The field is set before the null check, so the filter still changes while the popup
        // adapter does not exist yet. Only the highlight in the two adapters is skipped in that
        // case.
        selectedCountry = countryCode;
        if (popupCountryAdapter != null && countryRecycler != null) {
            popupCountryAdapter.setSelectedCountry(countryCode);
            countryAdapter.setSelectedCountry(countryCode);
        }
    }

    @Override
    public void onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomepageBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        // Created before reloadAll, which needs presenter.
        new PersonalPagePresenter(this);
        initCountryPopup();
        // Must be read before reloadAll, because onCountryListLoaded compares it against the
        // country list.
        userCountry = UserManager.getInstance().getCountry();
        reloadAll();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        refreshLayout = binding.refreshLayout;
        initCountryList();
        initUserList();
        initRefresh();
        initPageState();
        initHintDialog();
        // Registered once the views exist, since the event handlers touch userAdapter.
        binding.ivCountryChange.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initPopupView(View contentView, PopupWindow popupWindow) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_countrySelect);
        FlowLayoutManager countryLayoutManager = new FlowLayoutManager();
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 8)));
        recyclerView.setLayoutManager(countryLayoutManager);
        // The popup adapter is created here and kept in the field, so country lists and selection
        // highlights reach the popup only after this runs.
        recyclerView.setAdapter(popupCountryAdapter = new CountryAdapter2(this));
        popupCountryAdapter.setOnItemClickListener(this::onPopupCountryClick);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideEmptyView() {
        // Both views are passed through only when refreshLayout reports the matching condition.
        if (refreshLayout.Z0()) {
            refreshLayout.V0();
        }
    }

    @Override
    public void hideErrorView() {
        if (refreshLayout.Y0()) {
            refreshLayout.S0();
        }
    }

    @Override
    public void showEmptyView() {
        pageStateView.showEmpty();
    }

    @Override
    public void showErrorView() {
        // Runs at the start of reloadAll, so the page shows its loading state while VIP info and
        // the country list are fetched.
        pageStateView.showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        if (userAdapter != null) {
            // An explicit Iterator with it.remove() lets every matching user be dropped during the
            // walk without a ConcurrentModificationException. No further match stops it, so
            // duplicates of the same name all go.
            Iterator it = userAdapter.getData().iterator();
            while (it.hasNext()) {
                ProductDetail productDetail = (ProductDetail) it.next();
                if (productDetail.name.equals(event.userId)) {
                    it.remove();
                }
            }
            // After a removal, positions shift, so the whole list is redrawn instead of single
            // items.
            userAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (userAdapter != null) {
            // Every entry whose name matches is marked, not only the first. The "sayHi" payload
            // asks the adapter for a partial rebind of that item.
            for (int i = 0; i < userAdapter.getData().size(); i++) {
                if (userAdapter.getItem(i).name.equals(event.userId)) {
                    userAdapter.getItem(i).selected = true;
                    userAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // Fires after a VIP purchase. Member info is fetched again under this fragment's tag, so
        // onDestroyView can cancel it.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                userAdapter.setVip(result.enabled);
                // A confirmed VIP is switched to "All" and the list reloaded. If the user is still
                // non-VIP, only the adapter flag is updated.
                onVipRechargeResult(result.enabled);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipAfterRecharge", 1019,
                        "code: " + errorCode + ", msg: " + errorMessage);
            }
        });
    }

    public final void fetchUsers(String country, int page, String mode) {
        // The request is packed into a GridCell: label holds the country code, row the page
        // number, column the page size. For example, fetchUsers("", 2, MODE_LOAD) asks for page 2
        // of "All" with 30 per page.
        GridCell gridCell = new GridCell();
        gridCell.label = country;
        gridCell.row = page;
        gridCell.column = pageSize;
        presenter.requestUsers(gridCell, mode);
    }

    public final void showCountryPopup() {
        // The popup is anchored to the country-change icon with a 6dp vertical offset.
        countryPopup.show(binding.ivCountryChange, true, 0, DensityUtil.dp2px(context, 6));
    }

    @Override
    public void showList() {
        pageStateView.showContent();
    }

    public final void startCall(final ProductDetail researcherInfo, final String callType) {
        // Every one of the three callbacks below hides this progress again.
        showProgress();
        HttpManager.getInstance().verify(this.toString(), researcherInfo.thumbnailId, callType, new HttpManager.VerifyCallback() {

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(BooleanFlags result) {
                hideProgress();
                // A call type that is neither video nor voice only clears the progress.
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), researcherInfo);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), researcherInfo);
                }

            }

            @Override
            public void onStatus(int status) {
                hideProgress();
                // A rejected status opens the VIP screen and a pending status opens the diamonds
                // screen. Any status reports the notice.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(context, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(context);
                }
                ChatNoticeHelper.sendNotice("type:", status, "HomePageFragment", "onAllowCallFailed", 1007);
            }
        });
    }

    /**
     * The same list object is given to both adapters.
     */
    public final void onCountryListLoaded(List<CountryInfo> countries, boolean isVip) {
        popupCountryAdapter.setData(countries);
        countryAdapter.setData(countries);
        String countryCode = emptyText;
        // A VIP user starts on "All". Otherwise the loop finds the user's own country; if several
        // entries match, the last one is used. With no match the code stays empty, which also
        // means "All".
        if (isVip) {
            selectCountry(emptyText);
        } else {
            CountryAdapter2 countryAdapter = this.popupCountryAdapter;
            for (CountryInfo country : countryAdapter.getData()) {
                if (country.countryNum.equals(userCountry)) {
                    countryCode = country.countryNum;
                }
            }
            selectCountry(countryCode);
        }
        // The first page is loaded only after the selection is set, so fetchUsers sends the chosen
        // country.
        loadNextPage();
    }

    public final void initUserList() {
        userRecycler = binding.rvAnchorList;
        // Keeps up to six off-screen item views ready for reuse.
        userRecycler.setItemViewCacheSize(6);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        userRecycler.setLayoutManager(layoutManager);
        userAdapter = new UserAdapter(this);
        userRecycler.setAdapter(userAdapter);
        userAdapter.r(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        // Handles taps on the four child views listed above: greet, message, voice call and video
        // call.
        userAdapter.g(this::onUserItemChildClick);
        userAdapter.e(this::onUserItemClick);
    }

    private void onUserItemChildClick(BaseQuickAdapter adapterView, View view, int position) {
        if (view.getId() == R.id.iv_hi) {
            onSayHi(userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            startCall(userAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
            startCall(userAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    private void onUserItemClick(BaseQuickAdapter adapterView, View view, int position) {
        // A tap on the card itself opens the profile for the user's name.
        PersonalInfoActivity.start(getContext(), userAdapter.getItem(position).name);
    }

    public final void initCountryPopup() {
        // Created in initData. Its content view comes back through initPopupView, which builds
        // popupCountryAdapter.
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }

    public final void initCountryList() {
        countryRecycler = binding.rvCountry;
        countryAdapter = new CountryAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The country strip scrolls horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryRecycler.setLayoutManager(linearLayoutManager);
        countryRecycler.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(this::onCountryItemClick);
    }

    public final void initHintDialog() {
        hintDialog = new LoadingDialog(getActivity());
    }

    /**
     * The tapped entry is looked up through the fourth listener argument, and that same value is
     * used as the scroll target in handleVipCheck.
     */
    private void onCountryItemClick(final View adapter, int position, final Object item, final int viewID) {
        // VIP status is fetched again on every tap rather than read from a cached flag, so a
        // purchase made just before is respected.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {

            @Override
            public void onSuccess(TimedFlag bagInfo) {
                handleVipCheck(bagInfo.enabled, countryAdapter.getItem(viewID).countryNum, viewID);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg:" + msg);
            }
        });
    }

    /**
     * Works like onCountryItemClick, but the entry is looked up in the popup's adapter.
     */
    private void onPopupCountryClick(final View adapter, int position, final Object item, final int viewID) {
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {

            @Override
            public void onSuccess(TimedFlag bagInfo) {
                handleVipCheck(bagInfo.enabled, popupCountryAdapter.getItem(viewID).countryNum, viewID);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_countryChange) {
            showCountryPopup();
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners and member-info requests were registered under this fragment's toString(), so
        // the same string removes them. Without this, callbacks could reach views that are already
        // gone.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        super.onDestroyView();
    }

    public final void initPageState() {
        pageStateView = binding.pageState;
        pageStateView.bindViews(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {

            @Override
            public void onClickRefresh() {
                // The retry button restarts the whole chain, from VIP info through the country
                // list to page one.
                reloadAll();
            }
        });
    }

    @Override
    public void showSessionDetail(ListPageState state, GridCell gridCell) {
        // A null state is ignored, so neither the list nor the page counter changes.
        if (state == null) {
            return;
        }
        // The page counter advances for every non-empty batch kept by the label check below; after
        // two such batches it is 3.
        if (state.items != null && state.items.size() > 0 && selectedCountry.equals(gridCell.label)) {
            page++;
        }
        // Items are applied only when the response's label still equals selectedCountry, so a slow
        // reply for a country the user has left is dropped. The view-hiding calls run either way.
        if (ListPageState.MODE_REFRESH.equals(state.mode)) {
            if (selectedCountry.equals(gridCell.label)) {
                userAdapter.t1(state.items);
            }
            hideEmptyView();
        } else if (ListPageState.MODE_LOAD.equals(state.mode)) {
            if (selectedCountry.equals(gridCell.label)) {
                userAdapter.w(state.items);
            }
            hideErrorView();
        }
    }

    public final void initRefresh() {
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {

            // Load-more asks for the current page number, which earlier batches have moved
            // forward.
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                fetchUsers(selectedCountry, page, ListPageState.MODE_LOAD);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // A refresh rewinds to page 1. The first non-empty reply moves page to 2, ready
                // for the next load-more.
                page = initialPage + 1;
                fetchUsers(selectedCountry, initialPage + 1, ListPageState.MODE_REFRESH);
            }
        });
    }

    @Override
    public void hideList() {
        pageStateView.showError();
    }

    public final void reloadAll() {
        // Shows the loading state before the presenter is asked for VIP info.
        showErrorView();
        presenter.requestVipInfo();
    }

    public final void onVipRechargeResult(boolean isVipEnabled) {
        if (isVipEnabled) {
            selectCountry(emptyText);
            loadNextPage();
        }
    }

    @Override
    public void showItems(List<CountryInfo> countryNames, boolean result) {
        // The "All" entry, with empty code values, goes at index 0 of the list passed in, so it
        // comes first in both the strip and the popup.
        countryNames.add(0, new CountryInfo(this.getResources().getString(R.string.All), emptyText, emptyText));
        onCountryListLoaded(countryNames, result);
    }

    // Starts the refresh animation when the layout is idle, otherwise reloads the first page directly.
    public final void loadNextPage() {
        // Idle means d0() is false, the layout is not loading, and its state is neither LoadFinish
        // nor RefreshFinish. In any other state, page is reset to 1 and the first page is fetched
        // directly in refresh mode.
        if (!refreshLayout.d0() && !refreshLayout.isLoading() && refreshLayout.getState() != RefreshState.LoadFinish
                && refreshLayout.getState() != RefreshState.RefreshFinish) {
            refreshLayout.k0();
        } else {
            this.page = initialPage + 1;
            fetchUsers(selectedCountry, this.page, ListPageState.MODE_REFRESH);
        }
    }

    public final void onSayHi(final ProductDetail product) {
        showProgress();
        HttpManager.getInstance().pay(toString(), product.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig result) {
                hideProgress();
                ToastUtils.showToast(R.string.hi_suc);
                // Posting HiEvent also reaches getHiEvent in this fragment, which marks the user
                // as greeted. The chat text is sent afterwards and only its failures are reported.
                EventBus.getDefault().post(new HiEvent(product.name));
                ImHelper.sendText(product.thumbnailId, getString(R.string.hi), product.brand, false, new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void nimUser) {
                    }

                    @Override
                    public void onFailed(int i) {
                        ChatNoticeHelper.sendNotice("im response code:", i, "HomePageFragment", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ChatRequestHelper.sendRequest("HomePageFragment", "sendHiIM", 1020, throwable != null && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "no message");
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                // Code 14 shows the say-hi limit dialog. Code 27 marks the user as greeted and
                // swaps the greet icon for the message icon when both views can be found. Any
                // other code shows a failure toast. Every code is reported.
                if (code == 14) {
                    hintDialog.show(LoadingDialog.SAY_HI_LIMIT);
                } else if (code == 27) {
                    for (int i = 0; i < userAdapter.getData().size(); i++) {
                        if (userAdapter.getItem(i).name.equals(product.name)) {
                            userAdapter.getItem(i).selected = true;
                            ImageView sayHi = (ImageView) userAdapter.u0(i, R.id.iv_hi);
                            ImageView visitMsg = (ImageView) userAdapter.u0(i, R.id.iv_msg);
                            if (sayHi != null && visitMsg != null) {
                                sayHi.setVisibility(View.GONE);
                                visitMsg.setVisibility(View.VISIBLE);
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

}
