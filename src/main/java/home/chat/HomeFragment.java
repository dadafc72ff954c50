/*
 * Shows the home tab: a contact list child fragment plus two banners, one for VIP promotions and
 * one for recommended people, only one of which is visible at a time. When the activity is created
 * it sets the presenter, registers a VIP state listener and adds the contact fragment. The VIP
 * callback decides which banner to show and asks the presenter for that banner's data. The
 * presenter then answers through showBanners or showRecommends, which build the adapters. The
 * contact fragment's listener records the IM connection status, and onResume uses that status to
 * decide whether to log in again. Event bus events switch the banners on a VIP change and remove
 * blocked contacts.
 */
package home.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.home6.HeaderBannerAdapter;
import app.home6.RecommendAdapter;

import annotation.NonNull;
import annotation.Nullable;

import app.model3.ContactInfo;

import app.chat.CallManager;
import app.chat.VipListener;
import call.VipStateManager;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import app.common.SessionManager;

import contact.ContactListFragment;

import contract.HomeContract;
import contract.HomePresenter;

import app.binding.ContactBinding;

import entity.RecommendItem;

import event.BlockPersonEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import app.model.TypedValue2;
import app.model.VipChangedEvent;

import app.base.mvp.BasePresenterFragment;

import navigator.CallNavigator;

import org.greenrobot.eventbus.ThreadMode;

import permission.CallPermission;

import service.ImLogin;
import service.ImStatusModule;
import service.VipPurchaseModule;

import util.Logger;
import util.ToastHelper;

import vip.VipHelper;

import java.util.List;

public class HomeFragment extends BasePresenterFragment<ContactBinding, HomeContract.Presenter> implements HomeContract.HomeView {
    public ContactListFragment contactFragment;
    /**
     * page and pageSize are passed unchanged to loadRecommends, and nothing here advances page, so
     * every VIP callback requests page 1 with 50 items.
     */
    public int page = 1;
    public int pageSize = 50;
    /**
     * Last IM status reported by the contact list. It stays null until the first onStatusChanged,
     * and reLoginIfNeeded returns early while it is null.
     */
    public StatusCode loginStatus;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        ((ContactBinding) binding).recommendBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        ((ContactBinding) binding).vipBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    @Override
    public void showBanners(List<ContactInfo> data) {
        initBanner(data);
    }

    @Override
    public void showRecommends(List<RecommendItem> data) {
        initContactList(data);
    }

    @Override
    public void onRequestFailed(int code, String message) {
    }

    @Override
    public void onRequestEmpty(int code, String message) {
    }

