/*
 * Runs the Mine screen's five loads, each an independent request registered through addDisposable.
 * Nothing orders them or shares state between them, so they can finish in any order. Each success
 * passes response.data straight to its view method, except loadSettings, which drops a null body.
 * Failures are handled per call: user detail and unread count tell the view and report through
 * ChatRequestHelper, the attention number only reports, the pending list only tells the view, and
 * settings does nothing.
 */
package app.presenter6;

import java.util.List;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {
    public MinePresenter(MineContract.View view) {
        super(view);
    }

    @Override
    public void loadUnreadCount() {
        addDisposable(ApiRepository.getInstance().getService().getUnreadCount()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<Integer>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUnreadCountError();
                        // The reported call name here is getUnreadSysMsgSize, not the method's own
                        // name, so a search of these reports must use that string.
                        ChatRequestHelper.sendRequest("MineFragment", "getUnreadSysMsgSize", 4001, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<Integer> response) {
                        // The count is an Integer passed as an object, so a missing count reaches
                        // the view as null instead of failing on unboxing here.
                        view.showUnreadCount(response.data);
                    }
                }));
    }

    @Override
    public void loadSettings() {
        addDisposable(ApiRepository.getInstance().fetchSubscriptions()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // failures are ignored here
                    }

                    @Override
                    public void onData(ResponseWrapper<DetailListBean> response) {
                        DetailListBean listBean = response.data;
                        // A null body is skipped, so showSettings is never called with null.
                        if (listBean == null) {
                            return;
                        }
                        view.showSettings(listBean);
                    }
                }));
    }

    @Override
    public void loadPendingList() {
        addDisposable(ApiRepository.getInstance().fetchTags()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The view is told of the failure, but unlike the other loads with an
                        // error callback, nothing is reported through ChatRequestHelper.
                        view.showPendingError();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> response) {
                        view.showPendingList(response.data);
                    }
                }));
    }

    @Override
    public void loadUserDetail() {
        addDisposable(ApiRepository.getInstance().fetchUser()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUserDetailError();
                        ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ProfileBean> response) {
                        view.showUserDetail(response.data);
                    }
                }));
    }

    @Override
    public void loadAttentionNumber() {
        addDisposable(ApiRepository.getInstance().getService().getAttentionNumber()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        // The view gets no callback here, because the contract has no error method
                        // for the attention number.
                        ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<MetricsBean> response) {
                        view.showAttentionNumber(response.data);
                    }
                }));
    }
}
