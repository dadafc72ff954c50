/*
 * Shows a message screen whose top banner depends on a VipListener result and whose lower area
 * hosts a ContactListFragment. onActivityCreated installs the presenter, registers the listener
 * and adds the contact list, in that order. An onSuccess value of 1 shows the recommendation
 * banner and asks the presenter for items; any other value shows the VIP banner and asks for a
 * summary. The presenter answers through showItems or showSummary. The contact list reports its
 * login status into loginStatus, and onResume reads that status to start a fresh IM login when it
 * is UNLOGIN.
 */
package app.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.mvp.BasePresenterFragment;
import app.binding.ContactBinding;
import app.call.CallPermission;
import app.chat.CallManager;
import app.chat.VipListener;
import app.chat.VipManager;
import app.common.SessionManager;
import app.contact.ContactListFragment;
import app.event.BlockPersonEvent;
import app.home5.RecommendAdapter;
import app.home5.VipBannerAdapter;
import app.model.TypedValue2;
import app.model.VipChangedEvent;
import app.model2.RecommendItem;
import app.model3.ContactInfo;
import app.navigation.CallNavigator;
import app.relation5.ProfileContracts;
import app.relation5.ProfilePresenterImpl;
import app.service.ImLogin;
import app.service.ImStatusHandler;
import app.service.VipPurchaseManager;
import app.util.Logger;
import app.util.ToastHelper;
import app.vip.VipHelper;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.listener.OnBannerListener;

import g.o0_2;
import g.q0_2;

