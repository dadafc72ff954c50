/*
 * Shows the message page: a banner area whose content depends on the user's VIP state, above an
 * embedded IM contact list. When the activity is created, the fragment attaches a list presenter,
 * asks for the VIP state and embeds the contact list. The state result picks which banner is
 * visible and which presenter load runs, and the presenter answers through showRecords or
 * showEntries. The contact list reports its login status into loginStatus, which reLogin reads on
 * every resume. Block requests travel from the list through the event bus and back into it.
 */
package message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.mvp.BasePresenterFragment;
import app.binding.ContactBinding;
import app.call.CallPermission;
import app.chat.CallManager;
import app.chat.VipListener;
import app.chat.VipManager;
import app.common.SessionManager;
import app.contact.ContactListFragment;
import app.entity.RecommendItem;
import app.event.BlockPersonEvent;
import app.model.TypedValue2;
import app.model.VipChangedEvent;
import app.model3.ContactInfo;
import app.navigation.CallNavigator;
import app.presenter3.ListContract;
import app.presenter3.ListPresenterImpl;
import app.service.ImLogin;
import app.service.ImStatusModule;
import app.service.VipPurchaseModule;
import app.state.VipHelper;
import app.util.Logger;
import app.util.ToastHelper;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import com.youth.banner.listener.OnBannerListener;

