/*
 * Hosts the contacts tab, with a banner area that depends on VIP level on top and a
 * ContactListFragment child below. On activity creation it sets the presenter and asks VipManager
 * for the VIP level. That answer picks which banner is visible and which presenter load runs, and
 * the presenter replies through onRecommendsLoaded or onBannersLoaded, which build the matching
 * adapter. The child list reports login status, logout and block clicks back through a listener,
 * and the stored login status drives a re-login attempt on each resume.
 */
package app.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;
import com.milero.olim.android.chat.ImAccountHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import g.o0_2;
import g.q0_2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.base.mvp.BasePresenterFragment;
import app.binding.ContactBinding;
import app.chat.CallManager;
import app.chat.VipListener;
import manager.VipManager;
import app.common.SessionManager;
import app.home.adapter.BannerPagerAdapter;
import app.home.adapter.RecommendAdapter;
import app.model.TypedValue2;
import app.model.VipChangedEvent;
import app.model3.ContactInfo;
import model.RecommendItem;
import permission.CallPermission;

import navigator.CallNavigator;

import contacts.ContactListFragment;

import avchat.AvChatManager;

import module.ImLogin;
import module.ImStatusModule;
import module.VipPurchaseModule;

import util.Logger;
import util.ToastHelper;

import contract.ContactContract;
import contract.ContactPresenter;

import events.BlockPersonEvent;

/**
 * 联系人主容器页面，同时展示banner和联系人列表
 */
public class ContactMainFragment extends BasePresenterFragment<ContactBinding, ContactContract.Presenter> implements ContactContract.IView {

    // 当前页码，默认为第 1 页
    public int pageNum = 1;
    // 每页显示的联系人数量，默认为 50
    public int pageSize = 50;
    /**
     * Set only by the child list's onLoginStatusChanged and null until its first report;
     * reLoginIfNeeded does nothing while it is null.
     */
    public StatusCode loginStatus;
    public ContactListFragment contactListFragment;