import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class MessageFragment extends BasePresenterFragment<ContactBinding, ProfileContracts.ProfilePresenter> implements ProfileContracts.ProfileView {

    /**
     * Page and size passed to presenter.loadItems; page is not changed anywhere in this class, so
     * each load asks for page 1 with 50 items.
     */
    public int page = 1;
    public int pageSize = 50;
    /**
     * Last status reported by the contact list's onStatusChanged; it is null until the first
     * report, and reLoginIfNeeded does nothing while it is null.
     */
    public StatusCode loginStatus;
    /**
     * Created on the first call to initContactFragment and reused on later calls, so its listener
     * is set only once.
     */
    public ContactListFragment contactFragment;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void showSummary(List<ContactInfo> infos) {
        bindBanner(infos);
    }

    @Override
    public void showSummaryError(int errorCode, String message) {
    }

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View root) {
        // Ties both banners to the view lifecycle owner, which ends when the view is destroyed
        // even if the fragment itself lives on.
        binding.recommendBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.vipBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    /**
     * Builds the contact list on first use, then on every call hands R.id.fl_contact and that
     * fragment to the child fragment manager's transaction calls.
     */
    public final void initContactFragment() {
        if (contactFragment == null) {
            contactFragment = new ContactListFragment();
            contactFragment.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onNetworkStatus(int code) {
                    ImStatusHandler.Companion.getInstance().handleStatus(code);
                }

                @Override
                public void onLogoutRequested() {
                    // Skips logout when the host activity is gone or being destroyed, so
                    // SessionManager is only ever given a live activity.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        SessionManager.getInstance().logout(getActivity());
                    }
                }

                @Override
                public void onStatusChanged(StatusCode loginStatus) {
                    MessageFragment.this.loginStatus = loginStatus;
                }

                @Override
                public void onListEmpty() {

                }

                @Override
                public void onContactAction(TypedValue2 item) {
                    // Only kind 2 leads to a block; the item's name is wrapped in a
                    // BlockPersonEvent and handed to bq.c_2.f().
                    if (item.kind == 2) {
                        bq.c_2.f().o(new BlockPersonEvent(item.name));
                    }
                }
            });
        }
        getChildFragmentManager().r().y(R.id.fl_contact, contactFragment).m();
    }

    @Override
    public void showItems(List<RecommendItem> items) {
        bindContacts(items);
    }

    @Override
    public void showItemsError(int errorCode, String message) {

    }

    /**
     * Asks CallManager whether this user may be called, keyed by this fragment's toString(). An
     * allowed result starts the recommend video call. A vip-only result opens the purchase view
     * only when the caller is not vip, and otherwise does nothing. Any other refusal starts a
     * purchase with code "3".
     */
    public void startVideoChat(RecommendItem item) {
        if (VipHelper.Companion.getInstance().isVip()) {
            return;
        }
        CallManager.Companion.getInstance().isAllowCall(toString(), MessageFragment.class.getSimpleName(), item.userId, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onError(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onPermissionResult(CallPermission chat) {
                if (chat.allowed) {
                    CallNavigator.startRecommendVideoCall(getActivity(), item);
                } else if (chat.vipOnly) {
                    if (!chat.vip) {
                        VipPurchaseManager.Companion.getInstance().getPayHelper().showPurchase(getContext());
                    }
                } else {
                    VipPurchaseManager.Companion.getInstance().getPayHelper().startPurchase(getContext(), "3");
                }
            }
        });
    }

    /**
     * Builds a new VipBannerAdapter for each summary result; a click opens VipActivity with the
     * clicked item's address.
     */
    public final void bindBanner(List<ContactInfo> datas) {
        VipBannerAdapter bannerAdapter = new VipBannerAdapter(datas);
        binding.vipBanner.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo data, int position) {
                VipActivity.start(MessageFragment.this.context, data.address);
            }
        });
    }

    /**
     * Builds a new RecommendAdapter for each items result; the primary click opens a chat with the
     * item, and the secondary click goes through startVideoChat's permission check.
     */
    public final void bindContacts(List<RecommendItem> datas) {
        RecommendAdapter recommendAdapter = new RecommendAdapter(datas);
        binding.recommendBanner.setAdapter(recommendAdapter);
        recommendAdapter.listener = new RecommendAdapter.RecommendListener<RecommendItem>() {
            @Override
            public void onPrimaryClick(RecommendItem item) {
                TalkActivity.start(getContext(), item);
            }

            @Override
            public void onSecondaryClick(RecommendItem item) {
                startVideoChat(item);
            }
        };
    }

    /**
     * Registers a VipListener under this fragment's toString() and runs again on every
     * VipChangedEvent. Example: onSuccess(1) hides the VIP banner, shows the recommendation banner
     * and loads page 1 of 50 items; onSuccess(0) does the reverse and loads the summary; onFailure
     * hides both banners.
     */
    public final void observeConnectionState() {
        VipManager.Companion.getInstance().addVipListener(toString(), ContactListFragment.class.getSimpleName(), new VipListener() {
            @Override
            public void onSuccess(int orders) {
                binding.vipBanner.setVisibility(orders == 1 ? View.GONE : View.VISIBLE);
                binding.recommendBanner.setVisibility(orders == 1 ? View.VISIBLE : View.GONE);
                if (orders == 1) {
                    presenter.loadItems(page, pageSize);
                } else {
                    presenter.loadSummary();
                }
            }

            @Override
            public void onFailure() {
                binding.vipBanner.setVisibility(View.GONE);
                binding.recommendBanner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityCreated(@q0_2 Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter has to exist before observeConnectionState runs, because that listener's
        // onSuccess calls it.
        setPresenter(new ProfilePresenterImpl(this));
        observeConnectionState();
        initContactFragment();
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with bq.c_2.f() here and removed in onDestroy, so the registration spans the
        // fragment's whole life rather than only its view's.
        bq.c_2.f().t(this);
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent changedEvent) {
        observeConnectionState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bq.c_2.f().y(this);
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        // Forwards the name carried by the event to the contact list's blockUser.
        contactFragment.blockUser(event.name);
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
        Logger.log("reLoginIM", "---onResume---");
        // Runs on every resume, so a session that dropped while the screen was hidden is retried
        // when the screen returns.
        reLoginIfNeeded();
    }

    /**
     * Logs in again only when a status is known, wontAutoLogin() is false for it, and it equals
     * UNLOGIN. When no stored login info exists, the method returns without trying.
     */
    public final void reLoginIfNeeded() {
        if (loginStatus != null) {
            if (!loginStatus.wontAutoLogin()) {
                if (loginStatus == StatusCode.UNLOGIN) {
                    LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
                    if (loginInfo == null) {
                        return;
                    }
                    Logger.log("reLoginIM", "------");
                    ImLogin.login(loginInfo.getAccount(), loginInfo.getToken(), new LoginCallback());
                }
            }
        }
    }

    /**
     * Ignores success, failure and exceptions alike, so a failed relogin shows nothing and is
     * retried only on a later onResume while the status is still UNLOGIN.
     */
    public static class LoginCallback implements RequestCallback<LoginInfo> {

        @Override
        public void onSuccess(LoginInfo loginInfo) {
        }

        @Override
        public void onFailed(int i) {
        }

        @Override
        public void onException(Throwable throwable) {
        }
    }
}
