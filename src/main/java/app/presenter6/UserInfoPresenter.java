/*
 * Loads user info by calling showLoading and requesting fetchSubscriptions. The view gets
 * showUserInfo only when the response carries non-null data. A failed request and a null payload
 * both end in showUserInfoError, and hideLoading runs on all three paths.
 */
package app.presenter6;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model3.DetailListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView> implements
        UserInfoContract.UserInfoPresenterContract {

    public UserInfoPresenter(UserInfoContract.UserInfoView view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().fetchSubscriptions()
                .p6(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUserInfoError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<DetailListBean> data) {
                        // Treating null data as an error means showUserInfo never receives null.
                        // The early return keeps hideLoading from running twice.
                        if (data.data == null) {
                            view.showUserInfoError();
                            view.hideLoading();
                            return;
                        }
                        view.showUserInfo(data.data);
                        view.hideLoading();
                    }
                }));
    }
}
