/*
 * Drives the contacts home page: it creates a ContactListFragment and passes it, with
 * R.id.fl_contact, to the child fragment manager, and shows either a banner of ContactInfo entries
 * or a recommend list, depending on VIP status. onActivityCreated creates the presenter and then
 * starts VIP observation. The VIP callback switches which of the two views is visible and asks the
 * presenter to load or clear recommendations. Results arrive through onBannerLoaded and
 * onRecommendLoaded, which build the adapters. The child list reports its login status into
 * loginStatus, and each onResume reads that value to decide whether to log back in to IM.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.home.NoVipBannerAdapter;
import app.home.RecommendBannerAdapter;

import bean.RecommendItem;

import bq.c_2;
import bq.j_2;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.listener.OnBannerListener;

import app.common.SessionManager;

import contact.ContactListFragment;

import contract.ContactContract;
import contract.ContactPresenterImpl;

import data.TypedValue;
import app.model.VipChangedEvent;

import app.binding.ContactBinding;

import entity.CallPermission;

import event.BlockPersonEvent;

import g.o0_2;
import g.q0_2;

import app.chat.CallManager;
import app.chat.VipListener;
import manager.VipManager;

import app.model3.ContactInfo;

import module.ImLogin;
import module.ImStatusModule;
import module.VipPurchaseModule;

import app.base.mvp.BasePresenterFragment;

import navigation.CallNavigator;

import org.greenrobot.eventbus.ThreadMode;

import util.Logger;
import util.ToastHelper;

import vip.VipHelper;

import java.util.List;

public class ContactFragment extends BasePresenterFragment<ContactBinding, ContactContract.ContactPresenter> implements ContactContract.ContactView {
    /**
     * Request position and size for loadRecommendList. Nothing in this class changes them, so
     * every successful VIP check asks for page 1 with 50 items.
     */
    public int page = 1;
    public int pageSize = 50;
    /**
     * Created lazily by setupContactFragment and kept afterwards, so repeated setup reuses one
     * instance and one listener. getBlockEvent forwards block requests to it.
     */
    public ContactListFragment contactListFragment;
    /**
     * Last login status reported by the child list through onUserStatusChanged. It is null until
     * the first report, and while it is null reLoginIfNeeded does nothing.
     */
    public StatusCode loginStatus;


    @Override
    public void onRecommendLoaded(List<RecommendItem> data) {
        setupContactList(data);
    }

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Both banners observe the view lifecycle owner rather than the fragment, so they follow
        // the view as it is created and destroyed.
        binding.recommendList.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.bannerView.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    @Override
    public void onBannerLoaded(List<ContactInfo> data) {
        setupBanner(data);
    }

    public final void setupContactFragment() {
        // The null check keeps a single child instance and listener, but the transaction below
        // still runs on every call.
        if (contactListFragment == null) {
            contactListFragment = new ContactListFragment();
            contactListFragment.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onStatusChanged(int status) {
                    ImStatusModule.Companion.getInstance().setStatus(status);
                }

                @Override
                public void onUserStatusChanged(StatusCode status) {
                    loginStatus = status;
                }

                @Override
                public void onValueAction(TypedValue value) {
                    // Only kind 2 leads to a BlockPersonEvent carrying the value's name; every
                    // other kind is ignored.
                    if (value.kind == 2) {
                        c_2.f().o(new BlockPersonEvent(value.name));
                    }
                }

                @Override
                public void onListEmpty() {
                }

                @Override
                public void onLoginRequired() {
                    // Logout needs a live activity. If the fragment has no activity or its
                    // activity is destroyed, the request is dropped.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        SessionManager.getInstance().logout(getActivity());
                    }
                }
            });
        }

        getChildFragmentManager()
                .r()
                .y(R.id.fl_contact, contactListFragment)
                .m();
    }

    public void startVideoChat(RecommendItem item) {
        // A VIP user returns here with no permission check and no call started.
        if (VipHelper.Companion.getInstance().isVip()) {
            return;
        }
        CallManager.Companion.getInstance().isAllowCall(toString(), ContactFragment.class.getSimpleName(), item.userId, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onError(int code) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // Outcomes: allowed starts the call. Stone-eligible without stones opens the
                // recharge page. Stone-eligible with stones does nothing further. Not
                // stone-eligible opens the VIP page with "3".
                if (permission.allowed) {
                    CallNavigator.startRecommendVideoCall(getActivity(), item);
                } else {
                    if (permission.canUseStone) {
                        if (!permission.hasStone) {
                            VipPurchaseModule.Companion.getInstance().getPurchaser().openRechargePage(getContext());
                        }
                    } else {
                        VipPurchaseModule.Companion.getInstance().getPurchaser().openVipPage(getContext(), "3");
                    }
                }
            }
        });
    }




    public final void setupBanner(List<ContactInfo> contactInfos) {
        NoVipBannerAdapter adapter = new NoVipBannerAdapter(contactInfos);
        binding.bannerView.setAdapter(adapter);
        // Each click opens VipActivity for the clicked ContactInfo's address; the banner position
        // is not used.
        adapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo data, int position) {
                VipActivity.start(context, data.address);
            }
        });
    }

    public final void setupContactList(List<RecommendItem> data) {
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(data);
        binding.recommendList.setAdapter(adapter);
        // Chat clicks open TalkActivity with the item, while call clicks go through startVideoChat
        // and its VIP and permission checks.
        adapter.actionListener = new RecommendBannerAdapter.OnItemActionListener<RecommendItem>() {
            @Override
            public void onChatClick(RecommendItem data) {
                TalkActivity.start(getContext(), data);
            }

            @Override
            public void onCallClick(RecommendItem data) {
                startVideoChat(data);
            }
        };
    }

    public final void observeConnection() {
        // Each call passes a new listener under this fragment's toString() key. vipRefresh calls
        // this method again on every VipChangedEvent.
        VipManager.Companion.getInstance().observeVipStatus(toString(), ContactListFragment.class.getSimpleName(), new VipListener() {
            @Override
            public void onSuccess(int status) {
                // Status 1 shows the recommend list and hides the banner; any other value does the
                // opposite. For example, status 0 hides recommendList, shows bannerView and clears
                // the presenter's recommendations.
                binding.bannerView.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
                binding.recommendList.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                if (status == 1) {
                    presenter.loadRecommendList(page, pageSize);
                } else {
                    presenter.clearRecommend();
                }
            }

            @Override
            public void onFailure() {
                // On failure both the banner and the recommend list are hidden, and no load or
                // clear is requested.
                binding.bannerView.setVisibility(View.GONE);
                binding.recommendList.setVisibility(View.GONE);

            }
        });

    }

    public final void reLoginIfNeeded() {
        // Proceeds only when a status has been reported, that status is exactly UNLOGIN, and
        // wontAutoLogin() is false for it. Any other status, including null, returns at once.
        if (loginStatus == null || loginStatus.wontAutoLogin() || loginStatus != StatusCode.UNLOGIN) {
            return;
        }
        LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
        // Without stored credentials there is nothing to log in with, so no attempt is made.
        if (loginInfo == null) {
            return;
        }
        Logger.debug("reLoginIM", "------");
        // A failure is not reported anywhere here; the next onResume checks loginStatus again.
        ImLogin.login(loginInfo.getAccount(), loginInfo.getToken(), new LoginCallback());
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        // Relies on contactListFragment having been set by setupContactFragment during
        // onActivityCreated.
        contactListFragment.blockContact(event.userId);
    }

    @Override
    public void onActivityCreated(@q0_2 Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before observeConnection, because the VIP callback calls
        // presenter.loadRecommendList or clearRecommend.
        setPresenter(new ContactPresenterImpl(this));
        observeConnection();
        setupContactFragment();

    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the c_2 call in onDestroy on this same object, so the pairing spans the
        // whole create-to-destroy lifetime, which is longer than the view's.
        c_2.f().t(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.f().y(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("reLoginIM", "---onResume---");
        // Checked on every resume, using whatever status the child list last reported.
        reLoginIfNeeded();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Errors are swallowed, and the recommend list keeps its previous adapter and content.
     */
    @Override
    public void onRecommendFailed(int errno, String errmsg) {
    }

    /**
     * Banner errors are likewise ignored, and bannerView keeps whatever adapter it had.
     */
    @Override
    public void onBannerFailed(int errno, String errmsg) {
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent vipChangedEvent) {
        // Re-runs the VIP check so the switch between the banner and the list follows the new
        // status.
        observeConnection();
    }

    /**
     * All three callbacks are empty, so this fragment does not act on the login outcome.
     */
    public static class LoginCallback implements RequestCallback<LoginInfo> {
        @Override
        public void onSuccess(LoginInfo param) {
        }

        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onException(Throwable throwable) {
        }
    }

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }
}
