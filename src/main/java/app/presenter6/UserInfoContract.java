/*
 * Declares the user-info view and presenter pair. The view receives either a DetailListBean or an
 * error and toggles loading, while the presenter exposes a single load call.
 */
package app.presenter6;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;

public class UserInfoContract {

    public interface UserInfoView extends PresenterHost<UserInfoPresenterContract> {
        void showUserInfo(DetailListBean userInfo);
        void showUserInfoError();
        void showLoading();
        void hideLoading();
    }

    public interface UserInfoPresenterContract extends Presenter {

        void loadUserInfo();
    }
}
