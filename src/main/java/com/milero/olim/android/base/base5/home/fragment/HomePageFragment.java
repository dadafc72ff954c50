/*
 * Runs the home page: a horizontal strip of country filters and a two-column grid of users with
 * pull-to-refresh and paging. initViews wires the lists, refresh layout, page state and dialog.
 * initData then asks for the country list through reloadData, and that touches pageStateView, so
 * the views must already exist. showContacts feeds applyCountryList, which chooses a default
 * filter and calls refreshData. Each returned page arrives in showTeamMembers, where pageIndex and
 * selectedCountry decide whether it is kept. Country clicks re-check the VIP flag before
 * filtering, grid buttons start say-hi, chat or call flows, and EventBus events update the grid
 * rows in place.
 */
package com.milero.olim.android.base.base5.home.fragment;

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

import b6.BaseQuickAdapter;

import app.binding.HomepageBinding;

import bq.EventBus;
import bq.Subscribe;

import call.CallNavigator;

import callback.ResultCallback;

import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base5.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;

import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import contact2.TeamMemberContract;
import contact2.TeamMemberPresenter;

import app.flowlayout.SpaceItemDecoration;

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

import app.list.AnchorHomeAdapter;
import app.list.CountryHomeAdapter;
import app.list.CountryListAdapter;

import app.model2.ChatSession;
import app.model2.GridCell;

import app.model3.BooleanFlags;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import app.base.mvp.BasePresenterFragment;

import org.greenrobot.eventbus.ThreadMode;

import popup.CountryPopup;

import app.crypto.UserManager;

/**
 * 首页
 */