    public static ContactMainFragment newInstance() {
        return new ContactMainFragment();
    }

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent) {
        binding = ContactBinding.inflate(inflater, parent, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // 为 banner 绑定生命周期观察者
        binding.recommendBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.vipBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    @Override
    public void onRecommendsError(int code, String msg) {
    }

    @Override
    public void onRecommendsLoaded(List<RecommendItem> data) {
        showContacts(data);
    }

    @Override
    public void onBannersLoaded(List<ContactInfo> data) {
        showBanners(data);
    }

    @Override
    public void onBannersError(int code, String msg) {
    }

    /**
     * Builds the child list and its listener only on the first call, so later calls reuse the same
     * instance. The child fragment manager transaction with R.id.fl_contact still runs on every
     * call.
     */
    public final void setupContactFragment() {
        if (contactListFragment == null) {
            contactListFragment = new ContactListFragment();
            contactListFragment.setContactListListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onStatusChanged(int count) {
                    ImStatusModule.ImStatusHandler.getInstance().updateCount(count);
                }

                @Override
                public void onLogout() {
                    // Logout needs a live activity, so the callback is dropped when the fragment
                    // has no activity or the activity is already destroyed.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    SessionManager.getInstance().logout(getActivity());
                }

                @Override
                public void onLoginStatusChanged(StatusCode statusCode) {
                    loginStatus = statusCode;
                }

                @Override
                public void onTypedValueClicked(TypedValue2 typedValue) {
                    // Only kind 2 produces a BlockPersonEvent, built from the clicked value's
                    // name; every other kind is ignored.
                    if (typedValue.kind == 2) {
                        bq.c_2.f().o(new BlockPersonEvent(typedValue.name));
                    }
                }

                @Override
                public void onEmpty() {

                }
            });
        }
        getChildFragmentManager().r().y(R.id.fl_contact, contactListFragment).m();
    }

    public void startVideoChat(RecommendItem item) {
        // No second call is started while AvChatManager reports one in progress; toString()
        // identifies this instance to CallManager.
        if (AvChatManager.Holder.getInstance().isInCall()) {
            return;
        }
        CallManager.Holder.getInstance().isAllowCall(toString(), ContactMainFragment.class.getSimpleName(),
                item.userId, "videoChat", new CallManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(CallPermission permission) {
                        // Outcomes: callAllowed opens the call. vipRequired with purchased false
                        // opens recharge, and vipRequired with purchased true does nothing. With
                        // neither flag set, the VIP purchase screen opens with argument "3".
                        if (permission.callAllowed) {
                            CallNavigator.startRecommendVideoChat(getActivity(), item);
                        } else if (permission.vipRequired) {
                            if (!permission.purchased) {
                                VipPurchaseModule.Holder.getInstance().getVipPurchaseService().showRecharge(getContext());
                            }
                        } else {
                            VipPurchaseModule.Holder.getInstance().getVipPurchaseService().showVipPurchase(getContext(), "3");
                        }
                    }

                    @Override
                    public void onError(int weight) {
                        // Every CallManager error, whatever its weight, shows the same
                        // get_vip_failed toast.
                        ToastHelper.show(R.string.get_vip_failed);
                    }
                });
    }

    /**
     * Each load creates a new BannerPagerAdapter that replaces the previous one; a click opens
     * VipActivity for the clicked entry's target.
     */
    public final void showBanners(List<ContactInfo> data) {
        BannerAdapter<ContactInfo, BannerPagerAdapter.ViewHolder> bannerAdapter = new BannerPagerAdapter(data);
        binding.vipBanner.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo info, int position) {
                VipActivity.start(context, info.target);
            }
        });
    }

    /**
     * A card click opens TalkActivity with the item, and its video button goes through
     * startVideoChat.
     */
    public final void showContacts(List<RecommendItem> data) {
        RecommendAdapter recommendAdapter = new RecommendAdapter(data);
        binding.recommendBanner.setAdapter(recommendAdapter);
        recommendAdapter.listener = new RecommendAdapter.OnItemActionListener<RecommendItem>() {
            @Override
            public void onItemClick(RecommendItem item) {
                TalkActivity.start(getContext(), item);
            }

            @Override
            public void onVideoClick(RecommendItem item) {
                startVideoChat(item);
            }
        };
    }

    /**
     * currentVip 1 shows only the recommend banner and loads recommendations. Any other value, for
     * example 0, shows only the VIP banner and loads VIP banners. On failure both banners are
     * hidden and nothing is loaded.
     */
    public final void observeVipStatus() {
        VipManager.Holder.getInstance().checkVip(toString(), ContactListFragment.class.getSimpleName(), new VipListener() {
            @Override
            public void onSuccess(int currentVip) {
                binding.vipBanner.setVisibility(currentVip == 1 ? View.GONE : View.VISIBLE);
                binding.recommendBanner.setVisibility(currentVip == 1 ? View.VISIBLE : View.GONE);
                if (currentVip == 1) {
                    // pageNum and pageSize are never changed in this class, so this always asks
                    // for page 1 with 50 items.
                    presenter.loadRecommends(pageNum, pageSize);
                } else {
                    presenter.loadVipBanners();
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
        // The presenter must be set before observeVipStatus, because its success callback calls
        // presenter.loadRecommends or presenter.loadVipBanners.
        setPresenter(new ContactPresenter(this));
        observeVipStatus();
        setupContactFragment();
    }

    /**
     * Tries an IM login only when the last reported status is UNLOGIN. A null status, a status
     * whose wontAutoLogin() is true, or a missing stored LoginInfo returns early, and any other
     * status is left alone.
     */
    public final void reLoginIfNeeded() {
        if (loginStatus == null || loginStatus.wontAutoLogin()) {
            return;
        } else if (loginStatus == StatusCode.UNLOGIN) {
            LoginInfo loginInfo = ImAccountHelper.getLoginInfo();
            if (loginInfo == null) {
                return;
            }
            Logger.log("reLoginIM", "------");
            // Uses the stored account and token; ReLoginCallback ignores success, failure and
            // exceptions, so nothing here reacts to the outcome.
            ImLogin.login(loginInfo.getAccount(), loginInfo.getToken(), new ReLoginCallback());
        }
    }

    @Override
    public void onCreate(@q0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this instance to bq.c_2.f().t; onDestroy makes the matching y call with the same
        // instance.
        bq.c_2.f().t(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bq.c_2.f().y(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("reLoginIM", "---onResume---");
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
     * Removes the event's userId from the child list, which setupContactFragment assigns during
     * onActivityCreated.
     */
    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        contactListFragment.removeBlockedUser(event.userId);
    }

    public static class ReLoginCallback implements RequestCallback<LoginInfo> {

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

    /**
     * Reruns the VIP check, so banner visibility and the loaded data follow the new VIP level.
     */
    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent event) {
        observeVipStatus();
    }
}
