/*
 * Implements loadUserInfo by showing the loading layout, fetching the profile through ApiClient
 * and forwarding the result to the view. Every path, success or failure, ends with hideLoading.
 */
package app.account.mvp;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.model3.UserLevelInfo;
import app.net.LoadingSubscriber;

public class UserInfoPresenterImpl extends BasePresenter<UserInfoContract.UserInfoView> implements UserInfoContract.UserInfoPresenter {

    public UserInfoPresenterImpl(UserInfoContract.UserInfoView view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        view.showLoading();
        addDisposable(ApiClient.getInstance().getProfile()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<UserLevelInfo>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<UserLevelInfo> response) {
                        UserLevelInfo data = response.data;
                        // A successful response with null data is treated like a failure:
                        // showError runs and showUserInfo is skipped, so the view never receives a
                        // null UserLevelInfo.
                        if (data == null) {
                            view.showError();
                            view.hideLoading();
                            return;
                        }
                        view.showUserInfo(data);
                        view.hideLoading();
                    }
                }));
    }


}
