/*
 * Drives a home screen that shows a horizontal strip of country filters, a matching country popup
 * and a two-column grid of list items loaded page by page for the selected country. Loading starts
 * with loadInitialData, which asks the presenter for countries; showContacts and
 * updateCountryLists pick a selection, then refreshCountries and loadPage request page 1, and
 * loadContacts writes the result into anchorAdapter. The selectedCountry and pageIndex fields are
 * shared by every load path, and results whose label differs from selectedCountry are not shown.
 * Country clicks first fetch member info, so only VIP users can change the filter. initData relies
 * on views created by initViews, because loadInitialData touches pageStateView.
 */
package com.milero.olim.android.base.base3.home.fragment;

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

import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base3.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;

import app.list.adapter.AnchorAdapter;
import app.list.adapter.CountryAdapter;
import app.list.adapter.CountryAdapter2;

import b6.f_2;

import bean.AllowCallResult;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import bq.c_2;
import bq.j_2;

import call.CallNavigator;

import callback.ResultCallback;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.contact.ContactListContract;
import app.contact.ContactListPresenter;

import app.binding.HomepageBinding;

import app.flowlayout.SpaceItemDecoration;

import dialog.LoadingDialog;

import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import g.o0_2;
import g.q0_2;

import im.ImHelper;

import java.util.Iterator;
import java.util.List;

import jl.b_2;

import app.model2.ChatSession;
import app.model2.GridCell;

import app.base.mvp.BasePresenterFragment;

import app.popup2.ChatNoticeHelper;

import org.greenrobot.eventbus.ThreadMode;

import popup.CountryPopup;

import app.crypto.UserManager;

/**
 * Serves as the presenter's view, the click handler for the country-change button and the listener
 * that builds the popup's content.
 */
