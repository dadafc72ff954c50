/*
 * Implements the five fetches, each an independent request subscribed via p6 with a
 * LoadingSubscriber and registered with addDisposable, so callers may fire them in any order and
 * results may arrive in any order. Results go straight to the view. On failure, a call may notify
 * the view, report to ChatRequestHelper under MineFragment with its own tag, do both, or do
 * neither, depending on the call.
 */
package app.account2;

import java.util.List;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenterContract {

    public MinePresenter(MineContract.MineView view) {
        super(view);
    }

    @Override
    public void fetchSysMsg() {
        addDisposable(ApiClient.getInstance().getDetailList().p6(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
            @Override
            public void onData(ResponseWrapper<DetailListBean> response) {
                // A null payload is dropped silently, so onSysMsgLoaded never receives null; this
                // is the only fetch here with such a check.
                if (response.data==null) return;
                view.onSysMsgLoaded(response.data);
            }

            // Failures are ignored: neither the view nor ChatRequestHelper hears of them.
            @Override
            public void onFailed(int code, String msg) {
            }
        }));
    }

    @Override
    public void fetchUserDetail() {
        addDisposable(ApiClient.getInstance().getUserDetail().p6(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
            @Override
            public void onData(ResponseWrapper<ProfileBean> response) {
                view.onUserDetailLoaded(response.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onUserDetailError();
                // Tag 4000; code 401 with msg "expired" gives the detail "code:401, msg:expired".
                ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void fetchUnreadCount() {
        // Uses the raw service rather than an ApiClient method; the Integer in response.data is
        // passed as is.
        addDisposable(ApiClient.getInstance().getService().getUnreadSysMsgSize().p6(new LoadingSubscriber<ResponseWrapper<Integer>>() {
            @Override
            public void onData(ResponseWrapper<Integer> response) {
                view.onUnreadCountLoaded(response.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onUnreadCountError();
                ChatRequestHelper.sendRequest("MineFragment",
                        "getUnreadSysMsgSize", 4001, "code:" + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void fetchContacts() {
        addDisposable(ApiClient.getInstance().getFlagRecords()
                .p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> response) {
                        // The contact list is passed unchecked, and failures of this call are not
                        // sent to ChatRequestHelper.
                        view.onContactsLoaded(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onSysMsgError();
                    }
                }));
    }

    @Override
    public void fetchAttentionCount() {
        addDisposable(ApiClient.getInstance().getService().getAttentionNumber().p6(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
            @Override
            public void onData(ResponseWrapper<MetricsBean> response) {
                view.onAttentionCountLoaded(response.data);
            }
            @Override
            public void onFailed(int code, String msg) {
                // Failure is only reported, under tag 4002; the view is not notified, since
                // MineView declares no error callback for this count.
                ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, "code:" + code + ", msg:" + msg);
            }
        }));
    }
}
