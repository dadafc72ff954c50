/*
 * Builds a contacts tab that hosts a ContactListFragment plus one of two banners picked by the
 * user's VIP status: the message banner of tags, or the recommend banner of groups for status 1.
 * VIP status is checked once the activity exists and again on each VipChangedEvent. The
 * TabPresenter's results come back through showTags and showGroups, and each result installs a
 * fresh banner adapter. The hosted list reports unread counts, kick-outs, IM status and system
 * notices through its listener. The last IM status is kept in imStatus so each resume can log in
 * again when it reads UNLOGIN.
 */
package app.home7;

import app.base.mvp.BasePresenterFragment;
import app.binding.ContactBinding;
import app.call.CallState;
import app.chat.CallManager;
import app.chat.VipListener;
import app.chat.VipManager;
import app.common.SessionManager;
import app.contact.ContactListFragment;
import app.event.BlockPersonEvent;
import app.feed.TabContract;
import app.feed.TabPresenterImpl;
import app.home.list.MessageBannerAdapter;
import app.home.list.RecommendBannerAdapter;
import app.model.SystemNotice;
import app.model.VipChangedEvent;
import app.model2.CallPermission;
import app.model3.ContactInfo;
import app.model4.RecommendItem;
import app.navigator.CallNavigator;
import app.service.ImLogin;
import app.service.ImStatusModule;
import app.service.VipPurchaseModule;
import app.util.Logger;
import app.util.ToastHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import bq.c_2;
import bq.j_2;

