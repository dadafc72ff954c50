/*
 * Shows the chat home page: two banners and an embedded contact list fragment, with the visible
 * banner chosen by a VIP status query. onActivityCreated sets the presenter, runs
 * observeLoginStatus and attaches the contact list. The query result decides whether
 * presenter.loadEntries or presenter.loadSummaries runs, and the presenter answers through
 * showEntries or showSummaries, which fill the recommend or the VIP banner. The contact list
 * listener stores the IM status code in loginStatus, which onResume reads to decide on an IM
 * re-login. Main-thread subscribers forward a BlockPersonEvent's name to the contact list and
 * rerun the status query on a VipChangedEvent.
 */
package app.home3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.listener.OnBannerListener;

import g.NonNull;
import g.Nullable;

import home.adapter.RecommendBannerAdapter;
import home.adapter.VipBannerAdapter;

import app.base.mvp.BasePresenterFragment;
import app.binding.ContactBinding;
import app.chat.CallManager;
import app.chat.VipListener;
import app.chat.VipManager;
import app.common.SessionManager;
import app.match.ListContract;
import app.match.ListPresenter;
import app.model.CallPermission;
import app.model.TypedValue2;
import app.model.VipChangedEvent;
import app.model3.ContactInfo;

import bq.EventBus;
import bq.Subscribe;
import app.contact.ContactListFragment;
import app.call.CallNavigator;
import app.vip.VipHelper;
import app.recommend.RecommendItem;
import app.service.ImLogin;
import app.service.ImStatusModule;
import app.service.VipPurchaseModule;
import app.util.Logger;
import app.util.ToastHelper;
import app.block.BlockPersonEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ChatListFragment extends BasePresenterFragment<ContactBinding, ListContract.ListActions> implements ListContract.ListView {

    /**
     * Created once in setupContactFragment and reused after that; getBlockEvent reads it, so it
     * stays null until onActivityCreated has run.
     */
    public ContactListFragment contactAdapter;
    /**
     * page and pageSize go unchanged to presenter.loadEntries, and nothing in this class changes
     * them, so every entries load asks for page 1 with 50 items.
     */
    public int page = 1;
    public int pageSize = 50;
    /**
     * Last IM status reported through the contact list listener; it is null until the first
     * onStatusChanged, and reLoginIfNeeded does nothing while it is null.
     */
    public StatusCode loginStatus;

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        // Both banners register with the view lifecycle owner, so their lifecycle follows the
        // fragment's view rather than the fragment itself.
        binding.recommendBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.vipBanner.addBannerLifecycleObserver(getViewLifecycleOwner());

    }

    @Override
    public void showSummaries(List<ContactInfo> contactList) {
        showBanners(contactList);
    }

    @Override
    public void showSummariesError(int errrCode, String errorMsg) {

    }

    public final void setupContactFragment(){
        // The listener is attached only when the fragment is first built; later calls reuse the
        // same instance and its listener.
        if (contactAdapter == null) {
            contactAdapter = new ContactListFragment();
            contactAdapter.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onError(int errCode) {
                    ImStatusModule.ImStatusHandler.getInstance().handleError(errCode);
                }

                @Override
                public void onLoaded() {
                    // The activity may be null or destroyed when this callback arrives, so reload
                    // runs only for a live activity.
                    if(getActivity()!=null && !getActivity().isDestroyed()){
                        SessionManager.getInstance().reload(getActivity());
                    }
                }

                @Override
                public void onCleared() {
                }

                @Override
                public void onStatusChanged(StatusCode statusCode) {
                    // 更新云信状态
                    loginStatus = statusCode;
                }

                @Override
                public void onContactEvent(TypedValue2 contactItem) {
                    // Only kind 2 is acted on: a BlockPersonEvent carrying the contact's name is
                    // passed to EventBus, and getBlockEvent in this class subscribes to that type;
                    // other kinds are ignored.
                    if(contactItem.kind == 2){
                        EventBus.f().o(new BlockPersonEvent(contactItem.name));
                    }
                }
            });
        }
        getChildFragmentManager()
                .r()
                .y(R.id.fl_contact, contactAdapter)
                .m();
    }


    /**
     * 开始发起视频聊天
     * @param detailBean item
     */
    public void startVideoChat(RecommendItem detailBean){
        // A blocked result ends the attempt before any permission request is made.
        if(VipHelper.Checker.getInstance().isBlocked()){
            return;
        }
        // this.toString() is the first argument, followed by this class's simple name, the target
        // userId and the "videoChat" tag.
        CallManager.InstanceHolder.getInstance().isAllowCall(this.toString(), ChatListFragment.class.getSimpleName(), detailBean.userId, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int errCode) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // Three outcomes: allowed starts a recommend call with the item; vip with
                // vipActive false opens the VIP page, while vip with vipActive true does nothing;
                // anything else opens the purchase page with the argument "3".
                if (permission.allowed) {
                    CallNavigator.startRecommendCall(getActivity(),detailBean);
                } else if (permission.vip) {
                    if(!permission.vipActive){
                        VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openVipPage(getContext());
                    }

                } else {
                    VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openPurchasePage(getContext(),"3");
                }
            }
        });
    }


    /**
     * Each call builds a fresh adapter from the given list and replaces the VIP banner's adapter;
     * a click opens VipActivity with the clicked item's address.
     */
    public final void showBanners(List<ContactInfo> banners){
        VipBannerAdapter bannerAdapter = new VipBannerAdapter(banners);
        binding.vipBanner.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo data, int position) {
                VipActivity.start(ChatListFragment.this.context,data.address);
            }
        });
    }

    @Override
    public void showEntries(List<RecommendItem> entries) {
        showContacts(entries);
    }

    @Override
    public void showEntriesError(int errrCode, String errorMsg) {

    }

    /**
     * Builds a new recommend banner adapter on each call; its talk action opens TalkActivity for
     * the entry, and its video action goes through startVideoChat.
     */
    public final void showContacts(List<RecommendItem> contacts){
        RecommendBannerAdapter bannerAdapter = new RecommendBannerAdapter(contacts);
        binding.recommendBanner.setAdapter(bannerAdapter);
        bannerAdapter.clickListener = new RecommendBannerAdapter.RecommendClickListener<RecommendItem>() {
            @Override
            public void onTalk(RecommendItem entry) {
                TalkActivity.start(getContext(),entry);
            }

            @Override
            public void onVideoCall(RecommendItem entry) {
                startVideoChat(entry);
            }
        };
    }

    /**
     * Queries VIP status and picks which banner to show and which load to run. Example: onSuccess
     * with 1 hides the VIP banner, shows the recommend banner and loads entries page 1 of 50; any
     * other value, such as 0, does the reverse and loads summaries. On failure both banners are
     * hidden and nothing is loaded.
     */
    public final void observeLoginStatus() {
        VipManager.InstanceHolder.getInstance().queryVipStatus(this.toString(), ContactListFragment.class.getSimpleName(), new VipListener() {
            @Override
            public void onSuccess(int errCode) {
                binding.vipBanner.setVisibility(errCode == 1 ? View.GONE : View.VISIBLE);
                binding.recommendBanner.setVisibility(errCode == 1 ? View.VISIBLE : View.GONE);
                if (errCode == 1) {
                    presenter.loadEntries(page, pageSize);
                } else {
                    presenter.loadSummaries();
                }
            }

            @Override
            public void onFailure() {
                binding.vipBanner.setVisibility(View.GONE);
                binding.recommendBanner.setVisibility(View.GONE);
            }
        });
    }

    public final void reLoginIfNeeded() {
        // A re-login is tried only for a known status for which wontAutoLogin() is false and which
        // equals UNLOGIN; without stored login info the attempt is skipped.
        if (loginStatus != null && !loginStatus.wontAutoLogin()) {
            if (loginStatus == StatusCode.UNLOGIN) {
                // 没登录重连
                LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
                if (loginInfo == null) return;
                Logger.log("reLoginIM", "------");
                ImLogin.login(loginInfo.getAccount(),loginInfo.getToken(),new LoginCallback());
            }
        }
    }

    public static class LoginCallback implements RequestCallback<LoginInfo> {

        @Override
        public void onSuccess(LoginInfo loginInfo) {

        }

        @Override
        public void onFailed(int code) {

        }

        @Override
        public void onException(Throwable exception) {

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        // Runs on the main thread and needs contactAdapter to exist, which holds once
        // onActivityCreated has called setupContactFragment.
        contactAdapter.blockContact(event.name);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must be set before observeLoginStatus, because its success callback calls
        // presenter.loadEntries or presenter.loadSummaries.
        setPresenter(new ListPresenter(this));
        observeLoginStatus();
        setupContactFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.f().t(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.f().y(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("reLoginIM", "---onResume---");
        // Each resume checks the stored IM status and logs in again when it is UNLOGIN.
        reLoginIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent vipEvent) {
        // A VIP change reruns the status query, which may swap the visible banner and reload its
        // data.
        observeLoginStatus();
    }

}
