/*
 * Shows a two-column grid of users on the home screen, filtered by a country chosen from a
 * horizontal tab strip or a popup. initData creates the presenter, builds the popup and starts
 * refreshData, which asks for member details. showUserDetail then asks for countries, showUsers
 * and onCountryListLoaded fill both country adapters and pick a filter, and requestNextPage
 * fetches users that come back in showSearchResult. Both country pickers run a membership check
 * before the filter is applied. EventBus events for a greeting, a blocked user and a VIP recharge
 * update the grid between onViewCreated and onDestroyView.
 */
package com.milero.olim.android.base.base6.home.fragment;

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

import app.base.mvp.BasePresenterFragment;
import app.binding.HomepageBinding;
import app.call.CallNavigator;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.country.AnchorListAdapter;
import app.country.CountryAdapter;
import app.country.CountryListAdapter;
import app.crypto.UserManager;
import app.flowlayout.SpaceItemDecoration;
import app.dialog.LoadingDialog;
import app.event.BlockPersonEvent;
import app.event.HiEvent;
import app.event.VipRechargeEvent;
import app.im.ImHelper;
import app.model2.ChatSession;
import app.model2.GridCell;
import app.model3.BooleanFlags;
import app.model3.CallPermission;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.ToggleConfig;
import app.popup.CountryPopup;
import app.popup2.ChatNoticeHelper;
import app.refresh.LoadState;
import app.userinfo.UserListContract;
import app.userinfo.UserListPresenter;
import callback.ResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base6.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.List;

/**
 * Most state is shared by the request paths: countryFilter and page build each query, and the same
 * fields are checked again when its answer arrives.
 */