    /**
     * 初始化 联系人 fragment
     */
    public final void initContactFragment() {
        // The contact fragment and its listener are created only once and then reused, so repeated
        // calls keep the same instance and callbacks.
        if (contactFragment == null) {
            contactFragment = new ContactListFragment();
            contactFragment.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onImStatus(int loginStatus) {
                    // Forwards the raw status integer unchanged to the shared IM status handler.
                    ImStatusModule.ImStatusHandler.getInstance().setStatus(loginStatus);
                }

                @Override
                public void onLogout() {
                    // Logout runs only while the host activity exists and is not destroyed,
                    // because SessionManager.logout is given that activity.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        SessionManager.getInstance().logout(getActivity());
                    }
                }

                @Override
                public void onStatusChanged(StatusCode status) {
                    loginStatus = status;
                }

                @Override
                public void onEvent(TypedValue2 event) {
                    // Only events of type 2 are acted on: their value is posted again as a
                    // BlockPersonEvent, which getBlockEvent in this fragment then receives.
                    if (event.type == 2) EventBus.getDefault().post(new BlockPersonEvent(event.value));
                }

                @Override
                public void onReady() {
                }

            });
        }

        getChildFragmentManager().r().y(R.id.fl_contact, contactFragment).m();
    }

    /**
     * A VIP change runs registerImListener again, so the banners switch and the data for the new
     * state is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent event) {
        registerImListener();
    }

    /**
     * 拉黑用户 刷新援手人列表
     *
     * @param event {@link BlockPersonEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        // Depends on contactFragment having been created by initContactFragment in
        // onActivityCreated.
        contactFragment.removeContact(event.account);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must be set before registerImListener, because the VIP callback calls
        // presenter.loadRecommends or presenter.loadBanners.
        setPresenter(new HomePresenter(this));
        registerImListener();
        initContactFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are still received while
        // the view is recreated, as long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
    public void onResume() {
        super.onResume();
        Logger.debug("reLoginIM", "---onResume---");
        reLoginIfNeeded();
    }

    /**
     * 视频通话
     *
     * @param item {@link RecommendItem}
     */
    public void b2(RecommendItem item) {
        // Returns at once while VipManager reports busy. Otherwise CallManager checks whether a
        // video call to item.userId is allowed. If allowed, the recommend video call starts. A
        // VIP-flagged denial opens recharge unless the result is marked handled. Any other denial
        // opens the VIP page with argument "3".
        final VipHelper.VipManager vipManager = VipHelper.VipManager.getInstance();
        if (vipManager.isBusy()) {
            return;
        }

        CallManager.InstanceHolder.getInstance().isAllowCall(
                toString(),
                HomeFragment.class.getSimpleName(),
                item.userId,
                "videoChat",
                new CallManager.PermissionListener() {
                    @Override
                    public void onResult(CallPermission callPermission) {
                        if (callPermission.allowed) {
                            CallNavigator.startRecommendVideoCall(getActivity(), item);
                        } else if (callPermission.vip) {
                            if (!callPermission.handled) {
                                VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openRecharge(getContext());
                            }
                        } else {
                            VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openVip(getContext(), "3");
                        }
                    }

                    @Override
                    public void onError(int resId) {
                        // The resId given to onError is ignored; the same fixed message is shown
                        // for every error.
                        ToastHelper.show(R.string.get_vip_failed);
                    }
                }
        );
    }

    /**
     * 初始化广告 banner
     *
     * @param banners {@link ContactInfo}
     */
    public final void initBanner(List<ContactInfo> banners) {
        // Each call builds a new adapter over the given list and replaces the VIP banner's
        // adapter. Tapping a card opens VipActivity with that entry's address.
        BannerAdapter<ContactInfo, HeaderBannerAdapter.BannerHolder> adapter = new HeaderBannerAdapter(banners);
        ((ContactBinding) binding).vipBanner.setAdapter(adapter);

        adapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo data, int position) {
                VipActivity.start(context, data.address);
            }

        });
    }

    /**
     * 初始化真人列表
     *
     * @param items {@link RecommendItem}
     */
    public final void initContactList(List<RecommendItem> items) {
        // Tapping an item opens the chat screen for it. Its button goes through b2's busy and
        // permission checks before any call starts.
        RecommendAdapter adapter = new RecommendAdapter(items);
        ((ContactBinding) binding).recommendBanner.setAdapter(adapter);

        adapter.listener = new RecommendAdapter.ItemListener<RecommendItem>() {
            @Override
            public void onItemClick(RecommendItem item) {
                TalkActivity.start(getContext(), item);
            }

            @Override
            public void onButtonClick(RecommendItem item) {
                b2(item);
            }

        };
    }

    /**
     * 根据会员状态切换 banner 与推荐列表
     */
    public final void registerImListener() {
        // vipState 1 shows the recommend banner and hides the VIP banner; any other value does the
        // reverse. Each callback requests the matching data, so showRecommends or showBanners
        // later fills the visible banner. For example, state 0 hides recommendBanner and calls
        // loadBanners. On failure both banners are hidden and nothing is loaded.
        VipStateManager.InstanceHolder.getInstance().addListener(
                toString(),
                ContactListFragment.class.getSimpleName(),
                new VipListener() {
                    @Override
                    public void onSuccess(int vipState) {
                        ((ContactBinding) binding).vipBanner.setVisibility(vipState == 1 ? View.GONE : View.VISIBLE);

                        ((ContactBinding) binding).recommendBanner.setVisibility(
                                vipState == 1 ? View.VISIBLE : View.GONE
                        );

                        if (vipState == 1) {
                            presenter.loadRecommends(page, pageSize);
                        } else {
                            presenter.loadBanners();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ((ContactBinding) binding).vipBanner.setVisibility(View.GONE);
                        ((ContactBinding) binding).recommendBanner.setVisibility(View.GONE);
                    }

                }
        );

    }

    /**
     * 当回到主界面时，如果session未清除且im连接失败，重新登录
     */
    public final void reLoginIfNeeded() {
        // Re-login happens only when a status has been seen, wontAutoLogin() is false for it, and
        // it is exactly UNLOGIN. A null status or any other status returns at once.
        if (loginStatus == null
                || loginStatus.wontAutoLogin()
                || loginStatus != StatusCode.UNLOGIN) return;

        LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
        // With no stored login info there is no account or token to log in with, so it stops.
        if (loginInfo == null) return;
        Logger.debug("reLoginIM", "------");
        // Every result is discarded, so if loginStatus is still UNLOGIN on a later onResume, the
        // attempt runs again.
        ImLogin.login(loginInfo.getAccount(), loginInfo.getToken(), new LoginCallback());
    }

    /**
     * Success, failure and exception results of the login are all left unhandled.
     */
    public static class LoginCallback implements RequestCallback<LoginInfo> {
        @Override
        public void onSuccess(LoginInfo param) {

        }

        @Override
        public void onFailed(int code) {

        }

        @Override
        public void onException(Throwable exception) {

        }
    }

}
