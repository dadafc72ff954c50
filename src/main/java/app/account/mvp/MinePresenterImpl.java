/*
 * Fires five independent requests through ApiClient and forwards the unwrapped results to
 * MineView. Each request has its own subscription registered via addDisposable. The methods share
 * no state, so callers may invoke them in any order. Three failure paths call a view error hook,
 * and three send a ChatRequestHelper diagnostic under the MineFragment label with tags 4000 to
 * 4002.
 */
package app.account.mvp;

import java.util.List;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;
import util.MessageFormatter;

public class MinePresenterImpl extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {

    public MinePresenterImpl(MineContract.MineView view) {
        super(view);
    }

    /**
     * 获取未读系统信息数量
     */
    @Override
    public void loadUnreadCount() {
        // The server returns the count as ResponseWrapper<Integer>, and the boxed Integer is
        // passed to the view as is.
        addDisposable(ApiClient.getInstance().getService().getUnreadSysMsgSize().subscribeWith(new LoadingSubscriber<ResponseWrapper<Integer>>() {
            @Override
            public void onData(ResponseWrapper<Integer> data) {
                view.showUnreadCount(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showUnreadCountError();
                ChatRequestHelper.sendRequest("MineFragment", "getUnreadSysMsgSize", 4001,
                        "code:" + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void loadSysMsg() {
        // The DetailListBean shown as system messages is fetched through ApiClient.getProfile.
        addDisposable(ApiClient.getInstance().getProfile().subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
            @Override
            public void onData(ResponseWrapper<DetailListBean> data) {
                // A null payload is dropped, so showSysMsg is only called with a non-null
                // DetailListBean.
                if(data.data == null) {
                    return;
                } else {
                    view.showSysMsg(data.data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        }));
    }

    @Override
    public void loadContacts() {
        addDisposable(ApiClient.getInstance().listCategories().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
            @Override
            public void onData(ResponseWrapper<List<FlagRecord>> data) {
                view.showContacts(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike the other loaders with an error hook, this failure is not sent to
                // ChatRequestHelper.
                view.showContactsError();
            }
        }));
    }

    @Override
    public void loadUserDetail() {
        // Fetches the profile through getUserInfo; a failure reports under tag 4000 with the call
        // name getUserDetail.
        addDisposable(ApiClient.getInstance().getUserInfo().subscribeWith(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
            @Override
            public void onData(ResponseWrapper<ProfileBean> data) {
                view.showUserDetail(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showUserDetailError();
                ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void loadAttentionNumber() {
        addDisposable(ApiClient.getInstance().getService().getAttentionNumber().subscribeWith(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
            @Override
            public void onData(ResponseWrapper<MetricsBean> data) {
                view.showAttentionNumber(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // MineView has no error hook for metrics, so a failure here only reaches
                // ChatRequestHelper.
                ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, MessageFormatter.concat("code:", code, ", msg:", msg));
            }
        }));
    }
}