public class HomePageFragment extends BasePresenterFragment<HomepageBinding, ContactListContract.ContactListPresenterApi>
        implements ContactListContract.ContactListView, View.OnClickListener, CountryPopup.CountryPopupListener {

    /**
     * Adapter for the horizontal country strip; it receives the same list as popupCountryAdapter
     * in updateCountryLists.
     */
    public CountryAdapter countryAdapter;

    public AnchorAdapter anchorAdapter;

    public RecyclerView countryRecyclerView;

    public RecyclerView anchorRecyclerView;

    public final int startPage = 0;

    /**
     * Next page number to request: reset to 1 on every refresh and raised only in loadContacts.
     * For example, a refresh that returns items sets it to 2, so the next load-more asks for page
     * 2.
     */
    public int pageIndex = 1;
    /**
     * Sent as the request's column value in loadPage.
     */
    public final int pageSize = 30;

    /**
     * Default and reset value of selectedCountry, used for the header case in updateCountryLists
     * and after a VIP recharge.
     */
    public final String emptyValue = "";

    /**
     * Country filter for every anchor request; loadContacts compares each response label with it,
     * so a reply for a country the user has since left is not shown.
     */
    public String selectedCountry = emptyValue;
    /**
     * The user's own country code; updateCountryLists preselects it when it appears in the fetched
     * list.
     */
    public String currentCountry;

    public MiloRefreshLayout refreshLayout;

    public PageStateView pageStateView;

    public LoadingDialog loadingDialog;

    /**
     * Adapter inside the popup; it only exists after onPopupCreated has run.
     */
    public CountryAdapter2 popupCountryAdapter;

    public CountryPopup countryPopup;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    /**
     * 获取用户vip信息回调
     *
     * @param userInfo
     */
    @Override
    public void showSelfInfo(TimedFlag userInfo) {
        //更新vip权限
        anchorAdapter.setExpanded(userInfo.enabled);
        //更新权限
        presenter.updateVipStatus(DensityUtil.currentUserId(), userInfo.enabled);
    }

    /**
     * 点击了弹窗国家列表的事件回调
     */
    private void onPopupCountryClick(View view, int position, Object data, int which) {
        // Requests are keyed by toString() so onDestroyView can cancel them with the same key. The
        // country is read from the popup adapter at index which.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int errorCode, String message) {
                // On failure the click has no visible effect and is only reported with code 1019.
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "getVipOnClickCountry",
                        1019,
                        "code: " + errorCode + ", msg: " + message);
            }

            @Override
            public void onSuccess(TimedFlag userInfo) {
                // Passes which both as the index of the country and as the strip position to
                // scroll to.
                onVipCheckResult(
                        userInfo.enabled,
                        popupCountryAdapter.getItem(which).countryNum,
                        which);
            }
        });
    }

    /**
     * 点击了国家列表的事件回调
     */
    private void onCountryItemClick(View view, int position, Object data, int which) {
        // Same VIP gate as the popup click, but it reads the country from the strip adapter.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int errorCode, String message) {
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "getVipOnClickCountry",
                        1019,
                        "code: " + errorCode + ", msg:" + message);
            }

            @Override
            public void onSuccess(TimedFlag userInfo) {
                //判断vip，跳转vip或点击国家
                onVipCheckResult(
                        userInfo.enabled,
                        countryAdapter.getItem(which).countryNum,
                        which);
            }
        });
    }

    /**
     * A non-VIP user is sent to VipActivity and the selection stays unchanged. A VIP user gets the
     * strip scrolled, the popup dismissed (even when the click came from the strip), the new
     * filter stored and page 1 reloaded.
     */
    public final void onVipCheckResult(boolean isVip, String which, int position) {
        if (!isVip) {
            //跳转vip页吗
            VipActivity.start(context, "6");
        } else {
            //选中国家
            countryRecyclerView.smoothScrollToPosition(position);
            countryPopup.dismiss();
            selectCountry(which);
            refreshCountries();
        }
    }


    /**
     * 选中某一国家
     */
    public final void selectCountry(String which) {
        // The field is set before the null check, so the next load uses the new filter even when
        // the adapters can't yet be highlighted.
        selectedCountry = which;
        if (popupCountryAdapter != null && countryRecyclerView != null) {
            //刷新标签
            popupCountryAdapter.setSelectedCode(which);
            //刷新首页小图标的选中
            countryAdapter.setSelectedCountry(which);
        }
    }

    @Override
    public void inflateBinding(@o0_2 LayoutInflater cc, @q0_2 ViewGroup parent) {
        binding = HomepageBinding.inflateWithParent(cc, parent, false);
    }

    /**
     * The new presenter is not stored here; later calls go through the inherited presenter field.
     */
    @Override
    public void initData() {
        // 初始化presenter
        new ContactListPresenter(this);
        // 初始化国家初始化弹窗
        initCountryPopup();
        // Read before loadInitialData, because updateCountryLists matches the fetched countries
        // against it.
        currentCountry = UserManager.getInstance().getCountryCode();
        // 先刷新国家列表，再刷新主播
        loadInitialData();
    }

    /**
     * refreshLayout is assigned first because initRefresh and initPageState both use it.
     */
    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        //初始化refresh
        refreshLayout = binding.refreshLayout;
        //国家列表
        initCountryList();
        // 主播列表
        initAnchorList();
        // 刷新
        initRefresh();
        // 分页状态
        initPageState();
        //弹窗
        initLoadingDialog();
        // Routes the button's clicks to onClick, which opens the country popup.
        binding.ivCountryChange.setOnClickListener(this);
        // 注册EventBus
        c_2.f().t(this);
    }

    /**
     * Called by CountryPopup with its inflated view; this is the only place popupCountryAdapter is
     * created.
     */
    @Override
    public void onPopupCreated(View popupView, PopupWindow popupWindow) {
        RecyclerView rvCountrySelect = popupView.findViewById(R.id.rv_countrySelect);
        FlowLayoutManager manager = new FlowLayoutManager();
        // Adds 8dp spacing between the flowing country tags.
        rvCountrySelect.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp(context, 8.0F)));
        rvCountrySelect.setLayoutManager(manager);
        popupCountryAdapter = new CountryAdapter2(this);
        popupCountryAdapter.setItemListener((view, position, data, which) -> {
            onPopupCountryClick(view, position, data, which);
        });
        rvCountrySelect.setAdapter(popupCountryAdapter);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Called after a refresh response to end the pull-down indicator.
     */
    @Override
    public void hideGroupLoading() {
        // 正在下拉刷新时结束刷新
        if (refreshLayout.Z0()) {
            refreshLayout.V0();
        }
    }

    /**
     * Called after a load-more response to end the footer indicator.
     */
    @Override
    public void hideSwitchLoading() {
        // 正在加载更多时结束加载
        if (refreshLayout.Y0()) {
            refreshLayout.S0();
        }
    }

    @Override
    public void showEmpty() {
        pageStateView.showEmpty();
    }

    /**
     * 被拉黑成功，刷新界面
     */
    @j_2(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Removes through the iterator so the list can change while it is being walked; every item
        // whose name equals the blocked user id goes.
        if (anchorAdapter != null) {
            Iterator<ProductDetail> iterator = anchorAdapter.getData().iterator();
            while (iterator.hasNext()) {
                ProductDetail data = iterator.next();
                if (data.name.equals(event.userId)) {
                    iterator.remove();
                }
            }
            // A full redraw is used because removals shift the positions of the remaining items.
            anchorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Also receives the HiEvent that sayHi posts, so a successful hi marks every matching card.
     */
    @j_2(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (anchorAdapter != null) {
            for (int i = 0; i < anchorAdapter.getData().size(); i++) {
                if (anchorAdapter.getItem(i).name.equals(event.userId)) {
                    anchorAdapter.getItem(i).selected = true;
                    // The "sayHi" payload lets the adapter update just that part of the card
                    // instead of rebinding all of it.
                    anchorAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    /**
     * 充值后刷新VIP状态和页面
     */
    @j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent clxVipEvent) {
        // After a recharge, fresh member info decides whether the cards expand and whether the
        // list reloads.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int errorCode, String message) {
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "getVipAfterRecharge",
                        1019,
                        "code: " + errorCode + ", msg: " + message);
            }

            @Override
            public void onSuccess(TimedFlag userInfo) {
                //vip状态更新
                anchorAdapter.setExpanded(userInfo.enabled);
                //刷新当前列表
                refreshIfVip(userInfo.enabled);
            }
        });
    }

    /**
     * VIP权限变化后刷新列表
     *
     * @param isVip
     */
    public final void refreshIfVip(boolean isVip) {
        // Only a VIP result resets the filter to emptyValue and reloads; otherwise nothing
        // changes.
        if (isVip) {
            //先刷新列表
            selectCountry(emptyValue);
            refreshCountries();
        }
    }

    /**
     * 加载列表
     */
    public final void loadPage(String country, int pageIndex, String mode) {
        //打包request请求
        GridCell request = new GridCell();
        // GridCell carries the request: label is the country, row the page number and column the
        // page size.
        request.label = country;
        request.row = pageIndex;
        request.column = pageSize;
        // The mode decides how loadContacts handles the returned state.
        presenter.request(request, mode);
    }

    @Override
    public void showContent() {
        pageStateView.hideLoading();
    }

    @Override
    public void hideRefresh() {
        pageStateView.showContent();
    }

    @Override
    public void hideEmptyView() {
        pageStateView.hideEmpty();
    }

    /**
     * 显示国家列表后刷新主播列表
     *
     * @param countryList  国家列表
     * @param isFromHeader 为true时选中全部
     */
    @Override
    public void showContacts(List<CountryInfo> countryList, boolean isFromHeader) {
        // Inserts the All entry at index 0 of the caller's list, so strip and popup position 0 is
        // All and the server's countries start at index 1.
        countryList.add(0, new CountryInfo(getResources().getString(R.string.All), "", ""));
        updateCountryLists(countryList, isFromHeader);
    }


    /**
     * 更新本地国家列表
     */
    public final void updateCountryLists(List<CountryInfo> countryList, boolean isFromHeader) {
        //填充国家列表的数据
        popupCountryAdapter.setItems(countryList);
        // Both adapters get the same list instance.
        countryAdapter.setItems(countryList);
        //看看从后台获得的国家列表里有没有我们需要选择的国家
        String newSelected = emptyValue;
        // From the header the selection is always reset; otherwise the loop keeps the last entry
        // whose code equals currentCountry. When none matches, newSelected stays emptyValue.
        if (isFromHeader) {
            newSelected = emptyValue;
        } else {
            for (CountryInfo country : popupCountryAdapter.getItems()) {
                if (country.countryNum.equals(currentCountry)) {
                    newSelected = country.countryNum;
                }
            }
        }
        selectCountry(newSelected);
        //刷新主播列表
        refreshCountries();
    }

    /**
     * 标准上拉加载下拉刷新布局集成
     */
    public final void initRefresh() {
        // Both callbacks read selectedCountry at the moment they fire, so a filter change applies
        // to the next pull or scroll.
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Load-more does not increment pageIndex itself; loadContacts does that once a
                // non-empty page for the current country arrives.
                pageIndex = 1;
                //引用刷新
                loadPage(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                //引用刷新
                loadPage(selectedCountry, pageIndex, ListPageState.MODE_LOAD);
            }
        });
    }

    /**
     * 标准主播列表绑定
     */
    public final void initAnchorList() {
        // Keeps six off-screen item views cached in a two-column grid.
        anchorRecyclerView = binding.rvAnchorList;
        anchorRecyclerView.setItemViewCacheSize(6);
        GridLayoutManager homeItemLayoutManager = new GridLayoutManager(context, 2);
        anchorRecyclerView.setLayoutManager(homeItemLayoutManager);
        anchorAdapter = new AnchorAdapter(this);
        anchorRecyclerView.setAdapter(anchorAdapter);
        // 注册可点击的子控件
        anchorAdapter.r(R.id.iv_hi, R.id.iv_msg,
                R.id.iv_audio, R.id.iv_video);
        // 子控件点击
        anchorAdapter.g((adapter, view, position) -> {
            // Child clicks on the registered icon ids go to onItemChildClick; other taps on a card
            // go to onItemClick.
            onItemChildClick(adapter, view, position);
        });
        // 条目点击
        anchorAdapter.e((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    /**
     * 标准国家选择弹窗初始化
     */
    public final void initCountryPopup() {
        // Passing this as the listener means onPopupCreated builds the popup's list.
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }

    public final void showCountryPopup() {
        // Shows the popup at the country-change button, with a 6dp offset converted through
        // DensityUtil.
        countryPopup.show(binding.ivCountryChange, true, 0, DensityUtil.dp(context, 6.0F));
    }

    /**
     * 标准国家列表初始化
     */
    public final void initCountryList() {
        // A horizontal linear list so the countries scroll sideways above the grid.
        countryRecyclerView = binding.rvCountry;
        countryAdapter = new CountryAdapter(context);
        LinearLayoutManager countryItemLayoutManager = new LinearLayoutManager(context);
        countryItemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryRecyclerView.setLayoutManager(countryItemLayoutManager);
        countryRecyclerView.setAdapter(countryAdapter);
        countryAdapter.setItemListener((view, position, data, which) -> {
            onCountryItemClick(view, position, data, which);
        });
    }


    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    public final void initPageState() {
        pageStateView = binding.pageState;
        // Lets the page-state view switch between the refresh layout and the country bar, and its
        // own states.
        pageStateView.bind(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onRefreshClick() {
                // A retry refetches the countries, which then reloads the anchors through
                // updateCountryLists.
                loadInitialData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_countryChange) {
            showCountryPopup();
        }
    }

    /**
     * 销毁视图时注销请求和事件
     */
    @Override
    public void onDestroyView() {
        //注销正在进行的请求
        HttpManager.getInstance().removeListeners(toString());
        //EvenBus注销
        c_2.f().y(this);
        //销毁正在进行的request请求
        MemberInfoManager.getInstance().cancelRequest(toString());
        // Every HTTP and member request in this class uses the toString() key that these calls
        // remove, and EventBus is unregistered before the view is released.
        super.onDestroyView();
    }


    /**
     * 加载主播列表
     */
    @Override
    public void loadContacts(ListPageState listRequest, GridCell request) {
        // A null state returns before either indicator is ended.
        if (listRequest == null) {
            return;
        }
        //本次有效返回
        List<ProductDetail> items = listRequest.items;
        // Example: with selectedCountry "A", a page of items labelled "A" raises pageIndex from 1
        // to 2; an empty page or a late reply for "B" leaves it at 1.
        if (items != null && items.size() > 0 && selectedCountry.equals(request.label)) {
            pageIndex++;
        }
        //刷新
        if (ListPageState.MODE_REFRESH.equals(listRequest.mode)) {
            // Results for another label are dropped, but the indicator is still ended below.
            if (selectedCountry.equals(request.label)) {
                anchorAdapter.t1(listRequest.items);
            }
            hideGroupLoading();
        }
        //加载下一页
        else if (ListPageState.MODE_LOAD.equals(listRequest.mode)) {
            if (selectedCountry.equals(request.label)) {
                anchorAdapter.w(listRequest.items);
            }
            hideSwitchLoading();
        }
    }

    /**
     * 刷新主播列表：刷新布局空闲时自动下拉刷新，否则直接请求第一页
     */
    public final void refreshCountries() {
        // The else branch does what initRefresh's onRefresh does: reset to page 1 and load
        // MODE_REFRESH for selectedCountry directly.
        if (!refreshLayout.d0() && !refreshLayout.isLoading()
                && refreshLayout.getState() != b_2.LoadFinish
                && refreshLayout.getState() != b_2.RefreshFinish) {
            refreshLayout.k0();
        } else {
            pageIndex = 1;
            loadPage(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);
        }
    }

    /**
     * 点击主播列表事件回调
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemClick(f_2 adapter, View view, int position) {
        // Opens the profile using the item's name as its id.
        PersonalInfoActivity.start(getContext(), anchorAdapter.getItem(position).name);
    }

    /**
     * 点击主播图标事件回调
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemChildClick(f_2 adapter, View view, int position) {
        // These ids are the ones registered as clickable in initAnchorList.
        if (view.getId() == R.id.iv_hi) {
            //调用Hi接口
            sayHi(anchorAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            //message
            TalkActivity.start(getContext(), anchorAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            //audio chat
            startCall(anchorAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
            //video chat
            startCall(anchorAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    /**
     * 点击了语音/视频图标，检查是否允许通话后发起通话
     *
     * @param item
     * @param type
     */
    public final void startCall(ProductDetail item, String type) {
        // The dialog is shown before the check, and every callback branch hides it first.
        showLoadingDialog();
        // The item's thumbnailId is sent as the callee id, under the same toString() key that
        // onDestroyView clears.
        HttpManager.getInstance().checkAllowCall(toString(), item.thumbnailId, type, new HttpManager.AllowCallCallback() {
            @Override
            public void onError(int errorCode, String message) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "onAllowCallError",
                        1008,
                        "code:" + errorCode + ", msg:" + message);
            }

            @Override
            public void onAllowed(AllowCallResult result) {
                hideLoadingDialog();
                // Only the video and voice types start a call; any other type just closes the
                // dialog.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), item);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startAudioCall(getActivity(), item);
                }
            }

            @Override
            public void onDenied(int reason) {
                hideLoadingDialog();
                // A not-VIP denial opens VipActivity and a no-diamonds denial opens
                // DiamondsActivity; other reasons show nothing. Every reason is reported with code
                // 1007.
                if (reason == HttpManager.REASON_NOT_VIP) {
                    VipActivity.start(context, "3");
                } else if (reason == HttpManager.REASON_NO_DIAMONDS) {
                    DiamondsActivity.start(context);
                }
                ChatNoticeHelper.sendNotice("type:", reason, "HomePageFragment", "onAllowCallFailed", 1007);
            }
        });
    }

    /**
     * 点击了HI图标的事件回调
     */
    public final void sayHi(ProductDetail profile) {
        showLoadingDialog();
        // The hi request is keyed by toString() and targets the item's name.
        HttpManager.getInstance().pay(toString(), profile.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig paymentConfig) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                // Posting HiEvent makes getHiEvent mark the card, and any other subscriber can
                // react too.
                c_2.f().o(new HiEvent(profile.name));
                //Hi成功后在IM发送一条Hi信息
                ImHelper.sendTextMessage(profile.thumbnailId, getString(R.string.hi), profile.brand, false, new RequestCallback<Void>() {
                    // Falls back to "no message" when the throwable or its message is missing.
                    @Override
                    public void onException(Throwable throwable) {
                        ChatRequestHelper.sendRequest("HomePageFragment",
                                "sendHiIM",
                                1020,
                                (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) ? throwable.getMessage() : "no message");
                    }

                    @Override
                    public void onFailed(int responseCode) {
                        ChatNoticeHelper.sendNotice("im response code:", responseCode, "HomePageFragment", "sendHiIM", 1020);
                    }

                    // A successful IM send needs no action here.
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                hideLoadingDialog();
                // Code 14 switches the loading dialog to its error state. Code 27 marks the
                // matching items as selected and swaps the hi icon for the message icon. Every
                // other code shows the failure toast.
                if (errorCode == 14) {
                    loadingDialog.showState(LoadingDialog.STATE_ERROR);
                } else if (errorCode == 27) {
                    for (int i = 0; i < anchorAdapter.getData().size(); i++) {
                        if (anchorAdapter.getItem(i).name.equals(profile.name)) {
                            anchorAdapter.getItem(i).selected = true;
                            ImageView ivHi = (ImageView) anchorAdapter.u0(i, R.id.iv_hi);
                            ImageView ivMsg = (ImageView) anchorAdapter.u0(i, R.id.iv_msg);
                            // The icon swap only happens when both views are found; the selected
                            // flag is set either way.
                            if (ivHi != null && ivMsg != null) {
                                ivHi.setVisibility(View.GONE);
                                ivMsg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    //后台出错
                    ToastUtils.showToast(R.string.hi_failed);
                }
                // Each error code, including 14 and 27, is reported with code 1006.
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "onSayHiError",
                        1006,
                        "code:" + errorCode + ",msg:" + message);
            }
        });
    }

    /**
     * 刷新国家列表
     */
    public final void loadInitialData() {
        // Switches the page-state view to content before fetching, which clears an empty or error
        // screen when retrying.
        hideRefresh();
        // The response arrives in showContacts, which goes on to load the first anchor page.
        presenter.fetchCountries();
    }

}
