/*
 * Shows a two-column grid of profiles that can be filtered by country, picked from a horizontal
 * strip or a popup, with pull-to-refresh and paging. initData builds the popup and calls
 * startLoading. User info arrives in showUserInfo, which asks the presenter for countries, and
 * those come back through showSearchResult and applyCountries. applyCountries fills both country
 * adapters with the same list, picks a country and loads the first page. Pages go out through
 * requestPage and come back in showFollowResult, where a result is shown only if its label still
 * equals selectedCountry. Changing country needs the membership flag from MemberInfoManager,
 * EventBus events update rows in place, and onDestroyView releases everything keyed by
 * this.toString().
 */
package com.milero.olim.android.base.base1.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base1.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;

import app.personal.adapter.AnchorListAdapter;
import app.personal.adapter.CountryAdapter;
import app.personal.adapter.CountryHomeAdapter;
import app.base.mvp.BasePresenterFragment;
import call.CallNavigator;
import callback.ResultCallback;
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
import format.MessageFormatter;
import im.ImHelper;
import app.model3.BooleanFlags;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.popup2.ChatNoticeHelper;
import popup.CountryPopup;
import app.presenter5.UserInfoContract;
import app.presenter5.UserInfoPresenter;
import refresh.LoadState;
import app.crypto.UserManager;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BasePresenterFragment<HomepageBinding, UserInfoContract.Presenter> implements UserInfoContract.View2, View.OnClickListener, CountryPopup.CountryPopupListener {
    public final int defaultMode = 0;
    /**
     * Number of the next page a load-more will request; it is reset to 1 on every refresh and
     * moved forward only in showFollowResult.
     */
    public int pageIndex = 1;
    public final String emptyValue = "";
    /**
     * Rows per page, sent to the presenter in GridCell.column.
     */
    public final int pageSize = 30;
    public String selectedCountry = emptyValue;  //默认为空，则搜索全部
    public String myCountry;
    public MiloRefreshLayout refreshLayout; // 刷新控件
    public RecyclerView countryRecycler; // 主页国家列表
    public CountryHomeAdapter countryHomeAdapter; // 主页国家列表适配器
    public CountryPopup countryPopup; // 国家下拉界面
    public RecyclerView anchorRecycler; // 主页
    public PageStateView pageStateView; // 页面状态
    public LoadingDialog loadingDialog; // 打招呼失败时的dialog
    public CountryAdapter countryPopupAdapter; // 全部国家下拉列表的适配器
    public AnchorListAdapter anchorAdapter; // 主播列表的适配器

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void showUserInfo(TimedFlag timedFlag) {
        // The same flag drives both the adapter's online-only display and the search request, so
        // the two stay consistent.
        anchorAdapter.setShowOnlineOnly(timedFlag.enabled);
        presenter.searchUsers(DensityUtil.getKeyword(), timedFlag.enabled);
    }

    @Override
    public void onCreateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomepageBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        // Created with this view before startLoading, which calls into presenter.
        new UserInfoPresenter(this);
        initCountryPopup();
        myCountry = UserManager.getInstance().getUserId();
        startLoading();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        refreshLayout = binding.refreshLayout;
        initCountryList();
        initAnchorList();
        initRefreshLayout();
        initPageState();
        initLoadingDialog();
        binding.ivCountryChange.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView; sayHi posts HiEvent, so this fragment
        // also receives its own greetings through getHiEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * ITEM点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks arrive only for the four ids registered in initAnchorList; any other id
        // falls through and does nothing.
        if (view.getId() == R.id.iv_hi) {
            sayHi(anchorAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), anchorAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            checkAllowCall(anchorAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
            checkAllowCall(anchorAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    /**
     * ITEM 点击事件 进入个人信息详情
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PersonalInfoActivity.start(getContext(), anchorAdapter.getItem(position).name);
    }

    private void onCountryHomeClick(View view, int type, Object otherType, int position) {
        // The position is captured now but the item is read only when the callback fires, after
        // the membership check.
        MemberInfoManager.getInstance().requestMemberInfo(HomePageFragment.this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                handleVipCheck(memberInfo.enabled, countryHomeAdapter.getItem(position).countryNum,position);
            }

            @Override
            public void onFailure(int msg, String code) {
                // A failed membership lookup is only reported; the selection stays unchanged.
                ChatRequestHelper.sendRequest(
                        "HomePageFragment",
                        "getVipOnClickCountry",
                        1019,
                        MessageFormatter.format("code: ", msg, ", msg:", code));
            }
        });
    }

    @Override
    public void onPopupCreated(View convertView, PopupWindow window) {
        RecyclerView countrySelectRecyclerView = convertView.findViewById(R.id.rv_countrySelect);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        //设置RecyclerView 布局管理器为 FlowLayoutManager(流式布局)
        countrySelectRecyclerView.addItemDecoration(
                new SpaceItemDecoration(DensityUtil.dp2px(context, 8f))
        );
        countrySelectRecyclerView.setLayoutManager(flowLayoutManager);
        // countryPopupAdapter is assigned only here, so it stays null until the popup content is
        // created; setCountry checks it for null for that reason.
        countrySelectRecyclerView.setAdapter(countryPopupAdapter = new CountryAdapter(this));
        countryPopupAdapter.setItemClickListener(
                (i, view, type, position) -> onCountryPopupClick(i, view, type, position)
        );
    }

    @Override
    public void showLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
    }

    @Override
    public void showNetworkError() {
        if (refreshLayout.isLoadingMore())
            refreshLayout.finishLoadMore();
    }

    @Override
    public void showEmptyView() {
        pageStateView.showEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        // Iterating with an explicit Iterator lets matching rows be removed during the walk
        // without a ConcurrentModificationException, and every row whose name matches is removed,
        // duplicates included.
        if (anchorAdapter != null) {
            List<ProductDetail> temp = anchorAdapter.getData();
            for (Iterator<ProductDetail> iterator = temp.iterator(); iterator.hasNext(); ) {
                ProductDetail usersDTO = iterator.next();
                if (usersDTO.name.equals(event.userId)) {
                    iterator.remove();
                }
            }
            // A full refresh is used because any number of rows may have been removed.
            anchorAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (anchorAdapter != null) {
            List<ProductDetail> temp = anchorAdapter.getData();
            for (int i = 0; i < temp.size(); i++) {
                ProductDetail usersDTO = anchorAdapter.getItem(i);
                if (usersDTO.name.equals(event.userId)) {
                    anchorAdapter.getItem(i).selected = true;
                    // The "sayHi" payload allows a partial rebind of just that row instead of a
                    // full redraw.
                    anchorAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // Runs after a recharge: the flag is fetched again, and a member is switched back to all
        // countries with a reload.
        MemberInfoManager.getInstance().requestMemberInfo(HomePageFragment.this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                HomePageFragment.this.anchorAdapter.setShowOnlineOnly(memberInfo.enabled);
                handleVipChange(memberInfo.enabled);
            }

            @Override
            public void onFailure(int msg, String code) {
                ChatRequestHelper.sendRequest(
                        "HomePageFragment",
                        "getVipAfterRecharge",
                        1019,
                        MessageFormatter.format("code: ", msg, ", msg: ", code));
            }
        });
    }

    private void onCountryPopupClick(View view, int type, Object otherType, int position) {  //国家信息点击选择逻辑
        MemberInfoManager.getInstance().requestMemberInfo(HomePageFragment.this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                handleVipCheck(memberInfo.enabled, countryPopupAdapter.getItem(position).countryNum,position);
            }

            @Override
            public void onFailure(int msg, String code) {
                ChatRequestHelper.sendRequest(
                        "HomePageFragment",
                        "getVipOnClickCountry",
                        1019,
                        MessageFormatter.format("code: ", msg, ", msg: ", code));
            }
        });
    }

    /**
     * A non-member is sent to VipActivity and the filter stays as it was. Position can come from
     * either country adapter, and scrolling the home strip to it still works, because
     * applyCountries gives both adapters the same list.
     */
    public final void handleVipCheck(boolean enabled, String country,int position) {
        if (!enabled) {
            VipActivity.start(context, "6");
        } else {
            countryRecycler.smoothScrollToPosition(position);
            countryPopup.dismiss();
            setCountry(country);
            refreshOrLoadMore();
        }
    }

    public final void handleVipChange(boolean enabled) {
        if (enabled) {
            setCountry(emptyValue);
            refreshOrLoadMore();
        }
    }

    @Override
    public void showSearchResult(List<CountryInfo> countries, boolean hasVip) {
        // The caller's list is changed in place: an "All" entry with an empty code is put at index
        // 0. Choosing it sets selectedCountry to empty, which matches handleVipChange and the
        // member default in applyCountries.
        countries.add(0, new CountryInfo(getResources().getString(R.string.All), emptyValue, ""));
        applyCountries(countries, hasVip);
    }

    @Override
    public void showProgress() {
        pageStateView.showLoading();
    }

    public final void checkAllowCall(ProductDetail item, String channel) {
        showLoadingDialog();
        // The callback is registered under this.toString(), the key onDestroyView passes to
        // removeListeners. Every branch hides the loading dialog first.
        HttpManager.getInstance().verify(this.toString(), item.thumbnailId, channel, new HttpManager.VerifyCallback() {
            @Override
            public void onError(int i, String msg) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "onAllowCallError",
                        1008,
                        "code:" + i + ", msg:" + msg);
            }

            @Override
            public void onSuccess(BooleanFlags flags) {
                hideLoadingDialog();
                // A channel that is neither video nor voice hides the dialog and does nothing
                // else.
                if (channel.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), item);
                } else if (channel.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), item);
                }
            }

            @Override
            public void onStatus(int type) {
                hideLoadingDialog();
                // Only the rejected and pending statuses open a screen; every status, those
                // included, is reported through ChatNoticeHelper.
                if (type == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(context, "3");
                } else if (type == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(context);
                }
                ChatNoticeHelper.sendNotice(
                        "type:", type,
                        "HomePageFragment",
                        "onAllowCallFailed",
                        1007
                );
            }
        });
    }

    public final void applyCountries(List<CountryInfo> countries, boolean hasVip) {   //获得到请求到的国家数据后设置
        countryPopupAdapter.setItems(countries);
        countryHomeAdapter.setItems(countries);

        // Shadows the field of the same name; the field changes only through setCountry.
        String selectedCountry = emptyValue;
        if (hasVip) {
            setCountry(selectedCountry);
        } else {
            // For a non-member, the entry whose code equals myCountry is selected, and if none
            // matches the selection stays empty. Example: entries "", "A", "B" and myCountry "B"
            // give "B". Because the loop does not break, the last match wins.
            for (CountryInfo countryItem : countryPopupAdapter.getItems()) {
                if (countryItem.countryNum.equals(myCountry)) {
                    selectedCountry = countryItem.countryNum;
                }
            }
            setCountry(selectedCountry);
        }
        refreshOrLoadMore();
    }

    public final void setCountry(String country) {
        selectedCountry = country;
        // countryHomeAdapter and countryRecycler are both set in initCountryList, so checking
        // countryRecycler covers the home adapter as well. The field itself is updated even when
        // the adapters are not ready.
        if (countryPopupAdapter != null && countryRecycler != null) {
            countryPopupAdapter.setSelectedCountry(country);
            countryHomeAdapter.setSelectedCountry(country);
        }
    }

    /**
     * If the layout can still load more, is not already loading and has not reached a finished
     * state, this goes through loadMore, which refreshes the layout, so onRefresh restarts from
     * page 1. Otherwise it requests page 1 in refresh mode directly.
     */
    public final void refreshOrLoadMore() {
        if (!refreshLayout.isLoadDisabled()
                && !refreshLayout.isLoading()
                && refreshLayout.getState() != LoadState.LoadFinish
                && refreshLayout.getState() != LoadState.RefreshFinish) {  //当前刷新状态为可加载，没有未完成的主动加载，非加载状态，非加载完成 或 非刷新完成追加此响应
            refreshLayout.loadMore();
        } else {
            pageIndex = 1;
            requestPage(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);   //请求第一页
        }
    }

    public final void requestPage(String country, int pageIndex, String mode) {
        // GridCell carries the page request: label is the country, row is the page number and
        // column is the page size. Example: page 2 of all countries gives label "", row 2, column
        // 30.
        GridCell gridCell = new GridCell();
        gridCell.label = country;
        gridCell.row = pageIndex;
        gridCell.column = pageSize;
        presenter.followUser(gridCell, mode);
    }

    /**
     * 加载数据
     */
    public final void startLoading() {
        showProgress();
        // The retry button in initPageState also comes here, so a retry restarts the whole chain
        // from user info, not just the current page.
        presenter.loadUserInfo();
    }

    public final void initCountryPopup() {   //初始化国家选择弹窗
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);   //实例化弹窗
    }

    public final void initCountryList() {
        countryRecycler = binding.rvCountry;
        countryHomeAdapter = new CountryHomeAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The home country strip scrolls horizontally, and handleVipCheck scrolls it to the chosen
        // entry.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryRecycler.setLayoutManager(layoutManager);
        countryRecycler.setAdapter(countryHomeAdapter);
        countryHomeAdapter.setItemClickListener(
                (view, type, otherType, position) -> onCountryHomeClick(view, type, otherType, position));
    }

    public final void initAnchorList() {
        anchorRecycler = binding.rvAnchorList;
        // Keeps up to six off-screen item views cached for reuse.
        anchorRecycler.setItemViewCacheSize(6);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        anchorRecycler.setLayoutManager(gridLayoutManager);
        anchorRecycler.setAdapter(anchorAdapter = new AnchorListAdapter(this));
        // Without registering these ids, BaseQuickAdapter would not dispatch their clicks to
        // onItemChildClick.
        anchorAdapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        anchorAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        anchorAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    public final void initRefreshLayout() {
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // A refresh always starts again from page 1 of the currently selected country.
                pageIndex = 1;
                requestPage(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // A load-more asks for pageIndex as it stands; showFollowResult is what moves it
                // forward.
                requestPage(selectedCountry, pageIndex, ListPageState.MODE_LOAD);  //请求加载接口
            }
        });
    }

    public final void initPageState() {
        pageStateView = binding.pageState;
        // Ties the refresh layout and the country bar to the page state view, so they are switched
        // together with the loading, empty and error states.
        pageStateView.bind(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onClickRefresh() {
                startLoading();
            }
        });
    }

    public final void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void showFollowResult(ListPageState listPageState, GridCell gridCell) {
        // A null result is ignored, so neither the list nor the refresh or load-more indicators
        // change.
        if (listPageState == null) {
            return;
        }
        if (listPageState.items != null && listPageState.items.size() > 0 && selectedCountry.equals(gridCell.label)) {
            // pageIndex only moves forward when a page for the selected country actually returned
            // rows, so an empty page leaves it unchanged and the next load-more asks for the same
            // page again. A response that is then not shown does not move it.
            pageIndex++;
        }
        // A refresh replaces the list, and a load appends to it; either way the indicator stops
        // even when the result is for a country no longer selected. Example: a refresh of "A" that
        // returns rows sets the list and moves pageIndex from 1 to 2, so the next load-more asks
        // for page 2. If the user has switched to "B" before a result for "A" returns, rows are
        // not touched.
        if (ListPageState.MODE_REFRESH.equals(listPageState.mode)) {   // 刷新返回
            if (selectedCountry.equals(gridCell.label)) {
                anchorAdapter.setList(listPageState.items);
            }
            hideLoading();
        } else if (ListPageState.MODE_LOAD.equals(listPageState.mode)) {
            if (selectedCountry.equals(gridCell.label)) {   //追加列表
                anchorAdapter.addData(listPageState.items);
            }
            showNetworkError();
        }
    }

    @Override
    public void showEmptyViewHide() {
        pageStateView.hideEmpty();
    }

    @Override
    public void showErrorPage() {
        pageStateView.showError();
    }

    /**
     * 子条目打招呼
     */
    public final void sayHi(final ProductDetail item) {
        showLoadingDialog();
        // The request is keyed by this.toString() and the item's name. On success, the HiEvent
        // marks the row through getHiEvent before the IM greeting is sent.
        HttpManager.getInstance().pay(HomePageFragment.this.toString(), item.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig i) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(item.name));
                // The greeting goes to thumbnailId with the localized hi text. IM failures are
                // only reported, and the success toast has already been shown.
                ImHelper.sendMessage(item.thumbnailId, HomePageFragment.this.getString(R.string.hi), item.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code,
                                "HomePageFragment",
                                "sendHiIM",
                                1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("HomePageFragment",
                                "sendHiIM",
                                1020,
                                (exception != null && !TextUtils.isEmpty(exception.getMessage()))
                                        ? exception.getMessage()
                                        : "no message");
                    }
                });
            }

            @Override
            public void onError(int i, String channel) {
                hideLoadingDialog();
                // Code 14 reopens the loading dialog in its error mode. Code 27 marks every row
                // with this name as selected and, for rows that are laid out, hides the hi icon
                // and shows the message icon. Any other code shows a failure toast. Every code is
                // reported.
                if (i == 14) {
                    loadingDialog.show(LoadingDialog.MODE_ERROR);
                } else if (i == 27) {
                    for (int a = 0; a < anchorAdapter.getData().size(); a++) {
                        if (anchorAdapter.getItem(a).name.equals(item.name)) {
                            anchorAdapter.getItem(a).selected = true;
                            ImageView hi = ((ImageView) anchorAdapter.getViewByPosition(a, R.id.iv_hi));
                            ImageView msg = ((ImageView) anchorAdapter.getViewByPosition(a, R.id.iv_msg));
                            // getViewByPosition returns null for rows that are not bound, so for
                            // those rows only the selected flag changes and the icons follow on
                            // the next bind.
                            if (hi != null && msg != null) {
                                hi.setVisibility(View.GONE);
                                msg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "onSayHiError",
                        1006,
                        MessageFormatter.format("code:", i, ",msg:", channel));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_countryChange) {
            showCountryPopup();
        }
    }

    public final void showCountryPopup() {
        // The popup is anchored to the change-country button with no horizontal offset and 6dp
        // lower.
        countryPopup.showAt(binding.ivCountryChange,
                true,
                0, DensityUtil.dp2px(context, 6f));
    }

    @Override
    public void onDestroyView() {
        // All three clean-up calls use the same this.toString() key that was used when the
        // requests and listeners were registered, so pending callbacks do not reach a destroyed
        // view.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        super.onDestroyView();
    }
}
