/*
 * Fetches the "mine" screen's data through five separate ApiClient requests, each started when the
 * view calls the matching load method, with each subscriber handed to addDisposable. The requests
 * share no state. Failure handling differs per call: unread count and user detail both tell the
 * view and report through ChatRequestHelper.sendRequest, attention numbers only report, the list
 * only tells the view, and a failed info load is ignored.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.BasePresenter;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

import util.MessageFormatter;

public class MinePresenter extends BasePresenter<MineContract.View2> implements MineContract.Presenter {

    public MinePresenter(MineContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUnreadCount() {
        addDisposable(ApiClient.getInstance().getApi().getUnreadSysMsgSize().p6(new LoadingSubscriber<ResponseWrapper<Integer>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showUnreadCountError();
                ChatRequestHelper.sendRequest("MineFragment", "getUnreadSysMsgSize", 4001, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<Integer> data) {
                // The Integer is forwarded as is, so a null count reaches showUnreadCount as null
                // rather than 0.
                view.showUnreadCount(data.data);
            }
        }));
    }

    @Override
    public void loadUserDetail() {
        addDisposable(ApiClient.getInstance().fetchUser().p6(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showUserDetailError();
                ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<ProfileBean> data) {
                view.showUserDetail(data.data);
            }
        }));
    }

    @Override
    public void loadAttentionNumber() {
        addDisposable(ApiClient.getInstance().getApi().getAttentionNumber().p6(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                // A failed attention-number load leaves the view untouched; the text is built by
                // MessageFormatter.format from four pieces, with labels alternating with code and
                // msg.
                ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, MessageFormatter.format("code:", code, ", msg:", msg));
            }

            @Override
            public void onData(ResponseWrapper<MetricsBean> data) {
                view.showAttentionNumber(data.data);
            }
        }));
    }

    @Override
    public void loadList() {
        addDisposable(ApiClient.getInstance().fetchTags().p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
            @Override
            public void onFailed(int code, String msg) {
                // Only the view hears about a failed list load; nothing is sent to
                // ChatRequestHelper.
                view.showListError();
            }

            @Override
            public void onData(ResponseWrapper<List<FlagRecord>> data) {
                view.showList(data.data);
            }
        }));
    }

    @Override
    public void loadMineInfo() {
        addDisposable(ApiClient.getInstance().fetchConfig().p6(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
            // The onFailed body is empty, so a failed config fetch changes nothing on screen and
            // is not reported.
            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onData(ResponseWrapper<DetailListBean> data) {
                // This is the only callback here that checks data.data; a null payload returns
                // early, so showMineInfo never receives null.
                if (data.data == null) {
                    return;
                }
                view.showMineInfo(data.data);
            }
        }));
    }
}