import g.o0_2;
import g.q0_2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BasePresenterFragment<ContactBinding, TabContract.TabPresenter> implements TabContract.TabView {

    /**
     * Last status reported by the hosted list's onStatusChanged; it stays null until the first
     * report, and reLoginIm does nothing while it is null.
     */
    public StatusCode imStatus;
    /**
     * Never changed within this class, so each loadGroups call made here asks for page 1 with 50
     * entries.
     */
    public int page = 1;
    public int pageSize = 50;
    /**
     * Created once by setupContactFragment and kept; getBlockEvent calls into it, so it must exist
     * before a BlockPersonEvent is handled.
     */
    public ContactListFragment contactFragment;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public void showTags(List<ContactInfo> list) {
        // Tag results feed the message banner, the one left visible when VIP status is not 1.
        showBanners(list);
    }

    @Override
    public void showTagError(int code, String error) {

    }

    @Override
    public void showGroups(List<RecommendItem> data) {
        // Group results feed the recommend banner, the one left visible for VIP status 1.
        showContacts(data);
    }

    @Override
    public void showGroupError(int code, String error) {

    }

    @Override
    public void initBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);

    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        // Both banners observe the view lifecycle owner rather than the fragment itself, so they
        // follow the view's creation and teardown.
        binding.recommendBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.messageBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    public final void setupContactFragment() {
        // The list fragment and its listener are built only on the first call; later calls reuse
        // the same instance and listener.
        if (contactFragment == null) {
            contactFragment = new ContactListFragment();
            contactFragment.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onUnreadCountChanged(int messageCount) {
                    //未读消息
                    ImStatusModule.Holder.getInstance().setUnreadCount(messageCount);
                }

                @Override
                public void onKickOut() {
                    // getActivity() returns null once the fragment is detached, so kick-out
                    // handling runs only while a live, undestroyed activity is attached.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        SessionManager.getInstance().handleKickOut(getActivity());
                    }
                }

                @Override
                public void onStatusChanged(StatusCode status) {
                    // Only stores the status; any login attempt waits for the next onResume, which
                    // calls reLoginIm.
                    imStatus = status;
                }

                @Override
                public void onNotice(SystemNotice notice) {
                    // Kind 2 notices block the person they name
                    if (notice.kind == 2) {
                        c_2.f().o(new BlockPersonEvent(notice.name));
                    }
                }

                @Override
                public void onLoaded() {

                }
            });
        }
        getChildFragmentManager().r().y(R.id.fl_contact, contactFragment).m();

    }

    public void startVideoChat(RecommendItem item) {
        // A call already in progress ends the attempt silently, before CallManager is asked
        // anything.
        if (CallState.Holder.getInstance().isBusy()) {
            return;
        }

        // The fragment's toString() is the request key; the item's accountId and the "videoChat"
        // type go with it.
        CallManager.Holder.getInstance().requestCall(this.toString(), ContactFragment.class.getSimpleName(), item.accountId, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed(int resultCode) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onResult(CallPermission permission) {
                // Examples: canCall true starts the call whatever the other flags say; canCall
                // false, isVip true, hasBalance false opens recharge; canCall false, isVip true,
                // hasBalance true does nothing; isVip false opens the VIP purchase page.
                if (permission.canCall) {
                    CallNavigator.startItemCall(getActivity(), item);
                } else if (permission.isVip) {
                    if (!permission.hasBalance) {
                        VipPurchaseModule.Holder.getInstance().getNavigator().showRecharge(getContext());
                    }
                } else {
                    VipPurchaseModule.Holder.getInstance().getNavigator().showVipPurchase(getContext(), "3");
                }
            }
        });
    }

    public final void showBanners(List<ContactInfo> tags) {
        // A new adapter replaces the previous one on every tag result, and the click listener is
        // attached to that new adapter each time.
        BannerAdapter<ContactInfo, MessageBannerAdapter.BannerViewHolder> adapter = new MessageBannerAdapter(tags);
        binding.messageBanner.setAdapter(adapter);
        adapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo data, int position) {
                // Opens VipActivity with the tapped entry's address, using the context field as it
                // stands.
                VipActivity.start(context, data.address);
            }
        });
    }

    public final void showContacts(List<RecommendItem> groups) {
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(groups);
        binding.recommendBanner.setAdapter(adapter);
        // Row taps open TalkActivity for the item, while taps on the video control go through
        // startVideoChat's permission flow.
        adapter.listener = new RecommendBannerAdapter.RecommendListener<RecommendItem>() {
            @Override
            public void onItemClick(RecommendItem item) {
                TalkActivity.start(getContext(),item);
            }

            @Override
            public void onVideoClick(RecommendItem item) {
                startVideoChat(item);
            }
        };
    }

    // Shows the recommended list for VIP status 1, the banners otherwise
    public final void observeVipStatus() {
        // Runs from onActivityCreated and again on every VipChangedEvent, so each status change
        // re-shows the matching banner and reloads its data; on failure both banners are hidden
        // and nothing is loaded.
        VipManager.Holder.getInstance().checkVip(this.toString(), ContactListFragment.class.getSimpleName(), new VipListener() {
            @Override
            public void onSuccess(int vipStatus) {
                binding.messageBanner.setVisibility(vipStatus == 1 ? View.GONE : View.VISIBLE);
                binding.recommendBanner.setVisibility(vipStatus == 1 ? View.VISIBLE : View.GONE);
                if (vipStatus == 1) {
                    presenter.loadGroups(page, pageSize);
                } else {
                    presenter.loadTags();
                }
            }

            @Override
            public void onFailure() {
                binding.messageBanner.setVisibility(View.GONE);
                binding.recommendBanner.setVisibility(View.GONE);
            }
        });
    }


    /**
     * All three handlers are empty, so reLoginIm takes no action on the login's outcome; imStatus
     * changes only when the list reports a new status.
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

    // Logs in to IM again while the SDK reports UNLOGIN
    public final void reLoginIm() {
        // Null means no status has been reported yet, so there is nothing to decide on.
        if (imStatus == null) {
            return;
        }
        // States where the SDK will not log in by itself end here with no attempt; of the other
        // states, only UNLOGIN triggers a login.
        if (imStatus.wontAutoLogin()) {
        } else {
            if (imStatus == StatusCode.UNLOGIN) {
                LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
                // Without stored credentials there is nothing to log in with, so the attempt is
                // dropped.
                if (loginInfo == null) return;
                Logger.log("reLoginIM", "------");
                ImLogin.login(loginInfo.getAccount(), loginInfo.getToken(), new LoginCallback());
            }
        }
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        // Relies on contactFragment, which setupContactFragment creates during onActivityCreated.
        contactFragment.blockContact(event.account);
    }


    @Override
    public void onActivityCreated(@q0_2 Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must be set before observeVipStatus, because that method's success path
        // calls presenter.loadGroups or presenter.loadTags.
        setPresenter(new TabPresenterImpl(this));
        observeVipStatus();
        setupContactFragment();
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        Logger.log("reLoginIM", "---onResume---");
        // Runs on every resume, so an UNLOGIN status seen earlier gets one login attempt per
        // resume.
        reLoginIm();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent event) {
        // Rechecks VIP status, which toggles the two banners and reloads the matching data.
        observeVipStatus();

    }

}
