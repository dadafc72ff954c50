/*
 * Shows a paged two-column grid of users on the home page, filtered by a country chosen from a
 * horizontal strip or a popup. Startup runs presenter.loadUserInfo, then showUserInfo, loadTags,
 * showTagList, applyCountryList, filterByCountry and refreshOrLoadMore. Pages are requested
 * through requestUsers and arrive in showPostList. The fields page and selectedCountry are shared
 * by every load path, and a response is applied only when its label still matches selectedCountry.
 * Changing the country filter first re-checks member state through MemberInfoManager, and EventBus
 * events update the list after blocks, greetings and recharges. Requests are tagged with
 * this.toString(), and onDestroyView uses that tag to drop them.
 */
package com.milero.olim.android.home.fragment;

import android.content.Context;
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
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.common.view.MiloRefreshLayout;
import com.milero.olim.android.common.view.PageStateView;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.mine.activity.DiamondsActivity;
import com.milero.olim.android.mine.activity.VipActivity;
import com.netease.nimlib.sdk.RequestCallback;

import app.home2.AnchorListAdapter;
import app.home2.CountryAdapter;
import app.home2.CountryListAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import call.CallNavigator;
import callback.ResultCallback;
import app.common.DensityUtil;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.binding.HomepageBinding;
import adapter.SpaceItemDecoration;
import dialog.LoadingDialog;
import app.model2.ChatSession;
import app.model2.GridCell;
import event.BlockPersonEvent;
import event.HiEvent;
import event.VipRechargeEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import format.MessageFormatter;
import im.ImHelper;
import app.model3.BooleanFlags;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.base.mvp.BasePresenterFragment;
import app.popup2.ChatNoticeHelper;
import popup.CountryPopup;
import app.profile.ProfileContract;
import app.profile.ProfilePresenterImpl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import app.crypto.UserManager;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BasePresenterFragment<HomepageBinding, ProfileContract.ProfilePresenter>
        implements ProfileContract.ProfileView, View.OnClickListener,
        CountryPopup.CountryPopupListener {

    /**
     * Pages are numbered from startIndex + 1, so the first request asks for page 1; page holds the
     * next page a load-more will ask for.
     */
    public final int startIndex = 0;
    public int page = startIndex + 1;
    /**
     * Sent as the column value of every GridCell request, so each page asks for up to 30 users.
     */
    public final int pageSize = 30;

    public MiloRefreshLayout refreshLayout;
    public RecyclerView userList;
    public RecyclerView countryList;

    public CountryListAdapter countryAdapter;
    public AnchorListAdapter userAdapter;
    public CountryAdapter popupCountryAdapter;
    public CountryPopup countryPopup;

    public PageStateView pageStateView;

    /**
     * currentCountry is the signed-in user's country, used when member state is off;
     * selectedCountry is the filter that every request sends and every response is checked
     * against.
     */
    public String currentCountry;
    public final String emptyCountry = "";
    public String selectedCountry = emptyCountry;

    /**
     * Shown with LoadingDialog.RECHARGE when the greeting call fails with error code 14.
     */
    public LoadingDialog rechargeDialog;

    @Override
    public void createBinding(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container) {
        binding = HomepageBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // The new presenter is not stored here; all later calls go through the inherited presenter
        // field.
        new ProfilePresenterImpl(this);
        initCountryPopup();

        currentCountry = UserManager.getInstance().getCountry();
        // refreshUsers uses pageStateView, which initPageState sets, so initView must already have
        // run.
        refreshUsers();
    }

    public final void refreshUsers() {
        // The page state shows loading until the answer. Its retry click calls this method again
        // (see initPageState).
        pageStateView.showLoading();
        presenter.loadUserInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        refreshLayout = binding.refreshLayout;
        initCountryList();
        initUserList();
        initRefreshLayout();
        initPageState();
        initRechargeDialog();

        binding.ivCountryChange.setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void initPopupView(View rootView, final PopupWindow popupWindow) {
        // Builds the popup's country list as a flow layout with 8dp spacing; filterByCountry
        // leaves the adapters alone until popupCountryAdapter exists.
        RecyclerView popRecycleView = rootView.findViewById(R.id.rv_countrySelect);
        FlowLayoutManager fl = new FlowLayoutManager();
        popRecycleView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dipToPx(context, 8.0F)));
        popRecycleView.setLayoutManager(fl);
        popupCountryAdapter = new CountryAdapter(this);
        popRecycleView.setAdapter(popupCountryAdapter);

        // Each popup click fetches member state again before filtering, so a recharge since the
        // last check takes effect at once.
        popupCountryAdapter.setItemListener((childView, parentPosition, obj, objPosition) -> {
            MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
                @Override
                public void onFailure(int status, String msg) {
                    ChatRequestHelper.sendRequest("HomePageFragment",
                            "getVipOnClickCountry", 1019, MessageFormatter.format("code: ", status, ", msg: ", msg));
                }

                @Override
                public void onSuccess(TimedFlag event) {
                    boolean open = event.enabled;
                    // The popup adapter and the strip adapter get the same list in
                    // applyCountryList, so objPosition is also valid for scrolling countryList in
                    // handleVipResult.
                    String countryNum = popupCountryAdapter.getItem(objPosition).countryNum;
                    handleVipResult(open, countryNum, objPosition);
                }
            });
        });
    }

    /**
     * @description:click country,get VIP state first
     * if VIP is open,filter with corresponding country
     * if VIP is not open,jump to VipActivity Module
     */
    private void onCountryItemClick(View childView, int itemPosition, Object obj, int position) {
        // Tagged with this.toString() so that onDestroyView can cancel it through cancelRequest.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int status, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "getVipOnClickCountry", 1019, MessageFormatter.format("code: ", status, ", msg:", msg));
            }

            @Override
            public void onSuccess(TimedFlag event) {
                boolean open = event.enabled;
                String countryNum = countryAdapter.getItem(position).countryNum;
                handleVipResult(open, countryNum, position);
            }
        });
    }

    /**
     * When member state is off, VipActivity opens with type "6" and the filter stays as it was.
     * Otherwise the strip scrolls to the clicked position, the popup is dismissed even if the
     * click came from the strip, and the list reloads for the new country.
     */
    public final void handleVipResult(boolean open, String countryNum, int position) {
        if (!open) {
            VipActivity.startWithType(context, "6");
        } else {
            countryList.smoothScrollToPosition(position);
            countryPopup.dismiss();
            filterByCountry(countryNum);
            refreshOrLoadMore();
        }
    }

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Called after a refresh-mode page is handled, to end the pull-to-refresh animation if it is
     * running.
     */
    @Override
    public void showFollowState() {
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
    }

    /**
     * Called after a load-mode page is handled, to end the load-more footer if it is running.
     */
    @Override
    public void hideFollowState() {
        if (refreshLayout.isLoadingMore())
            refreshLayout.finishLoadMore();
    }

    @Override
    public void showEmpty() {
        pageStateView.showEmpty();
    }

    /**
     * Removes every user whose name equals the event's userId. The iterator's remove allows
     * deleting during the walk, then the whole list is redrawn. An empty list or no match changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockPersonEvent(BlockPersonEvent event) {
        if (userAdapter != null) {
            Iterator<ProductDetail> sListIterator = userAdapter.getData().iterator();
            while(sListIterator.hasNext()){
                ProductDetail e = sListIterator.next();
                if(e.name.equals(event.userId)){
                    sListIterator.remove();
                }
            }
           userAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Marks each matching user as greeted and rebinds only that row with the "sayHi" payload.
     * sayHi posts this event itself on success, so the mark also comes through here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (userAdapter != null) {
            for (int i = 0; i < userAdapter.getData().size(); i++) {
                if (userAdapter.getItem(i).name.equals(event.userId)) {
                    userAdapter.getItem(i).selected = true;
                    userAdapter.notifyItemChanged(i,"sayHi");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // After a recharge, member state is fetched again; the highlight follows the new state,
        // and refreshAfterVip clears the filter only when it is on.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int status, String msg) {
                ChatRequestHelper.sendRequest("HomePageFragment",
                        "getVipAfterRecharge", 1019, MessageFormatter.format("code: ", status, ", msg: ", msg));
            }
            @Override
            public void onSuccess(TimedFlag event) {
                boolean open = event.enabled;
                userAdapter.setHighlighted(open);
                refreshAfterVip(open);
            }
        });
    }

    /**
     * When member state is off, nothing happens, so the current filter and list stay as they are.
     */
    public final void refreshAfterVip(boolean open) {
        if (open) {
            filterByCountry(emptyCountry);
            refreshOrLoadMore();
        }
    }

    /**
     * Handles the answer to loadUserInfo and passes the enabled flag on to loadTags, which comes
     * back through showTagList as open.
     */
    @Override
    public void showUserInfo(TimedFlag event) {
        userAdapter.setHighlighted(event.enabled);
        presenter.loadTags(DensityUtil.getCurrentLanguage(), event.enabled);
    }

    public final void initRechargeDialog() {
        rechargeDialog = new LoadingDialog(getActivity());
    }

    /**
     * Asks the server to charge for a greeting to product.name. On success it shows a toast, posts
     * HiEvent so the row is marked, and sends the greeting text over IM to product.thumbnailId. An
     * IM failure or exception is only reported and does not undo the greeting.
     */
    public final void sayHi(final ProductDetail product){
            showProgress();
        HttpManager.getInstance().pay(this.toString(), product.name, new HttpManager.PayCallback() {
                @Override
                public void onSuccess(ToggleConfig data) {
                    hideProgress();
                    ToastUtils.showToast(R.string.hi_suc);
                    EventBus.getDefault().post(new HiEvent(product.name));
                    ImHelper.sendTextMessage(product.thumbnailId,HomePageFragment.this.getString(R.string.hi),product.brand,false,new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {}

                        @Override
                        public void onFailed(int code) {
                            ChatNoticeHelper.sendNotice("im response code:",code,"HomePageFragment","sendHiIM",1020);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            ChatRequestHelper.sendRequest("HomePageFragment",
                                    "sendHiIM",1020,exception!=null&&!TextUtils.isEmpty(exception.getMessage())?exception.getMessage():"no message");
                        }
                    });
                  }

                @Override
                public void onError(int errorCode, String s) {
                    hideProgress();
                    // Error 14 opens the recharge dialog. Error 27 marks the user as greeted and
                    // swaps the hi icon for the message icon. Any other error shows a failure
                    // toast, and every error is reported with code 1006.
                    if (errorCode == 14) {
                        rechargeDialog.show(LoadingDialog.RECHARGE);
                    } else if (errorCode == 27) {
                        for (int i = 0; i < userAdapter.getData().size(); i++) {
                            if (userAdapter.getItem(i).name.equals(product.name)) {
                                userAdapter.getItem(i).selected = true;
                                // getViewByPosition can return null for rows that are not bound on
                                // screen, so the icons change only when both views exist; the
                                // selected flag is set either way.
                                ImageView iv_hi = (ImageView) userAdapter.getViewByPosition(i, R.id.iv_hi);
                                ImageView iv_msg = (ImageView) userAdapter.getViewByPosition(i, R.id.iv_msg);
                                if (iv_hi != null && iv_msg != null) {
                                    iv_hi.setVisibility(View.GONE);
                                    iv_msg.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }else {
                        ToastUtils.showToast(R.string.hi_failed);
                    }
                    ChatRequestHelper.sendRequest("HomePageFragment","onSayHiError",1006,
                            MessageFormatter.format("code:",errorCode,",msg:",s));
                }
            });
    }

    /**
     * Checks with the server whether the call is allowed, then opens a video or voice call
     * depending on chatSession. A type that matches neither constant only hides the progress.
     */
    public final void startCall(final ProductDetail product, String chatSession) {
        final String type = chatSession;
        showProgress();
        HttpManager.getInstance().verify(this.toString(), product.thumbnailId, chatSession, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                hideProgress();
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), product);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), product);
                }
            }

            @Override
            public void onStatus(int status) {
                hideProgress();
                // STATUS_REJECTED opens VipActivity with type "3", and STATUS_PENDING opens
                // DiamondsActivity. Other statuses only hide the progress, and every status is
                // reported with code 1007.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.startWithType(getVipContext(HomePageFragment.this), "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(getDiamondsContext(HomePageFragment.this));
                }
                ChatNoticeHelper.sendNotice("type:",status, "HomePageFragment","onAllowCallFailed",1007);
            }

            @Override
            public void onError(int status, String s) {
                hideProgress();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("HomePageFragment","onAllowCallError",1008,"code:"+status+", msg:"+s);
            }

        });
    }


    /**
     * Both helpers return the fragment's context field; they give the anonymous callback a way to
     * reach it.
     */
    public static Context getVipContext(HomePageFragment fragment) {
        return fragment.context;
    }

    public static Context getDiamondsContext(HomePageFragment fragment) {
        return fragment.context;
    }

    @Override
    public void showTagList(List<CountryInfo> tagList, boolean open) {
        // Inserts the "All" entry at index 0 of the list passed in, changing that list before both
        // adapters receive it.
        tagList.add(0, new CountryInfo(getResources().getString(R.string.All),"",""));
        applyCountryList(tagList,open);
    }

    /**
     * Both adapters get the same list, so positions match between the strip and the popup. With
     * member state on, the filter is emptyCountry. Otherwise the filter is the entry whose
     * countryNum equals currentCountry, the last match if several match, or emptyCountry if none
     * matches. For example, with currentCountry "91" and entries "63" and "91", the filter becomes
     * "91".
     */
    public final void applyCountryList(List<CountryInfo> tagList, boolean open) {
        popupCountryAdapter.setItems(tagList);
        countryAdapter.setItems(tagList);
        String country = emptyCountry;
        if (open) {
            filterByCountry(country);
        } else {
            for (CountryInfo it : popupCountryAdapter.getItems()) {
                if (it.countryNum.equals(currentCountry))
                    country = it.countryNum;
            }
            filterByCountry(country);
        }

        refreshOrLoadMore();
    }

    /**
     * selectedCountry is always updated. The adapters' selection and the strip's scroll change
     * only once both the popup adapter and the strip exist, and the scroll happens only when the
     * selected country is found (index >= 0).
     */
    public final void filterByCountry(String country){
        selectedCountry = country;
        if (popupCountryAdapter != null && countryList != null) {
            popupCountryAdapter.setSelectedCountry(country);
            countryAdapter.setSelectedCountry(country);
            int index = countryAdapter.indexOfSelectedCountry();
            if (index >= 0)
                countryList.scrollToPosition(index);
        }
    }

    public final void refreshOrLoadMore(){
        // If the layout reports no more data, a load in progress, or a finished load or refresh,
        // the list restarts from page 1 in refresh mode. Otherwise a refresh is triggered on the
        // layout.
        if (refreshLayout.isNoMoreData() ||
                refreshLayout.isLoading() ||
                refreshLayout.getState() == RefreshState.LoadFinish ||
                refreshLayout.getState() == RefreshState.RefreshFinish) {
            // Resetting page before the request means a non-empty first page moves it to 2 for the
            // next load-more.
            page = startIndex + 1;
            requestUsers(selectedCountry, page, ListPageState.MODE_REFRESH);
        } else {
            // Calls loadMore on the layout instead of requesting directly; the listener set in
            // initRefreshLayout handles load-more by requesting selectedCountry at the current
            // page.
            refreshLayout.loadMore();
        }
    }

    @Override
    public void showPostList(ListPageState newList, GridCell conditions) {
        // A null response is ignored, so the refresh or load-more animation is left running.
        if (newList == null) {
            return;
        }
        List<ProductDetail> postList = newList.items;
        // The page number advances only when a non-empty page for the current country arrives, so
        // an empty result makes the next load-more ask for the same page again.
        if (postList != null && postList.size() > 0 && selectedCountry.equals(conditions.label)) {
            // Example: page is 1, a refresh returns 30 users for the selected country, page
            // becomes 2, and the next load-more requests row 2.
            page++;
        }
        // A response is applied only if its label still equals selectedCountry, so a page
        // requested under an earlier country filter never lands in the list.
        if (ListPageState.MODE_REFRESH.equals(newList.mode)) {
            if (selectedCountry.equals(conditions.label))
                userAdapter.setNewData(newList.items);

            // The animation ends even when the response was dropped for a stale label.
            showFollowState();
        } else if (ListPageState.MODE_LOAD.equals(newList.mode)) {
            if (selectedCountry.equals(conditions.label))
                userAdapter.addData(newList.items);

            hideFollowState();
        }
    }

    public final void initRefreshLayout() {
        // Pull-to-refresh starts again from page 1; load-more sends the current page, which
        // showPostList advances only on a non-empty matching page.
        refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {

            @Override
            public void onLoadMore(MiloRefreshLayout miloRefreshLayout) {
                requestUsers(selectedCountry, page, ListPageState.MODE_LOAD);
            }

            @Override
            public void onRefresh(MiloRefreshLayout miloRefreshLayout) {
                page = startIndex + 1;
                requestUsers(selectedCountry, page, ListPageState.MODE_REFRESH);
            }
        });
    }

    /**
     * Two-column grid that keeps 6 off-screen item views cached. Only the four registered child
     * ids reach onUserChildClick.
     */
    public final void initUserList(){
        userList = binding.rvAnchorList;
        userList.setItemViewCacheSize(6);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        userList.setLayoutManager(manager);
        userAdapter = new AnchorListAdapter(this);
        userList.setAdapter(userAdapter);
        userAdapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        /**
         * 设置item中的子控件点击事件
         */
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> onUserChildClick(adapter, view, position));
        /**
         * 点击条目跳个人信息
         */
        userAdapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter, view, position));
    }

    /*
     * call presenter to load data(anchor list)
     * param: country--current selected country,row-page,mode-load and refresh
     * return:void
     */
    public final void requestUsers(String country, int num, String mode){
        // Packs the request into a GridCell: label is the country, row is the page number, and
        // column is the page size. For example, requestUsers("63", 2, MODE_LOAD) gives label "63",
        // row 2, column 30.
        GridCell conditions = new GridCell();
        conditions.label = country;
        conditions.row = num;
        conditions.column = pageSize;
        presenter.loadPosts(conditions, mode);
    }

    private void onUserItemClick(BaseQuickAdapter adapter,final View view, int position) {
        // Opens the profile of the tapped user, identified by name.
        PersonalInfoActivity.start(getContext(), userAdapter.getItem(position).name);
    }

    /**
     * Routes a tap by view id: greet, open chat, voice call or video call for the user at that
     * position.
     */
    private void onUserChildClick(BaseQuickAdapter adapter,final View view, int position) {
        if (view.getId() == R.id.iv_hi) {
                sayHi(userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
                TalkActivity.start(getContext(), userAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
                startCall(userAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
                startCall(userAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    public final void initCountryPopup(){
        // This fragment is passed as the popup's listener, and popupCountryAdapter is only created
        // in initPopupView.
        countryPopup = new CountryPopup(getActivity(), R.layout.pop_country_select_home_fg, this);
    }

    /**
     * Horizontal country strip; its clicks go through the member-state check in
     * onCountryItemClick.
     */
    public final void initCountryList(){
        countryList = binding.rvCountry;
        countryAdapter = new CountryListAdapter(context);
        LinearLayoutManager horizontalLayoutManaGer = new LinearLayoutManager(context);
        horizontalLayoutManaGer.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryList.setLayoutManager(horizontalLayoutManaGer);
        countryList.setAdapter(countryAdapter);
        countryAdapter.setItemListener((childView, itemPosition, obj, position) -> onCountryItemClick(childView, itemPosition, obj, position));
    }

    public final void initPageState() {
        pageStateView = binding.pageState;
        // The state view is attached to the refresh layout and the country bar; its retry runs the
        // whole startup load again through refreshUsers.
        pageStateView.attach(refreshLayout, binding.llCountry);
        pageStateView.setOnClickRefreshListener(new PageStateView.ClickRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUsers();
            }
        });
    }
    @Override
    public void showError() {
        pageStateView.showError();
    }

    public final void showCountryPopup(){
        // Opens the popup anchored to the country-change icon, with offsets of 0 and 6dp converted
        // to pixels.
        countryPopup.show(binding.ivCountryChange, true,0, DensityUtil.dipToPx(context, 6.0F));
    }

    @Override
    public void hideEmptyState() {
        pageStateView.hideEmptyState();
    }

    @Override
    public void showEmptyState() {
        pageStateView.showEmptyState();
    }

    /**
     * Only the country-change icon has this fragment set as its click listener, in initView.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_countryChange){
            showCountryPopup();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the HTTP listeners and member requests tagged with this.toString(), and
        // unregisters from EventBus to match the register call in initView, before the base class
        // tears down the view.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        super.onDestroyView();
    }
}
