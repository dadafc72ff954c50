/*
 * Loads user level info through ApiClient on each call and shows either the info or an empty state
 * in the view.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;
import app.model3.ResponseWrapper;
import app.model3.UserLevelInfo;
import app.net.LoadingSubscriber;
import app.network6.ApiClient;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter {

    public UserInfoPresenter(UserInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        view.showLoading();
        addDisposable(ApiClient.getInstance().fetchConfig()
                .p6(new LoadingSubscriber<ResponseWrapper<UserLevelInfo>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed request and a null payload end the same way, with the empty
                        // state.
                        view.showEmptyUserInfo();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<UserLevelInfo> data) {
                        UserLevelInfo levelInfo = data.data;
                        // A successful response can still carry no data, and checking here keeps
                        // showUserInfo from receiving null.
                        if (levelInfo == null) {
                            view.showEmptyUserInfo();
                            view.hideLoading();
                        } else {
                            view.showUserInfo(levelInfo);
                            // hideLoading runs in every branch, so the indicator shown at the
                            // start is always cleared.
                            view.hideLoading();
                        }

                    }
                }));
    }
}
