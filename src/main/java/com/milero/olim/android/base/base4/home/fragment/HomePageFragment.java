/*
 * Shows a two-column grid of users filtered by a country picked from a horizontal tab strip or a
 * popup list, with pull-to-refresh and load-more paging. loadData asks the presenter for the
 * country list, which comes back through showContacts; that method puts an "All" entry first,
 * picks the starting country and loads page 1. Each page request is a GridCell holding country,
 * page index and page size, and openGroupChat applies a result only when its country still matches
 * selectedCountry. Changing country first checks membership, and only members get the switch.
 * EventBus events for block, hi and VIP recharge update the list in place; registration in
 * initViews is undone in onDestroyView.
 */
package com.milero.olim.android.base.base4.home.fragment;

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
import app.personal.list.AnchorAdapter;
import app.personal.list.CountryAdapter;
import app.personal.list.CountryHomeAdapter;
import app.popup2.ChatNoticeHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import callback.ResultCallback;
import com.library.flowlayout.FlowLayoutManager;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.base4.mine.activity.DiamondsActivity;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.netease.nimlib.sdk.RequestCallback;
import contact.ContactListContract;
import contact.ContactListPresenterImpl;
import call.CallNavigator;
import dialog.LoadingDialog;
import refresh.LoadState;
import popup.CountryPopup;
import im.ImHelper;
import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment
        extends
            BasePresenterFragment<HomepageBinding, ContactListContract.ContactListPresenter>
        implements
            ContactListContract.ContactListView,
            View.OnClickListener,
            CountryPopup.CountryPopupListener{

    public RecyclerView tabRecycler;// 国家分页签
    public CountryHomeAdapter tabAdapter;//国藉分页签adapter
    public RecyclerView userRecycler;// 用户列表
    public CountryPopup countryPopup;//国家选择popup
    public AnchorAdapter userAdapter ;//用户列表adapter
    public MiloRefreshLayout refreshLayout;
    public PageStateView pageStateView;
    /**
     * Compared against every country's countryNum in onCountriesLoaded when the starting selection
     * is not forced to "All"; if nothing matches, "All" is selected.
     */
    public String userCountry;//本人的信息中中获取的国籍
    public LoadingDialog loadingDialog;
    public CountryAdapter countryPopupAdapter;//国家筛选adapter


    public final int startOffset = 0;
    /**
     * One-based index of the next page that load-more will ask for. Pull-to-refresh and
     * loadMoreOrRefresh reset it to 1, and openGroupChat moves it forward.
     */
    public int pageIndex = 1;
    /**
     * Sent as GridCell.column with every page request.
     */
    public final int pageSize = 30;
    public final String defaultValue = "";

    /**
     * Every request is tagged with this value, and openGroupChat drops any response whose tag
     * differs, so pages still in flight for a country the user has left are ignored.
     */
    public String selectedCountry = defaultValue;// 全部：""

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }
    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomepageBinding.inflateWithParent(inflater,container,false);
    }
    @Override
    public void initData() {
        // loadData two lines below calls presenter.refreshAll, so the presenter field must be set
        // by this point.
        new ContactListPresenterImpl(this);
        initPopup();
        // Read before loadData so that onCountriesLoaded can match the user's own country once the
        // list arrives.
        userCountry = UserManager.getInstance().getCountry();
        // loadData uses pageStateView, which initPageState assigns inside initViews, so initViews
        // must already have run.
        loadData();
    }
    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        // Assigned before the init calls because initRefresh and initPageState both use
        // refreshLayout.
        refreshLayout = binding.refreshLayout;
        initCountryTabs();
        initUserList();
        initRefresh();
        initPageState();
        initDialog();
        binding.ivCountryChange.setOnClickListener(this);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onPopupCreated(View popupView, PopupWindow popupWindow) {
        // Builds the popup's country list as a flow layout with 8dp spacing. countryPopupAdapter
        // only exists once this runs, and setSelectedCountry skips the adapters until then.
        RecyclerView recyclerView = popupView.findViewById(R.id.rv_countrySelect);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                DensityUtil.dp2px(context, 8)));
        recyclerView.setLayoutManager(layoutManager);
        countryPopupAdapter = new CountryAdapter(this);
        recyclerView.setAdapter(countryPopupAdapter);
        countryPopupAdapter.setOnItemClickListener((view, position, data, position2) -> {
            onPopupCountryClick(view, position, data, position2);
        });
    }
    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }
    @Override
    public void showProgress() {
        super.showLoadingDialog();
    }
    /**
     * Ends a running pull-to-refresh. openGroupChat also calls this after applying a refresh page,
     * so it ends successful refreshes too.
     */
    @Override
    public void onGroupLoadFailed() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefreshing();
        }
    }
    /**
     * Ends a running load-more. openGroupChat also calls this after appending a page.
     */
    @Override
    public void onContactLoadFailed() {
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadingMore();
        }
    }
    @Override
    public void showEmpty() {
        pageStateView.showEmpty();
    }

    /**
     * Removes every listed user whose name equals the blocked id. Removal goes through the
     * iterator so the list can shrink during the loop, and one full redraw follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent blockPersonEvent) {
        if (userAdapter != null) {
            Iterator iter = userAdapter.getData().iterator();
            while (iter.hasNext()) {
                ProductDetail user = (ProductDetail) iter.next();
                if (user.name.equals(blockPersonEvent.userId)) {
                    iter.remove();
                }
            }
            userAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Marks each matching user as greeted and rebinds that row with the "sayHi" payload instead of
     * a full redraw. sayHi posts this event after a successful greeting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent hiEvent) {
        if (userAdapter != null) {
            for (int i = 0; i < userAdapter.getData().size(); i++) {
                if (userAdapter.getItem(i).name.equals(hiEvent.userId)) {
                    userAdapter.getItem(i).selected = true;
                    userAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        // Membership is fetched again after a recharge, keyed by toString() so onDestroyView can
        // cancel it. A member is sent back to "All" and the list reloads.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                // A failure is only reported; the list and edit mode stay as they were.
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipAfterRecharge", 1019, "code: " + code + ", msg: " + msg);
            }

            @Override
            public void onSuccess(TimedFlag result) {
                userAdapter.setEditMode(result.enabled);
                refreshAfterVip(result.enabled);
            }
        });
    }
    /**
     * Passes the screen width and the membership flag on to the presenter.
     */
    @Override
    public void showPersonalInfo(TimedFlag personalInfo) {
        userAdapter.setEditMode(personalInfo.enabled);
        presenter.applyVipState(DensityUtil.getScreenWidth(), personalInfo.enabled);
    }
    @Override
    public void onRefreshFailed() {
        pageStateView.showRefreshError();
    }
    @Override
    public void onLoadFailed() {
        pageStateView.showLoadError();
    }
    /**
     * Applies one page of users. requestInfo is the GridCell built in requestUserList, so its
     * label is the country that was asked for. Example: a page is requested for country A, then
     * the user picks "All" before it returns. The label A no longer equals "", so the items are
     * dropped and pageIndex stays put, but the refresh or load indicator still ends.
     */
    @Override
    public void openGroupChat(ListPageState pageState, GridCell requestInfo) {
        // A null page returns before any indicator is finished.
        if (pageState == null) {
            return;
        }
        List<ProductDetail> userList = pageState.items;
        if (userList != null && userList.size() > 0 && selectedCountry.equals(requestInfo.label)) {
            // The page only advances when a response for the current country carried items. An empty page leaves
            // pageIndex unchanged, so the next load-more asks for the same page again.
            pageIndex++;
        }
        // Refresh mode hands the page to t1; load mode appends it with addData.
        if (ListPageState.MODE_REFRESH.equals(pageState.mode)) {
            if (selectedCountry.equals(requestInfo.label)) {
                userAdapter.t1(pageState.items);
            }
            onGroupLoadFailed();
        } else if (ListPageState.MODE_LOAD.equals(pageState.mode)) {
            if (selectedCountry.equals(requestInfo.label)) {
                userAdapter.addData(pageState.items);
            }
            onContactLoadFailed();
        }


    }
    /**
     * Puts an "All" entry with empty countryNum at index 0 of the list it receives, so it becomes
     * the first tab and the first popup item. The list is then passed to onCountriesLoaded with
     * ab_clear deciding the starting selection.
     */
    @Override
    public void showContacts(List<CountryInfo> as_items, boolean ab_clear) {
        as_items.add(0,new CountryInfo(
                getResources().getString(R.string.All),defaultValue,defaultValue));
        onCountriesLoaded(as_items, ab_clear);
    }
    @Override
    public void hideEmpty() {
        pageStateView.hideEmpty();
    }
    @Override
    public void onClick(View v) {
        // Only the country-change button is wired to this listener.
        if (v.getId() == R.id.iv_countryChange) {
            onCountryChangeClick();
        }
    }
    /**
     * The same toString() key was given to HttpManager and MemberInfoManager calls, so these
     * removals target this fragment's requests before the view goes away.
     */
    @Override
    public void onDestroyView() {
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().removeRequest(toString());
        super.onDestroyView();
    }


    /**
     * Routes taps on the four ids registered in initUserList. The greet button calls sayHi, the
     * message button opens TalkActivity, and the audio and video buttons call callUser with the
     * matching chat type.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_hi) {
            sayHi(userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            callUser(userAdapter.getItem(position), ChatSession.VOICE_CHAT);

        } else if (view.getId() == R.id.iv_video) {
            callUser(userAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }
    /**
     * Opens the profile with user.name, the same field matched against event user ids elsewhere.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProductDetail user = (ProductDetail) userAdapter.getItem(position);
        PersonalInfoActivity.start(getContext(), user.name);
    }
    // the clicked item's index is the last argument
    private void onTabClick(View view, int position, Object data, int position2) {
        // Each tab tap re-checks membership first. The switch happens only inside the success
        // callback, using the index captured at tap time.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(TimedFlag result) {
                onVipChecked(result.enabled,tabAdapter.getItem(position2).countryNum, position2);
            }
        });
    }
    // the clicked item's index is the last argument
    private void onPopupCountryClick(View view, int position, Object data, int position2) {
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment", "getVipOnClickCountry", 1019, "code: " + code + ", msg: " + msg);
            }

            @Override
            public void onSuccess(TimedFlag result) {
                // The popup index is also used to scroll the tab strip. This lines up because
                // onCountriesLoaded gives both adapters the same list.
                onVipChecked(result.enabled,countryPopupAdapter.getItem(position2).countryNum, position2);
            }
        });

    }
    /**
     * A non-member is sent to VipActivity with "6" and the selection stays unchanged. A member
     * gets the tab scrolled into view, the popup dismissed, the new country selected and page 1
     * reloaded.
     */
    public final void onVipChecked(boolean vip,String as_countryNum, int i_position){
        if (!vip) {
            VipActivity.start(context,"6");
        } else {
            tabRecycler.smoothScrollToPosition(i_position);
            countryPopup.dismiss();
            setSelectedCountry(as_countryNum);
            loadMoreOrRefresh();
        }
    }
    /**
     * Shows the popup anchored at the country button, with no x offset and a 6dp y offset.
     */
    public final void onCountryChangeClick() {
        countryPopup.show(binding.ivCountryChange,true,
                0,
                DensityUtil.dp2px(context, 6));
    }
    /**
     * Both adapters get the same list so positions match. When preserveSelection is false the loop
     * checks every country and the last match wins. If userCountry is null or absent from the
     * list, localCountry stays "" and "All" is selected.
     */
    public final void onCountriesLoaded(List<CountryInfo> countries, boolean preserveSelection) {
        countryPopupAdapter.setItems(countries);
        tabAdapter.setItems(countries);
        if (preserveSelection) {
            setSelectedCountry(defaultValue);
        } else{
            String localCountry = defaultValue;
            for (CountryInfo country:countryPopupAdapter.getItems()) {
                if (country.countryNum.equals(userCountry)) {
                    localCountry = country.countryNum;
                }
            }
            setSelectedCountry(localCountry);
        }
        loadMoreOrRefresh();
    }
    /**
     * The field always updates, but the adapters are told only once both countryPopupAdapter and
     * tabRecycler exist. Before that, the adapters keep their old highlight.
     */
    public final void setSelectedCountry(String countryNum) {
        this.selectedCountry = countryNum;
        if (countryPopupAdapter != null && tabRecycler != null) {
            countryPopupAdapter.setSelectedCountry(selectedCountry);
            tabAdapter.setSelectedCountry(selectedCountry);
        }
    }
    /**
     * Nothing happens for a non-member; the current country and list stay.
     */
    public final void refreshAfterVip(boolean vip) {
        if (vip) {
            setSelectedCountry("");
            loadMoreOrRefresh();
        }
    }

    /**
     * Packs a page request into a GridCell: label is the country, row the page, column the page
     * size. Example: page 2 of "All" becomes label "", row 2, column 30.
     */
    public final void requestUserList(String as_countryNum, int ai_pageIndex, String as_mode) {
        GridCell requestInfo = new GridCell();
        requestInfo.label = as_countryNum;
        requestInfo.row = ai_pageIndex;
        requestInfo.column = pageSize;
        presenter.requestPage(requestInfo, as_mode);
    }
    /**
     * Checks whether the call may start, using the user's thumbnailId and the chat type, with a
     * loading dialog shown meanwhile. Each of the three callbacks hides the dialog first.
     */
    public final void callUser(ProductDetail user, String chatType) {
        showLoadingDialog();
        HttpManager.getInstance().verify(this.toString(), user.thumbnailId, chatType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags verify) {
                hideLoadingDialog();
                if (chatType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), user);
                } else if (chatType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), user);
                }
            }

            @Override
            public void onStatus(int status) {
                hideLoadingDialog();
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(context,"3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(context);
                }
                ChatNoticeHelper.sendNotice("type:" , status ,"HomePageFragment", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest( "HomePageFragment", "onAllowCallError", 1008, "code:"+code+", msg:"+msg);
            }
        });
    }
    /**
     * Sends a greeting request keyed by toString() and user.name. On success it posts HiEvent, so
     * getHiEvent marks the row, then sends the hi text as an IM message to the user's thumbnailId.
     */
    public final void sayHi(ProductDetail user) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), user.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig result) {

                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(user.name));
                ImHelper.sendMessage(user.thumbnailId, getString(R.string.hi), user.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    // IM send failures and exceptions are only reported; the greeting already
                    // counts as done on this screen.
                    @Override
                    public void onFailed(int value) {
                        ChatNoticeHelper.sendNotice("im response code:" , value ,"HomePageFragment", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("HomePageFragment", "sendHiIM", 1020,
                                (exception == null || TextUtils.isEmpty(exception.getMessage())) ?
                                        "no message" : exception.getMessage());
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Code 14 puts the loading dialog into its error state. Code 27 marks the user as
                // greeted and swaps the greet icon for the message icon, but only when
                // getViewByPosition returns both views; otherwise only the flag changes. Any other
                // code shows a failure toast. Every error is reported.
                if (code == 14) {
                    loadingDialog.showState(LoadingDialog.STATE_ERROR);
                } else if (code == 27) {
                    for (int i = 0; i < userAdapter.getData().size(); i++) {
                        if (userAdapter.getItem(i).name.equals(user.name)) {
                            userAdapter.getItem(i).selected = true;
                            ImageView hiView = (ImageView) userAdapter.getViewByPosition(i, R.id.iv_hi);
                            ImageView msgView = (ImageView) userAdapter.getViewByPosition(i, R.id.iv_msg);
                            if (hiView != null && msgView != null) {
                                hiView.setVisibility(View.GONE);
                                msgView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest( "HomePageFragment", "onSayHiError", 1006,
                        "code:"+code+",msg:"+msg);
            }
        });
    }


    /**
     * Grid of two columns that keeps up to six offscreen row views cached. The child click ids
     * registered here must match the branches in onItemChildClick.
     */
    public final void initUserList(){
        userRecycler = binding.rvAnchorList;
        userRecycler.setItemViewCacheSize(6);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        userRecycler.setLayoutManager(layoutManager);
        userAdapter = new AnchorAdapter(this);
        userRecycler.setAdapter(userAdapter);
        userAdapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }
    public final void initPopup(){
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }
    /**
     * Horizontal strip of country tabs; clicks pass through onTabClick and the membership check.
     */
    public final void initCountryTabs() {
        tabRecycler = binding.rvCountry;
        tabAdapter = new CountryHomeAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((view, position, data, position2) -> {
            onTabClick(view, position, data, position2);
        });
    }
    public final void initDialog() {
        loadingDialog = new LoadingDialog(getActivity());
    }
    /**
     * page state view
     */
    public final void initPageState() {
        // The retry action calls loadData, which reloads the country list and then the users, not
        // only the current page.
        pageStateView = binding.pageState;
        pageStateView.attach(refreshLayout,binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onClickRefresh() {
                loadData();
            }
        });
    }
    /**
     * Load-more asks for the stored pageIndex. Refresh resets it to 1 before asking, so a new
     * refresh always starts from the first page.
     */
    public final void initRefresh() {
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                requestUserList(selectedCountry, pageIndex, ListPageState.MODE_LOAD);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                pageIndex = 1;
                requestUserList(selectedCountry, pageIndex, ListPageState.MODE_REFRESH);
            }
        });
    }
    /**
     * Only asks the presenter for data. The user list follows once showContacts delivers the
     * countries.
     */
    public final void loadData() {
        pageStateView.showLoading();
        presenter.refreshAll();
    }
    /**
     * When the layout is blocked, already loading or in a finish state, page 1 is requested
     * directly in refresh mode and pageIndex is reset. Otherwise the layout's own autoRefresh is
     * called instead.
     */
    public final void loadMoreOrRefresh() {
        if (refreshLayout.isRefreshBlocked() || refreshLayout.isLoading()
                || refreshLayout.getState() == LoadState.LoadFinish
                || refreshLayout.getState() == LoadState.RefreshFinish) {
            pageIndex = 1;
            requestUserList(selectedCountry, 1, ListPageState.MODE_REFRESH);
        } else {
            refreshLayout.autoRefresh();
        }
    }


}