import home2.MessageBannerAdapter;
import home2.RecommendBannerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BasePresenterFragment<ContactBinding, ListContract.ListPresenter> implements ListContract.ListView {

    /**
     * Paging values for presenter.loadEntries. Neither changes in this class, so each load asks
     * for page 1 with 50 items.
     */
    public int page = 1;
    public int pageSize = 50;

    public ContactListFragment contactFragment;

    /**
     * Last IM status reported by the contact list's onStatusChanged. It is null until the first
     * report, and while it is null reLogin does nothing.
     */
    public StatusCode loginStatus;
    /**
     * Result handler for the manual login in reLogin. Each callback is empty, so the login outcome
     * is not acted on here.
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

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        binding.recommendBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.vipBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    @Override
    public void showRecords(List<ContactInfo> records) {
        // Records fill the VIP banner. They are requested by observeVipState when the state is
        // anything other than 1.
        showBanners(records);
    }

    @Override
    public void onRecordsError(int code, String msg) {
    }

    @Override
    public void showEntries(List<RecommendItem> entries) {
        // Entries fill the recommend banner. They are requested when the VIP state is 1.
        showContacts(entries);
    }

    @Override
    public void onEntriesError(int code, String msg) {
    }

    /**
     * function: IM contact list
     */
    public final void initContactFragment() {
        // The list and its listener are built once, and later calls reuse the same instance.
        if (contactFragment == null) {
            contactFragment = new ContactListFragment();
            contactFragment.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onCountChanged(int count) {
                    ImStatusModule.ImStatusHandler.getInstance().update(count);
                }

                @Override
                public void onKickOut() {
                    // Logout needs a live activity, so a kick-out that arrives after the activity
                    // is gone or destroyed is ignored.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        SessionManager.getInstance().logout(getActivity());
                    }
                }

                @Override
                public void onLoaded() {
                }

                @Override
                public void onStatusChanged(StatusCode code) {
                    loginStatus = code;
                }

                @Override
                public void onEvent(TypedValue2 data) {

                    // Only kind 2 is treated as a block request. The posted event comes back
                    // through getBlockEvent, which passes the name to this same contact list.
                    if (data.kind == 2) {

                        EventBus.f().o(new BlockPersonEvent(data.name));
                    }
                }
            });
        }

        getChildFragmentManager().r()
                .y(R.id.fl_contact, contactFragment)
                .m();
    }

    public void startVideoChat(final RecommendItem recommendItem) {

        // While the VIP manager reports busy, the tap is dropped with no feedback.
        if (VipHelper.VipManager.getInstance().isBusy()) {
            return;
        }

        // The permission check is keyed by this fragment's toString() and receives the item's
        // userId.
        CallManager.InstanceHolder.getInstance().isAllowCall(toString(), MessageFragment.class.getSimpleName(), recommendItem.userId, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // Outcomes: if the user can call, the recommend call starts. A VIP without balance
                // is sent to recharge, and a VIP with balance gets no further action. A non-VIP
                // user is sent to the VIP page with source "3".
                if (permission.canCall) {

                    CallNavigator.startRecommendCall(getActivity(), recommendItem);
                } else if (permission.isVip) {
                    if (!permission.hasBalance) {
                        VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().showRecharge(getContext());
                    }
                } else {
                    VipPurchaseModule.VipPurchaseManager.getInstance().getRouter().openVip(getContext(), "3");
                }
            }
        });
    }

    public final void showBanners(List<ContactInfo> records) {
        // Each result builds a new adapter, so the banner shows only the latest records.
        MessageBannerAdapter adapter = new MessageBannerAdapter(records);
        binding.vipBanner.setAdapter(adapter);
        adapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo contactInfo, int position) {
                // Tapping a record opens the VIP page with that record's address.
                VipActivity.start(context, contactInfo.address);
            }
        });
    }

    public final void showContacts(List<RecommendItem> entries) {
        final RecommendBannerAdapter adapter = new RecommendBannerAdapter(entries);
        binding.recommendBanner.setAdapter(adapter);
        // The first action opens a chat with the item, and the second starts the
        // permission-checked video call.
        adapter.clickListener = new RecommendBannerAdapter.RecommendClickListener<RecommendItem>() {
            @Override
            public void onFirstClick(RecommendItem data) {

                TalkActivity.start(getContext(), data);
            }

            @Override
            public void onSecondClick(RecommendItem data) {

                startVideoChat(data);
            }
        };
    }

    public final void observeVipState() {
        VipManager.InstanceHolder.getInstance().requestVipState(toString(), ContactListFragment.class.getSimpleName(), new VipListener() {
            @Override
            public void onResult(int state) {
                // Example: state 1 hides the VIP banner, shows the recommend banner and calls
                // loadEntries(1, 50). Any other state does the reverse and calls loadRecords. On
                // failure both banners are hidden and nothing is loaded.
                binding.vipBanner.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
                binding.recommendBanner.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                if (state == 1) {
                    presenter.loadEntries(page, pageSize);
                } else {
                    presenter.loadRecords();
                }
            }

            @Override
            public void onFailed() {
                binding.vipBanner.setVisibility(View.GONE);
                binding.recommendBanner.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must be set before observeVipState runs, because that method's result
        // handler calls the presenter's loads.
        setPresenter(new ListPresenterImpl(this));
        observeVipState();

        initContactFragment();
    }

    /**
     * Registration spans onCreate to onDestroy, so vipRefresh and getBlockEvent run on the main
     * thread for the whole fragment lifetime, not just while the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //register event bus
        EventBus.f().t(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister
        EventBus.f().y(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("reLoginIM","---onResume---");
        reLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void reLogin() {
        // No retry happens if no status has been reported yet, or if the status is one under which
        // the SDK will not log in again by itself.
        if (loginStatus == null || loginStatus.wontAutoLogin()) {
            return;
        }
        // Only UNLOGIN triggers a manual login, using the stored account and token. If no stored
        // login info exists, nothing is sent.
        if (loginStatus == StatusCode.UNLOGIN) {

            LoginInfo authInfo = ImAccountHelper.getLoginInfo();
            if (authInfo == null) {
                return;
            }

            Logger.log("reLoginIM","------");
            ImLogin.login(authInfo.getAccount(), authInfo.getToken(), new LoginCallback());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent event) {
        // A VIP change reruns the state query, so the visible banner and the loaded content switch
        // to match the new state.
        observeVipState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        contactFragment.blockContact(event.name);
    }
}