public class HomePageFragment extends BasePresenterFragment<HomepageBinding, TeamMemberContract.Presenter> implements TeamMemberContract.View2,
        View.OnClickListener,
        CountryPopup.CountryPopupListener {
    /**
     * Paging starts at startOffset + 1, which is page 1; the refresh paths reset pageIndex to the
     * literal 1, so changing this offset would not change them.
     */
    public final int startOffset = 0;
    // 当前列表页码。
    public int pageIndex = startOffset + 1;
    // 每页请求数量。
    public final int pageSize = 30;
    // 未选中国家时使用的空字符串。
    public final String emptyKeyword = "";
    // 页面状态视图。
    public PageStateView pageStateView;
    // 顶部国家筛选列表。
    public RecyclerView countryRecycler;
    // 底部用户列表。
    public RecyclerView gridRecycler;
    /**
     * One layout drives both pull-to-refresh and load-more, and refreshData reads its state to
     * choose between starting a refresh and requesting the page directly.
     */
    public MiloRefreshLayout refreshLayout;
    // 国家选择弹窗。
    public CountryPopup countryPopup;
    // 用户列表适配器。
    public AnchorHomeAdapter userAdapter;
    // 弹窗内国家列表适配器。
    public CountryListAdapter popupCountryAdapter;
    // 顶部国家列表适配器。
    public CountryHomeAdapter countryAdapter;
    /**
     * Shown by sayHi only when the say-hi request fails with error code 14.
     */
    public LoadingDialog tipDialog;
    // 当前选中的国家编号。
    public String selectedCountry = emptyKeyword;
    // 用户自己的国家。
    public String currentCountry;

    //region ⏹⏹⏹⏹⏹ Public --- 生命周期及事件监听
    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    // 初始化界面
    @Override
    public void inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The binding is inflated without attaching it to the container; initViews later reads
        // every child view from it.
        binding = HomepageBinding.inflateWithParent(inflater, container, false);
    }

    // 初始化数据
    @Override
    public void initData() {
        // The presenter is built with this fragment as its view, and no reference to it is kept
        // here.
        new TeamMemberPresenter(this);
        initCountryPopup();
        // Read before the country list is requested, because applyCountryList compares entries
        // against it to pick the default filter for non-VIP users.
        currentCountry = UserManager.getInstance().getCountry();
        reloadData();
    }

    // 初始化控件
    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        // Assigned first because initRefreshLayout attaches its listener to it and initPageState
        // binds it as content.
        refreshLayout = binding.refreshLayout;
        initCountryList();
        initGridList();
        initRefreshLayout();
        initPageState();
        initDialog();
        binding.ivCountryChange.setOnClickListener(this);
        // 注册 EventBus
        EventBus.f().t(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_countryChange) {
            showCountryPopup();
        }
    }

    @Override
    public void onDestroyView() {
        // Every request from this fragment is tagged with this.toString(), including member-info,
        // verify and pay calls, so tearing down by the same tag stops late callbacks from touching
        // the destroyed views.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.f().y(this);
        MemberInfoManager.getInstance().cancel(this.toString());
        super.onDestroyView();
    }
    //endregion ⏹⏹⏹⏹⏹

    //region ⏹⏹⏹⏹⏹ Public --- 接口回调
    // 获取到VIP状态，并设置
    @Override
    public void showUserInfo(TimedFlag memberInfo) {
        // The same enabled flag both switches online-state display in the grid and is saved as the
        // VIP state under the current user key.
        userAdapter.setShowOnlineState(memberInfo.enabled);
        RequestExecutor.saveVipState(DensityUtil.currentUserKey(), memberInfo.enabled);
    }

    @Override
    public void showContacts(List<CountryInfo> data, boolean isVip) {
        String popupAllName = getResources().getString(R.string.All);
        // The list passed in is modified in place: an "All" entry goes in at index 0 with an empty
        // country number, equal to emptyKeyword, so choosing it clears the filter.
        data.add(0, new CountryInfo(popupAllName, "", ""));
        applyCountryList(data, isVip);
    }

    @Override
    public void showTeamMembers(ListPageState listPageState, GridCell gridCell) {
        if (listPageState == null) {
            return;
        }
        // The page counter advances only for a non-empty page of the country still selected.
        // Example: on country A, page 1 returns 30 items and pageIndex becomes 2; a late reply for
        // country B after switching to A leaves it unchanged, and an empty page leaves it
        // unchanged too, so the next load-more repeats the same page.
        if (listPageState.items != null && listPageState.items.size() > 0 && selectedCountry.equals(gridCell.label)) {
            pageIndex++;
        }
        //下拉刷新
        if (ListPageState.MODE_REFRESH.equals(listPageState.mode)) {
            if (selectedCountry.equals(gridCell.label)) {
                userAdapter.t1(listPageState.items);
            }
            // The spinner is stopped even for a stale country's reply, so the layout never stays
            // stuck refreshing.
            this.finishRefresh();
        } else if (ListPageState.MODE_LOAD.equals(listPageState.mode)) {
            if (selectedCountry.equals(gridCell.label)) {
                userAdapter.w(listPageState.items);
            }
            this.finishLoadMore();
        }
    }

    @Override
    public void showLoadingPage() {
        pageStateView.showLoading();
    }

    @Override
    public void hideEmptyState() {
        pageStateView.showContent();
    }

    @Override
    public void showNoData() {
        pageStateView.showEmpty();
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void finishRefresh() {
        // Checking the state first makes this a no-op when no refresh is running, so presenter
        // callbacks can call it freely.
        if (refreshLayout.isRefreshingNow()) {
            refreshLayout.stopRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout.isLoadingMoreNow()) {
            refreshLayout.stopLoadMore();
        }
    }

    @Override
    public void onCountryPopupShow(View view, PopupWindow popupWindow) {
        //弹窗内容布局
        RecyclerView countryRecycler2 = view.findViewById(R.id.rv_countrySelect);
        // The popup's list is built each time it is shown and a new adapter replaces
        // popupCountryAdapter, so that field stays null until the popup has been shown once.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        countryRecycler2.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 8.0F)));
        countryRecycler2.setLayoutManager(flowLayoutManager);
        popupCountryAdapter = new CountryListAdapter(this);
        countryRecycler2.setAdapter(popupCountryAdapter);
        // The fourth listener argument is passed on as the index that onPopupCountrySelected uses
        // to read the chosen entry.
        popupCountryAdapter.setItemListener((int_view, int_position, int_item, int_clickType) -> onPopupCountrySelected(int_view, int_position, int_item, int_clickType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        if (userAdapter != null) {
            // Removal goes through the iterator so rows can be dropped mid-loop without a
            // ConcurrentModificationException; every row whose name matches the blocked user id is
            // removed, then the whole list is redrawn.
            Iterator<ProductDetail> iterator = userAdapter.getData().iterator();
            while (iterator.hasNext()) {
                ProductDetail audienceBean = iterator.next();
                if (audienceBean.name.equals(event.userId)) {
                    iterator.remove();
                }
            }
            userAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (userAdapter == null) return;
        // sayHi posts this event on success, which is how a greeted user's row gets its selected
        // flag. Each matching row is rebound with the "sayHi" payload rather than fully redrawn.
        for (int i = 0; i < userAdapter.getData().size(); i++) {
            if (userAdapter.getItem(i).name.equals(event.userId)) {
                userAdapter.getItem(i).selected = true;
                userAdapter.notifyItemChanged(i, "sayHi");
            }
        }
    }

    // 开通VIP后，更新VIP状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // The event carries no state, so member info is fetched again. A failure is only reported,
        // leaving the grid as it was.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                // 更新VIP状态
                userAdapter.setShowOnlineState(memberInfo.enabled);
                // 刷新数据
                onVipRecharged(memberInfo.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipAfterRecharge", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }
    //endregion ⏹⏹⏹⏹⏹

    //region ⏹⏹⏹⏹⏹ Private --- 点击事件
    // 处理行内打招呼、聊天、语音、视频等动作按钮点击。
    private void handleRowClick(BaseQuickAdapter adapter, View view, int position) {
        // The ids handled here are the four child ids passed to userAdapter.r in initGridList; any
        // other view id is ignored.
        int id = view.getId();
        if (id == R.id.iv_hi) {
            sayHi(userAdapter.getItem(position));
        } else if (id == R.id.iv_msg) {
            TalkActivity.start(getContext(), userAdapter.getItem(position));
        } else if (id == R.id.iv_audio) {
            startCall(userAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (id == R.id.iv_video) {
            startCall(userAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    // 打开用户详情。
    private void openProfile(BaseQuickAdapter adapter, View view, int position) {
        // The item's name is used as the user id, the same field matched against event user ids in
        // the block and hi handlers.
        PersonalInfoActivity.start(getContext(), userAdapter.getItem(position).name);
    }

    // 选择顶部国家筛选项。
    private void onCountrySelected(View view, int position, Object item, int index) {
        // The VIP flag is fetched on every click instead of being cached. The clicked entry is
        // read by index, the fourth listener argument, and position is not used.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                applyCountryFilter(memberInfo.enabled, countryAdapter.getItem(index).countryNum, index);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg:" + msg);
            }
        });
    }

    // 选择弹窗中的国家筛选项。
    private void onPopupCountrySelected(View view, int position, Object item, int index) {
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                applyCountryFilter(memberInfo.enabled, popupCountryAdapter.getItem(index).countryNum, index);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }

    // 根据VIP和当前筛选项切换国家。
    public final void applyCountryFilter(boolean isVip, String countryNum, int index) {
        // Without VIP the VIP page opens and the filter stays unchanged. Otherwise the top strip
        // scrolls to the same index; that lines up because applyCountryList gives both adapters
        // the same list.
        if (!isVip) {
            VipActivity.start(context, "6");
            return;
        }
        countryRecycler.smoothScrollToPosition(index);
        countryPopup.dismiss();
        setCountryFilter(countryNum);
        refreshData();
    }

    // 打开国家选择弹窗。
    public final void showCountryPopup() {
        // The popup is anchored to the country-change icon, with 0 and 6dp converted to pixels as
        // its offsets.
        countryPopup.show(binding.ivCountryChange, true, 0, DensityUtil.dp2px(context, 6.0F));
    }
    //endregion ⏹⏹⏹⏹⏹

    //region ⏹⏹⏹⏹⏹ Private --- 逻辑处理
    // 启动视频或语音通话流程。
    public final void startCall(ProductDetail item, final String callType) {
        // Progress is shown before the verify request and hidden first thing in each of the three
        // callbacks.
        showProgress();
        HttpManager.getInstance().verify(this.toString(), item.thumbnailId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags memberInfo) {
                hideProgress();
                // Only the type that was asked for is started; a callType other than video or
                // voice does nothing on success.
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    //定向音视频
                    CallNavigator.startVideoCall(getActivity(), item);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), item);
                }
            }

            @Override
            public void onError(int errorCode, String desc) {
                hideProgress();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment", "onAllowCallError", 1008, "code:" + errorCode + ", msg:" + desc);
            }

            @Override
            public void onStatus(int status) {
                hideProgress();
                // A rejected status opens the VIP page and a pending one opens the diamonds page.
                // Every status is reported, including those that trigger no navigation.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(context, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(context);
                }
                ChatRequestHelper.sendRequest("HomePageFragment", "onAllowCallFailed", 1007, "type:" + status);
            }
        });
    }

    // 初始化底部网格列表。
    public final void initGridList() {
        gridRecycler = binding.rvAnchorList;
        // Six off-screen rows are cached, and the grid has two columns.
        gridRecycler.setItemViewCacheSize(6);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridRecycler.setLayoutManager(gridLayoutManager);
        userAdapter = new AnchorHomeAdapter(this);
        gridRecycler.setAdapter(userAdapter);
        // Child clicks on the four action views go to handleRowClick, and a click on the row
        // itself goes to openProfile.
        userAdapter.r(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        userAdapter.g((adapter, view, position) -> handleRowClick(adapter, view, position));
        userAdapter.e((adapter, view, position) -> openProfile(adapter, view, position));
    }

    // 初始化国家选择弹窗。
    public final void initCountryPopup() {
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }

    // 初始化顶部国家筛选列表。
    public final void initCountryList() {
        countryRecycler = binding.rvCountry;
        countryAdapter = new CountryHomeAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The country strip scrolls sideways; applyCountryFilter scrolls it to the selected index.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryRecycler.setLayoutManager(linearLayoutManager);
        countryRecycler.setAdapter(countryAdapter);
        countryAdapter.setItemListener((int_view, int_position, int_item, int_clickType) -> onCountrySelected(int_view, int_position, int_item, int_clickType));
    }

    // 初始化提示弹窗。
    public final void initDialog() {
        tipDialog = new LoadingDialog(getActivity());
    }

    // 初始化页面状态视图。
    public final void initPageState() {
        pageStateView = binding.pageState;
        // The loading, empty and error states cover both the grid and the country bar. Retry calls
        // reloadData, which restarts the whole chain from the country list rather than only the
        // grid.
        pageStateView.bindContent(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onClickRefresh() {
                reloadData();
            }
        });
    }

    // 初始化下拉刷新和加载更多逻辑。
    public final void initRefreshLayout() {
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // A pull resets paging to page 1. Load-more sends the current pageIndex, which
                // showTeamMembers already advanced: after a full first page it is 2.
                pageIndex = 1;
                requestList(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestList(selectedCountry, pageIndex, ListPageState.MODE_LOAD);
            }
        });
    }

    // 请求指定国家下的用户列表。
    public final void requestList(String country, int page, String mode) {
        // The request is packed into a GridCell, with the country in label, the page in row and
        // the page size in column. showTeamMembers later compares its label with selectedCountry
        // to drop stale replies.
        GridCell gridCell = new GridCell();
        gridCell.label = country;
        gridCell.row = page;
        gridCell.column = pageSize;
        RequestExecutor.requestAnchorList(gridCell, mode);
    }

    // 重新请求国家列表。
    public final void reloadData() {
        // The loading page is shown before the request; presenter callbacks then switch it to
        // content, empty or error.
        showLoadingPage();
        RequestExecutor.requestCountryList();
    }

    // VIP 状态变化后刷新国家状态和列表。
    public final void onVipRecharged(boolean isVip) {
        // Only a change to VIP acts here: the filter resets to "All" and the grid reloads. A
        // non-VIP result changes nothing beyond what the caller already set.
        if (isVip) {
            setCountryFilter(emptyKeyword);
            refreshData();
        }
    }

    // 将指定国家同步到两个国家列表。
    public final void setCountryFilter(String countryNum) {
        // selectedCountry is set before the null check, so the next request uses the new filter
        // even when the adapters cannot highlight it yet.
        selectedCountry = countryNum;
        if (popupCountryAdapter == null || countryRecycler == null) {
            return;
        }
        popupCountryAdapter.setSelectedCode(countryNum);
        countryAdapter.setSelectedCountry(countryNum);
    }

    // 应用国家列表数据并切换默认选中国家。
    public final void applyCountryList(List<CountryInfo> countryInfoList, boolean isVip) {
        popupCountryAdapter.setList(countryInfoList);
        countryAdapter.setList(countryInfoList);
        // VIP users default to "All". Non-VIP users get the entry matching their own country; if
        // there is none the filter stays empty, and if several match the last one wins.
        String defaultCountry = emptyKeyword;
        if (isVip) {
            defaultCountry = emptyKeyword;
        } else {
            for (CountryInfo countryInfo : popupCountryAdapter.getList()) {
                if (countryInfo.countryNum.equals(currentCountry)) {
                    defaultCountry = countryInfo.countryNum;
                }
            }
        }
        setCountryFilter(defaultCountry);
        refreshData();
    }

    // 刷新列表，空闲时触发下拉刷新，否则直接请求第一页。
    public final void refreshData() {
        // When the layout is idle and not in a finish state, its own refresh is started and
        // nothing is requested here. When it is busy or finishing, the first page is requested
        // directly so the reload is not lost.
        if (!refreshLayout.isRefreshBusy() && !refreshLayout.isLoading() && refreshLayout.getState() != RefreshState.LoadFinish && refreshLayout.getState() != RefreshState.RefreshFinish) {
            refreshLayout.startRefresh();
            return;
        }
        pageIndex = 1;
        requestList(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);
    }

    // say hi -> IM
    public final void sayHi(ProductDetail item) {
        // Progress is shown until the pay callback answers; the request sends the item's name.
        showProgress();
        HttpManager.getInstance().pay(this.toString(), item.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig memberInfo) {
                hideProgress();
                ToastUtils.showToast(R.string.hi_suc);
                // The HiEvent marks the row through getHiEvent. The greeting text then goes over
                // IM to the item's thumbnailId; IM success is ignored, and failure or an exception
                // is only reported.
                EventBus.f().o(new HiEvent(item.name));
                ImHelper.sendText(item.thumbnailId, getString(R.string.hi), item.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatRequestHelper.sendRequest("HomePageFragment", "sendHiIM", 1020, "im response code:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Falls back to "no message" when the exception is null or has an empty
                        // message, so the report always has text.
                        String message = (exception != null && !TextUtils.isEmpty(exception.getMessage())) ? exception.getMessage() : "no message";
                        ChatRequestHelper.sendRequest("HomePageFragment", "sendHiIM", 1020, message);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String desc) {
                hideProgress();
                // Code 14 opens the say-hi tip dialog and any code other than 14 or 27 shows a
                // failure toast. Code 27 marks every matching row selected and swaps the hi icon
                // for the message icon. A row whose views cannot be found keeps the flag, but its
                // icons are skipped.
                if (errorCode == 14) {
                    tipDialog.show(LoadingDialog.SAY_HI_TYPE);
                } else if (errorCode == 27) {
                    for (int i = 0; i < userAdapter.getData().size(); i++) {
                        if (userAdapter.getItem(i).name.equals(item.name)) {
                            userAdapter.getItem(i).selected = true;
                            ImageView ivHi = (ImageView) userAdapter.u0(i, R.id.iv_hi);
                            ImageView ivMsg = (ImageView) userAdapter.u0(i, R.id.iv_msg);
                            if (ivHi == null || ivMsg == null) {
                                continue;
                            }
                            ivHi.setVisibility(View.GONE);
                            ivMsg.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                // Every error is reported, whichever branch handled it above.
                ChatRequestHelper.sendRequest("HomePageFragment", "onSayHiError", 1006, "code:" + errorCode + ",msg:" + desc);
            }
        });
    }
    //endregion ⏹⏹⏹⏹⏹
}
