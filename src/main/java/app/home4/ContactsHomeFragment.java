/*
 * Home tab that shows either a promotional banner or a recommendation carousel depending on
 * membership status, and hosts a child contact list. On activity creation it installs a
 * ListPresenter, asks VipManager for the VIP status and embeds ContactListFragment. The status
 * answer decides whether the presenter loads entries or summaries, which come back through
 * showEntries or showSummaries and fill the matching banner. Events from the contact list, from
 * EventBus and from onResume feed back into the same status check, contact removal and IM
 * re-login. The status field is written by the contact list listener and read by
 * reloginIfUnlogged.
 */
package app.home4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.mvp.BasePresenterFragment;
import app.binding.ContactBinding;
import app.model.response.CallPermission;
import app.contact.ContactListFragment;
import app.common.SessionManager;
import event.BlockPersonEvent;
import vip.VipHelper;
import homeadapter.MessageBannerAdapter;
import homeadapter.RecommendBannerAdapter;
import app.chat.CallManager;
import app.chat.VipListener;
import app.chat.VipManager;
import app.model.TypedValue2;
import app.model.VipChangedEvent;
import app.recommend.RecommendItem;
import app.model3.ContactInfo;
import call.CallNavigator;
import app.match.ListContract;
import app.match.ListPresenter;
import im.ImLogin;
import app.service.ImStatusModule;
import module.VipPurchaseModule;
import log.Logger;
import util.ToastHelper;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.chat.ImAccountHelper;
import com.milero.olim.android.mine.activity.VipActivity;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 *
 */
public class ContactsHomeFragment extends BasePresenterFragment<ContactBinding, ListContract.ListActions> implements ListContract.ListView{

    /**
     * Created on the first setupContactsFragment call and reused afterwards. getBlockEvent
     * dereferences it, so it has to exist before a block event arrives.
     */
    public ContactListFragment contactsFragment;

    /**
     * Paging values passed to loadEntries. Nothing in this file changes them, so every VIP load
     * requests page 1 with 50 items.
     */
    public int page = 1;
    public int pageSize = 50;
    /**
     * Last IM connection status reported by the contact list listener. It stays null until the
     * first report, and while it is null reloginIfUnlogged does nothing.
     */
    public StatusCode status;

