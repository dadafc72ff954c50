/*
 * Issues five independent calls for the profile page, hands each subscription to addDisposable and
 * forwards results to the matching view method. None of the calls reads another's result or any
 * shared field, so they can be made in any order. Unread-count and user-detail failures call the
 * view's error method and report under MineFragment through ChatRequestHelper. A notifications
 * failure only calls the view, and an attention failure only reports.
 */
package app.profile4;

import java.util.List;

import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import app.model3.CounterBean;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class MinePresenter extends app.base.mvp.BasePresenter<MineContract.View2> implements MineContract.Presenter {


    public MinePresenter(MineContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUnreadCount() {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchCount()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<Integer>>() {
                    @Override
                    public void onData(ResponseWrapper<Integer> response) {
                        // The count stays a boxed Integer, so a null data field reaches the view
                        // as null instead of being unboxed here.
                        view. showUnreadCount(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view. showUnreadError();
                        // Reported with step name getUnreadSysMsgSize and number 4001, e.g. code
                        // 404 with msg "x" sends "code:404, msg:x".
                        ChatRequestHelper.sendRequest("MineFragment",
                                "getUnreadSysMsgSize",
                                4001,
                                "code:" + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void loadMsgInfo() {
        // Message info comes from the service's fetchWallet, the same call VipPresenter uses for
        // its product list.
        addDisposable(ApiRepository.getInstance().getService().fetchWallet().subscribeWith(new LoadingSubscriber<ResponseWrapper<CounterBean>>() {
            @Override
            public void onData(ResponseWrapper<CounterBean> response) {
                CounterBean info = response.data;
                // A null payload returns early, so showMsgInfo is only called with a non-null
                // CounterBean.
                if (info == null) {
                    return;
                }
                view.showMsgInfo(info);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        }));
    }

    @Override
    public void loadNotifications() {
        // Notifications come from ApiRepository.fetchLinkedAccounts, called on the repository
        // rather than through getService.
        addDisposable(ApiRepository.getInstance().fetchLinkedAccounts().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
            @Override
            public void onData(ResponseWrapper<List<FlagRecord>> data) {
                // The outer wrapper parameter is named data, so data.data is the list itself.
                view.showNotifications(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showNotificationsError();
            }
        }));
    }

    @Override
    public void loadUserDetail() {

        // The user detail comes from fetchUser; a failure is reported with number 4000.
        addDisposable(ApiRepository.getInstance().fetchUser()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
                    @Override
                    public void onData(ResponseWrapper<ProfileBean> response) {
                        view.showUserDetail(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        view.showUserDetailError();
                        ChatRequestHelper.sendRequest("MineFragment",
                                "getUserDetail",
                                4000,
                                "code:" + code + ", msg:" + msg);
                    }
                }));
    }

    @Override
    public void loadAttentionCount() {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchRelationCounts()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
                    @Override
                    public void onData(ResponseWrapper<MetricsBean> resp) {
                        // Attention counts are forwarded without a null check.
                        view.showAttention(resp.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The view has no error method for this call, so only the report with
                        // number 4002 is sent.
                        ChatRequestHelper.sendRequest("MineFragment",
                                "getAttentionNumber",
                                4002,
                                "code:" + code + ", msg:" + msg);
                    }
                }));
    }
}
