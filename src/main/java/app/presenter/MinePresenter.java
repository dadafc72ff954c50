/*
 * Backs the user's own page with five independent ApiClient requests, each fired by its own method
 * and registered with addDisposable. Nothing orders them, so results can reach the view in any
 * order. Four success handlers forward the response data as it is, while getUserInfo drops a null
 * result. Every failure except getAttentionNumber reaches the view through a matching error
 * method, and three of the five requests also report through ChatRequestHelper under MineFragment.
 */
package app.presenter;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import java.util.List;

public class MinePresenter extends BasePresenter<MineContract.View2>
        implements MineContract.Presenter {

    public MinePresenter(MineContract.View2 view) {
        super(view);
    }

    @Override
    public void getUserDetail() {
        addDisposable(ApiClient.getInstance()
                .getProfile()
                .p6(new LoadingSubscriber<ResponseWrapper<ProfileBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The view learns of the failure before the report with tag 4000 is sent.
                        view.showUserDetailError();
                        ChatRequestHelper.sendRequest("MineFragment", "getUserDetail", 4000, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ProfileBean> profileBeanResponseWrapper) {
                        view.showUserDetail(profileBeanResponseWrapper.data);
                    }
                }));
    }

    @Override
    public void getAttentionNumber() {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .getAttentionNumber()
                .p6(new LoadingSubscriber<ResponseWrapper<MetricsBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed metrics fetch is only reported. The view is not called, so it
                        // receives neither data nor an error.
                        ChatRequestHelper.sendRequest("MineFragment", "getAttentionNumber", 4002, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<MetricsBean> wrapper) {
                        view.showAttentionNumber(wrapper.data);
                    }
                }));
    }

    @Override
    public void getSubscriptions() {
        // Subscriptions come from ApiClient.getCategories directly, and a failure reaches only
        // showSubscriptionsError, with no report sent.
        addDisposable(ApiClient.getInstance().getCategories()
                .p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showSubscriptionsError();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> wrapper) {
                        view.showSubscriptions(wrapper.data);
                    }
                }));
    }

    @Override
    public void getUnreadSysMsgSize() {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .getUnreadSysMsgSize()
                .p6(new LoadingSubscriber<ResponseWrapper<Integer>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUnreadSysMsgError();
                        ChatRequestHelper.sendRequest("MineFragment", "getUnreadSysMsgSize", 4001, "code:" + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<Integer> integerResponseWrapper) {
                            // The boxed count is passed on without a null check, so a missing
                            // value arrives as null.
                            view.showUnreadSysMsgSize(integerResponseWrapper.data);
                    }
                }));
    }

    @Override
    public void getUserInfo() {
        addDisposable(ApiClient.getInstance()
                .getUserInfo()
                .p6(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The failure is shown to the view but not reported through
                        // ChatRequestHelper.
                        view.showUserInfoError();
                    }
                    @Override
                    public void onData(ResponseWrapper<DetailListBean> customerInfos) {

                        // A response without data ends the call silently: neither showUserInfo nor
                        // showUserInfoError runs, so the view hears nothing.
                        if (customerInfos.data==null){
                            return;
                        }
                        view.showUserInfo(customerInfos.data);
                    }
                }));
    }
}