public class HomePageFragment extends BasePresenterFragment<HomepageBinding, UserListContract.UserListCallbacks>
        implements UserListContract.UserListView, View.OnClickListener, CountryPopup.CountryPopupListener {
    private final int initialOffset = 0;
    private RecyclerView countryRecycler;
    private RecyclerView userRecycler;
    private CountryListAdapter countryAdapter;
    private CountryAdapter countrySelectAdapter;
    private AnchorListAdapter userAdapter;
    /**
     * Next page number to ask for. Refreshes reset it to 1, and showSearchResult raises it only
     * after a kept, non-empty page.
     */
    private int page = 1;
    /**
     * Sent as the page size in the column field of every query.
     */
    private final int pageSize = 30;
    /**
     * Given to the prepended All entry as its code, and set as the filter for members when the
     * country list loads or a recharge succeeds.
     */
    private final String emptyValue = "";
    private MiloRefreshLayout refreshLayout;
    /**
     * The signed-in user's country from UserManager. For non-members it picks the starting filter
     * when it matches an entry of the loaded list.
     */
    private String currentCountry;
    /**
     * Country of the active query. Requests send it as criteria.label, and showSearchResult
     * compares answers against it.
     */
    private String countryFilter = "";
    private PageStateView pageStateView;
    /**
     * LoadingDialog shown with TYPE_DIAMONDS when saying hi fails with code 14.
     */
    private LoadingDialog errorDialog;
    private CountryPopup countryPopup;

    public HomePageFragment() {
    }

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }


    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomepageBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initData() {
        new UserListPresenter(this);

        initCountryPopup();

        // Read before refreshData, because onCountryListLoaded compares list entries against this
        // value later in the same chain.
        currentCountry = UserManager.getInstance().getCountry();

        // refreshData calls pageStateView, so it depends on initPageState having already set that
        // field.
        refreshData();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        // Cached first because initPageState, initRefreshLayout and requestNextPage all use
        // refreshLayout.
        refreshLayout = binding.refreshLayout;

        initCountryList();
        initUserList();
        initRefreshLayout();
        initPageState();
        initErrorDialog();

        // Registration is paired with the unregister in onDestroyView. The subscriber methods
        // below run on the main thread.
        binding.ivCountryChange.setOnClickListener(this);
        // 注册订阅
        EventBus.getDefault().register(this);
    }

    private void initUserList() {
        userRecycler = binding.rvAnchorList;
        userRecycler.setItemViewCacheSize(6);
        // Two users per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        userRecycler.setLayoutManager(gridLayoutManager);

        userAdapter = new AnchorListAdapter(this);
        userRecycler.setAdapter(userAdapter);
        // Only these four child ids raise child clicks, and onUserItemChildClick dispatches on the
        // same ids.
        userAdapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> onUserItemChildClick(adapter, view, position));
        userAdapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter, view, position));
    }

    /**
     * Country Popup
     */
    @Override
    public void initCountryPopupView(View contentView, PopupWindow countryPopup) {
        // countrySelectAdapter is assigned only here, when the popup hands over its content view.
        // onCountryListLoaded uses it without a null check, so this callback must run first.
        RecyclerView rv_countrySelect = contentView.findViewById(R.id.rv_countrySelect);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Adds 8dp of spacing between the country chips laid out by the flow manager.
        rv_countrySelect.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(context, 8)));
        rv_countrySelect.setLayoutManager(flowLayoutManager);
        countrySelectAdapter = new CountryAdapter(this);
        rv_countrySelect.setAdapter(countrySelectAdapter);
        countrySelectAdapter.setItemListener((view, type, model, position) -> onCountrySelectItemClick(view, type, model, position));

    }

    /**
     * 增加vip充钱的成功回调,刷新vip权益
     *
     * @param countryEvent 充钱回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent countryEvent) {
        // Every request in this class is keyed by this.toString(), the same key removed in
        // onDestroyView. On success the adapter's show state follows the member flag, and members
        // get the All filter with a fresh page.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<BooleanFlags>() {
            @Override
            public void onSuccess(BooleanFlags branchInfo) {
                userAdapter.setShowState(branchInfo.enabled);
                refreshAfterVip(branchInfo.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are only reported, with code 1019 and the code and message joined as
                // "code: X, msg: Y".
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipAfterRecharge", 1019,
                        new StringBuilder().append("code: ").append(code).append(", msg: ").append(msg).toString());
            }
        });
    }

    /**
     * Hi goes through sayHi, the message icon opens TalkActivity, and the audio and video icons
     * both go through allowCall with VOICE_CHAT or VIDEO_CHAT.
     */
    private void onUserItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.iv_hi) {
            sayHi(userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            allowCall(userAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
            allowCall(userAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    private void onUserItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        ProductDetail model = userAdapter.getItem(position);
        // The item's name is passed to the profile. The same field is matched against the user ids
        // of HiEvent and BlockPersonEvent below.
        PersonalInfoActivity.start(getContext(), model.name);
    }

    // Only VIP members may filter by country; the state is requested each time
    private void onCountrySelectItemClick(View view, int type, Object model, int position) {
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<BooleanFlags>() {
            @Override
            public void onSuccess(BooleanFlags memberInfo) {
                // The entry is read from the popup adapter by position rather than from the model
                // argument.
                onVipCountryChecked(memberInfo.enabled, ((CountryInfo) countrySelectAdapter.getItem(position)).countryNum, position);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019,
                        new StringBuilder().append("code: ").append(code).append(", msg: ").append(msg).toString());
            }
        });
    }

    /**
     * Same membership check as the popup path, but the entry is read from the tab-strip adapter.
     */
    private void onCountryTabClick(View view, int type, Object model, int position) {
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<BooleanFlags>() {
            @Override
            public void onSuccess(BooleanFlags memberInfo) {
                onVipCountryChecked(memberInfo.enabled, ((CountryInfo) countryAdapter.getItem(position)).countryNum, position);
            }

            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019,
                        new StringBuilder().append("code: ").append(code).append(", msg:").append(msg).toString());
            }
        });
    }

    /**
     * Non-members are sent to VipActivity and the filter stays unchanged. Members close the popup,
     * get the new filter and have the list reloaded.
     */
    private void onVipCountryChecked(boolean isVip, String contryType, int pos) {
        if (!isVip) {
            // 跳转vip界面
            VipActivity.start(context, "6");
        } else {
            // The tab-strip position also works for popup clicks, because onCountryListLoaded
            // gives both adapters the same list object, so indexes match.
            countryRecycler.smoothScrollToPosition(pos);
            countryPopup.dismiss();
            setCountryFilter(contryType);
            // With a filter already loaded, the layout is normally in a finished state, so
            // requestNextPage asks for page 1 in refresh mode instead of appending.
            requestNextPage();
        }
    }

    /**
     * The field is always updated. The highlight changes only once the popup adapter and the tab
     * strip both exist; countryAdapter is created together with countryRecycler in
     * initCountryList.
     */
    private void setCountryFilter(String type) {
        this.countryFilter = type;
        if (null != countrySelectAdapter && null != countryRecycler) {
            countrySelectAdapter.setSelectedCode(type);
            countryAdapter.setSelectedCountry(type);
        }
    }

    @Override
    public void showUserDetail(BooleanFlags detail) {
        userAdapter.setShowState(detail.enabled);
        // Passes the default country from DensityUtil and the member flag to searchUsers. Its
        // answer arrives in showUsers.
        presenter.searchUsers(DensityUtil.getDefaultCountry(), detail.enabled);
    }

    @Override
    public void showUsers(List<CountryInfo> countryList, boolean vip) {
        // Changes the list it receives: All goes in at index 0, so index 0 is All in both
        // adapters.
        countryList.add(0, new CountryInfo(getResources().getString(R.string.All), emptyValue, emptyValue));
        onCountryListLoaded(countryList, vip);
    }

    private void requestUserList(String country, int page, String mode) {
        // GridCell carries the query: label is the country, row is the page, column is the page
        // size. For filter X on page 2, that is label X, row 2, column 30. showSearchResult
        // receives the same criteria back.
        GridCell criteria = new GridCell();
        criteria.label = country;
        criteria.row = page;
        criteria.column = pageSize;
        presenter.searchByKeyword(criteria, mode);
    }

    /**
     * Members start on All. Non-members get currentCountry if some entry carries that code,
     * otherwise emptyValue. For example, currentCountry X with an entry coded X gives filter X,
     * and with no such entry gives emptyValue.
     */
    private void onCountryListLoaded(List<CountryInfo> countryList, boolean vip) {
        countrySelectAdapter.setItems(countryList);
        countryAdapter.setItems(countryList);
        if (vip) {
            setCountryFilter(emptyValue);
        } else {
            String countryId = emptyValue;
            for (CountryInfo item : countrySelectAdapter.getItems()) {
                if (item.countryNum.equals(currentCountry)) {
                    countryId = item.countryNum;
                }
            }
            setCountryFilter(countryId);
        }
        // Loads the first page for whichever filter was just chosen.
        requestNextPage();
    }

    private void initCountryPopup() {
        // The popup reports back to this fragment through initCountryPopupView.
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }

    private void initCountryList() {
        countryRecycler = binding.rvCountry;
        countryAdapter = new CountryListAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The tab strip scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryRecycler.setLayoutManager(manager);

        countryRecycler.setAdapter(countryAdapter);
        countryAdapter.setItemListener((view, type, model, position) -> onCountryTabClick(view, type, model, position));
    }

    private void initErrorDialog() {
        errorDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_countryChange) {
            onCountryChangeClick();
        }
    }

    private void onCountryChangeClick() {
        int xoff = 0;
        // Anchors the popup to the change icon, 6dp lower and with no horizontal shift.
        int yoff = DensityUtil.dpToPx(context, 6);
        countryPopup.showPopup(binding.ivCountryChange, true, xoff, yoff);
    }

    // 打招呼
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        // Every item whose name matches is marked selected, with no early break. The "sayHi"
        // payload lets the adapter rebind only that change.
        if (userAdapter == null) {
            return;
        }
        for (int i = 0; i < userAdapter.getData().size(); i++) {
            if (userAdapter.getItem(i).name.equals(event.userId)) {
                userAdapter.getItem(i).selected = true;
                userAdapter.notifyItemChanged(i, "sayHi");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent personEvent) {
        if (userAdapter != null) {
            // Rows are removed through the iterator, so the list can shrink during the loop. One
            // full notify follows, since several rows may have gone.
            Iterator<ProductDetail> iterator = userAdapter.getData().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().name.equals(personEvent.userId)) {
                    iterator.remove();
                }
            }
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listeners and callbacks registered under this fragment's key, then the
        // EventBus subscription, before the view is destroyed.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().removeCallback(this.toString());
        super.onDestroyView();
    }

    private void initPageState() {
        pageStateView = binding.pageState;
        // The state view is bound to the refresh layout and the country bar. Retry reruns
        // refreshData, which restarts the whole chain from member details.
        pageStateView.bind(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onClickRefresh() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // showError puts the state view into its loading display before member details are
        // requested.
        showError();

        presenter.loadUserDetail();
    }

    /**
     * Non-members keep their current filter and list.
     */
    private void refreshAfterVip(boolean vip) {
        if (vip) {
            setCountryFilter(emptyValue);
            requestNextPage();
        }
    }

    /**
     * While the layout is refreshing, loading, or in LoadFinish or RefreshFinish state, page 1 is
     * requested directly in refresh mode. Otherwise the request is handed over to
     * refreshLayout.loadMore().
     */
    private void requestNextPage() {
        if (refreshLayout.isRefreshActive() || refreshLayout.isLoading()
                || LoadState.LoadFinish == refreshLayout.getState()
                || LoadState.RefreshFinish == refreshLayout.getState()) {
            page = 1;
            requestUserList(countryFilter, page, ListPageState.MODE_REFRESH);
        } else {
            refreshLayout.loadMore();
        }
    }

    private void sayHi(ProductDetail productDetail) {
        // Every callback of the pay request hides this dialog first.
        showLoadingDialog();
        String otherName = productDetail.name;
        HttpManager.getInstance().pay(this.toString(), otherName, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig goldResult) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                // 更新列表状态
                EventBus.getDefault().post(new HiEvent(productDetail.name));

                //打招呼消息
                ImHelper.sendMessage(productDetail.thumbnailId, getString(R.string.hi), productDetail.brand, false , new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "HomePageFragment",
                                "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("HomePageFragment",
                                "sendHiIM", 1020, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Code 14 opens the diamonds dialog. Code 27 marks matching rows as selected and
                // swaps the hi icon for the message icon. Any other code shows a toast. Every
                // error is reported with 1006 whichever branch ran.
                if (code == 14) { //余额不足
                    errorDialog.show(LoadingDialog.TYPE_DIAMONDS);
                } else if (code == 27) {//已打招呼
                    for (int i = 0; i < userAdapter.getData().size(); i++) {
                        if (userAdapter.getItem(i).name.equals(productDetail.name)) {
                            userAdapter.getItem(i).selected = true;
                            ImageView iv_hi = (ImageView) userAdapter.getViewByPosition(i, R.id.iv_hi);
                            ImageView iv_msg = (ImageView) userAdapter.getViewByPosition(i, R.id.iv_msg);
                            // getViewByPosition gives null for rows without a bound view, so only
                            // the icons of those rows are swapped here.
                            if (null != iv_hi && null != iv_msg) {
                                iv_hi.setVisibility(View.GONE);
                                iv_msg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomePageFragment", "onSayHiError", 1006,
                        new StringBuilder().append("code:").append(code).append(",msg:").append(msg).toString());
            }
        });
    }

    private void allowCall(ProductDetail session, String imType) {
        showLoadingDialog();

        String dstUserId = session.thumbnailId;
        // The check runs before any call screen opens. Success opens the screen that matches
        // imType; any other imType opens nothing.
        HttpManager.getInstance().verify(this.toString(), dstUserId, imType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(CallPermission verification) {
                hideLoadingDialog();
                if (imType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.openVideoCall(getActivity(), session);
                } else if (imType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.openVoiceCall(getActivity(), session);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors show a toast and are reported with 1008.
                hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "onAllowCallError", 1008, new StringBuilder().append("code:").append(code).append(", msg:").append(msg).toString());
            }

            @Override
            public void onStatus(int status) {
                hideLoadingDialog();
                // A rejected status opens VipActivity and a no-diamonds status opens
                // DiamondsActivity. Every status, including others, is reported with 1007.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(context, "3");
                } else if (status == HttpManager.STATUS_NO_DIAMONDS) {
                    DiamondsActivity.start(context);
                }
                ChatNoticeHelper.sendNotice("type:", status, "HomePageFragment", "onAllowCallFailed", 1007);
            }
        });
    }

    @Override
    public void showError() {
        // The presenter's error callback shows the loading state here, and refreshData uses it the
        // same way.
        pageStateView.showLoading();
    }

    @Override
    public void showContent() {
        pageStateView.showContent();
    }

    @Override
    public void showLoadFailure() {
        pageStateView.showLoadFailure();
    }

    @Override
    public void showEmpty() {
        pageStateView.showEmpty();
    }

    @Override
    public void hideError() {
        // Ends the pull-to-refresh indicator only while it is running. showSearchResult calls this
        // after a refresh-mode answer.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void hideEmpty() {
        // Ends the load-more indicator only while it is running. It is called after a load-mode
        // answer.
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    private void initRefreshLayout() {
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1. Load-more asks for the current
                // page, which showSearchResult has already advanced.
                page = 1;
                requestUserList(countryFilter, page, ListPageState.MODE_REFRESH);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestUserList(countryFilter, page, ListPageState.MODE_LOAD);
            }
        });
    }

    /**
     * Responses whose criteria.label differs from the current countryFilter come from an earlier
     * filter and are dropped, but the refresh or load-more indicator is still finished. The page
     * counter advances only on a non-empty result that is kept, and an empty page leaves it
     * unchanged, so the next load asks for the same page again.
     */
    @Override
    public void showSearchResult(ListPageState tmpList, GridCell criteria) {
        if (tmpList == null) {
            return;
        }
        List<ProductDetail> tempList = tmpList.items;
        // Example: filter X, and a refresh for page 1 returns 30 items labelled X. page becomes 2
        // and the grid is replaced. If the filter has meanwhile changed to Y, page stays at 1 and
        // the items are ignored.
        if (null != tempList && tempList.size() > 0 && countryFilter.equals(criteria.label)) {
            page++;
        }
        // Answers whose mode is neither refresh nor load change only the page counter.
        if (ListPageState.MODE_REFRESH.equals(tmpList.mode)) {
            if (countryFilter.equals(criteria.label)) {
                userAdapter.setNewData(tmpList.items);
            }

            hideError();
        } else if (ListPageState.MODE_LOAD.equals(tmpList.mode)) {
            if (countryFilter.equals(criteria.label)) {
                userAdapter.addData(tmpList.items);
            }

            hideEmpty();
        }
    }

}
