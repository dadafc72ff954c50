/*
 * Loads the five parts of the user's own page through the ApiClient singleton and pushes each
 * result into the view kept by BasePresenter. Every call is subscribed with a LoadingSubscriber
 * and registered with addDisposable, and the calls are independent, so results may reach the view
 * in any order. Failure handling differs per call. Some calls notify the view, some send the
 * screen name, a method name, a fixed numeric code and a code-and-message string to
 * ChatRequestHelper.sendRequest, some do both, and loadUserInfo does neither. No method here calls
 * showLoading or hideLoading.
 */
package app.presenter4;

import java.util.List;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class MinePresenter extends BasePresenter<MineContract.View2> implements MineContract.Presenter {

    public MinePresenter(MineContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUnreadCount() {
        addDisposable(
                ApiClient.getInstance().getService().getUnreadCount()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<Integer>>() {
                            @Override
                            public void onData(ResponseWrapper<Integer> response) {
                                // The boxed Integer is passed as is, without unboxing, so whatever
                                // data holds reaches the view unchanged.
                                view.showUnreadCount(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onUnreadCountFailed();
                                // The method name in the sent text is getUnreadSysMsgSize, not
                                // loadUnreadCount.
                                ChatRequestHelper.sendRequest("MineFragment", "getUnreadSysMsgSize", 4001, "code:" + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void loadUserInfo() {
        addDisposable(
                ApiClient.getInstance().getUserInfo()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
                            @Override
                            public void onData(ResponseWrapper<DetailListBean> response) {
                                // This is the only call that checks for missing data. A null
                                // payload is dropped and showUserInfo is not called.
                                if (response.data == null) return;
                                view.showUserInfo(response.data);
                            }

                            // Failures of this call are ignored: there is no view callback and
                            // nothing is sent.
                            @Override
                            public void onFailed(int code, String message) {

                            }
                        })
        );
    }

    @Override
    public void loadFriends() {
        addDisposable(
                ApiClient.getInstance().getFriends()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<FlagRecord>> response) {
                                view.showFriends(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                // Friends failures only notify the view; nothing goes to
                                // ChatRequestHelper.
                                view.onFriendsFailed();
                            }
                        })
        );
    }

    @Override
    public void loadUserDetail() {
        addDisposable(
                ApiClient.getInstance().getUserDetail()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ProfileBean> response) {
                                // The detail is forwarded without the null check that loadUserInfo
                                // applies.
                                view.showUserDetail(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onUserDetailFailed();
                                // For code 404 and message "not found" the sent text is "code:404,
                                // msg:not found".
                                ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void loadAttentionNumber() {
        addDisposable(
                ApiClient.getInstance().getService().getAttentionNumber()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
                            @Override
                            public void onData(ResponseWrapper<MetricsBean> response) {
                                view.showAttentionNumber(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                // On failure the view is not called; only
                                // ChatRequestHelper.sendRequest runs.
                                ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, "code:" + code + ", msg:" + message);
                            }
                        })
        );
    }
}