    public static ContactsHomeFragment newInstance(){
        return new ContactsHomeFragment();
    }


    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = ContactBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Registering the view lifecycle owner ties each banner's lifecycle handling to this
        // fragment's view rather than to the fragment itself.
        binding.talkBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
        binding.vipBanner.addBannerLifecycleObserver(getViewLifecycleOwner());
    }

    @Override
    public void showSummaries(List<ContactInfo> contactMsgList) {
        // Non-VIP path: the presenter's summary result replaces the promotional banner's adapter.
        setupBanner(contactMsgList);
    }

    @Override
    public void showEntries(List<RecommendItem> list) {
        // VIP path: the presenter's entry list replaces the recommendation carousel's adapter.
        setupTalkList(list);
    }

    @Override
    public void showEntriesError(int count, String msg) {

    }
    @Override
    public void showSummariesError(int count, String msg) {

    }

    public final void setupContactsFragment() {
        // The child fragment and its listener are built only once. Later calls reuse the same
        // instance and only repeat the replace transaction.
        if (contactsFragment == null) {
            contactsFragment = new ContactListFragment();
            contactsFragment.setListener(new ContactListFragment.ContactListListener() {
                @Override
                public void onUnreadCountChanged(int unreadCount) {
                    // The unread contact count is forwarded to the shared IM status handler
                    // singleton.
                    ImStatusModule
                            .ImStatusHandler
                            .getInstance()
                            .updateStatus(unreadCount);
                }

                @Override
                public void onLogout() {
                    // Logout needs a live activity, so the call is skipped when the fragment is
                    // detached or its activity is already destroyed.
                    if(getActivity() != null && !getActivity().isDestroyed()){
                        SessionManager.getInstance().logout(getActivity());
                    }
                }

                @Override
                public void onVipChanged() {
                    // A VIP change reported by the contact list re-runs the status check, which
                    // toggles both banners again and reloads their data.
                    observeLoginState();
                }

                @Override
                public void onStatusCodeChanged( StatusCode statusCode) {
                    status = statusCode;
                }

                @Override
                public void onContactAction(TypedValue2 typedValue2) {
                    // Kind 2 is the block action. The posted event comes back to this fragment
                    // through getBlockEvent, which removes that contact from the child list.
                    if(typedValue2.kind == 2){
                        //拉黑
                        EventBus.getDefault().post(new BlockPersonEvent(typedValue2.name));
                    }
                }
            });
        }
        // replace swaps whatever is in the container for the contact list, so repeated calls leave
        // a single instance in place.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_contact, contactsFragment)
                .commit();
    }

    //视频聊天
    public void startVideoChat(RecommendItem item){
        // No permission check is started while VipHelper reports busy, and the tap has no effect.
        if(VipHelper.Holder.getInstance().isBusy()){
            return;
        }
        // toString is passed as the caller tag, together with the class name, the target user id
        // and the call type.
        CallManager.InstanceHolder.getInstance().isAllowCall(toString(),ContactsHomeFragment.class.getSimpleName(), item.userId,"videoChat", new CallManager.PermissionListener() {
            @Override
            public void onFailed( int i) {
                ToastHelper.show(R.string.get_vip_failed);
            }

            @Override
            public void onSuccess( CallPermission callPermission) {
                // Outcome table: a VIP starts the call at once. A non-VIP with a free call gets
                // the share prompt only if not yet shared, and nothing happens otherwise. A
                // non-VIP without a free call gets the purchase screen with the type argument "3".
                if(callPermission.vip){
                    CallNavigator.startTalkCall(getActivity(),item);
                }else {
                    if(callPermission.freeCall){
                        if(!callPermission.shared){
                            VipPurchaseModule.VipPurchaseManager
                                    .getInstance()
                                    .getPurchaser()
                                    .showShare(getContext());
                        }
                    }else {
                        VipPurchaseModule.VipPurchaseManager
                                .getInstance()
                                .getPurchaser()
                                .showPurchase(getContext(),"3");
                    }
                }
            }
        });

    }

    public final void setupBanner(List<ContactInfo> contactMsgList) {
        // A fresh adapter is built for every result, so the banner shows exactly the latest
        // summary list.
        BannerAdapter<ContactInfo, MessageBannerAdapter.BannerViewHolder> adapter = new MessageBannerAdapter(contactMsgList);
        binding.vipBanner.setAdapter(adapter);
        adapter.setOnBannerListener(new OnBannerListener<ContactInfo>() {
            @Override
            public void OnBannerClick(ContactInfo data, int position) {
                // Tapping a summary opens the VIP screen and passes the item's address as its
                // type.
                VipActivity.startWithType(context,data.address);
            }
        });
    }

    public final void setupTalkList(List<RecommendItem> items) {
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(items);
        binding.talkBanner.setAdapter(adapter);
        // The click listener is assigned after the adapter is attached. Item taps open the chat
        // screen, and action taps go through the video-call permission flow.
        adapter.listener = new RecommendBannerAdapter.RecommendClickListener<RecommendItem>() {
            @Override
            public void onItemClick(RecommendItem item) {
                TalkActivity.start(getContext(),item);
            }

            @Override
            public void onActionClick(RecommendItem item) {
                //视频通话
                startVideoChat(item);
            }
        };
    }


    public final void observeLoginState() {
        // Status 1 counts as VIP. For example, status 1 hides the promo banner, shows the carousel
        // and loads entries, while any other value, such as 0, does the reverse and loads
        // summaries. presenter has to be set before this runs, and onActivityCreated sets it
        // first.
        VipManager.InstanceHolder.getInstance().checkVip(toString(),ContactListFragment.class.getSimpleName(),  new VipListener() {
            @Override
            public void onSuccess(int status) {
                //会员状态
                binding.vipBanner.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
                binding.talkBanner.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                if(status == 1){
                    //会员则看见列表
                    presenter.loadEntries(page,pageSize);
                }else {
                    presenter.loadSummaries();
                }
            }

            @Override
            public void onFailure() {
                //会员状态更新失败
                binding.vipBanner.setVisibility(View.VISIBLE);
                // On failure the promo banner is shown but nothing is loaded, so it keeps whatever
                // adapter it had before.
                binding.talkBanner.setVisibility(View.GONE);
            }
        });
    }


    //接收黑名单的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBlockEvent(BlockPersonEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the child list can be changed
        // directly.
        contactsFragment.removeContact(event.userId);
    }

    /**
     * IM重新登录回调
     */
    public static class ReLoginCallback implements RequestCallback<LoginInfo> {
        /**
         * 登录成功
         *
         * @param param 登录信息
         */
        @Override
        public void onSuccess(LoginInfo param) {

        }

        /**
         * 登录失败
         *
         * @param code 错误码
         */
        @Override
        public void onFailed(int code) {

        }

        /**
         * 被捕获的异常
         *
         * @param exception 异常对象
         */
        @Override
        public void onException(Throwable exception) {

        }
    }

    /**
     * IM登录
     */
    public final void reloginIfUnlogged() {
        // Returns early when no status has been reported yet, or when the reported status says it
        // won't auto-login.
        if (status == null || status.wontAutoLogin()) {
            return;
        }
        // Only the unlogged state triggers a manual login, and every other status is ignored here.
        if (status == StatusCode.UNLOGIN) {
            LoginInfo info = ImAccountHelper.getLoginInfo();
            // Without stored account info there is nothing to log in with, so the attempt is
            // dropped.
            if (info == null) {
                return;
            }
            Logger.log("reLoginIM","------");
            // ReLoginCallback has empty handlers, so success, failure and exceptions are not acted
            // on here.
            ImLogin.login(info.getAccount(),info.getToken(),new ReLoginCallback());
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is set before observeLoginState because that method's success callback
        // calls it.
        setPresenter(new ListPresenter(this));
        observeLoginState();
        setupContactsFragment();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so EventBus delivery spans the
        // fragment's whole lifetime, not just its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("reLoginIM","---onResume---");

        // Each resume retries the IM login using the latest status the contact list reported.
        reloginIfUnlogged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //接收VIP状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipRefresh(VipChangedEvent event) {
        // An app-wide VIP change re-runs the same status check as the contact list callback.
        observeLoginState();
    }



}
