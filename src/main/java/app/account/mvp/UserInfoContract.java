/*
 * Groups the view and presenter interfaces for loading user level info. The view shows or hides a
 * loading layout and renders either a UserLevelInfo or an error, and the presenter's single
 * loadUserInfo call drives it.
 */
package app.account.mvp;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserLevelInfo;

public class UserInfoContract {

    public interface UserInfoView extends PresenterHost<UserInfoPresenter> {
        /**
         * 显示加载中的布局
         */
        void showLoading();


        /**
         * 隐藏加载中的布局
         */
        void hideLoading();

        /**
         * 显示用户信息
         */
        void showUserInfo(UserLevelInfo info);

        /**
         * 获取用户信息失败
         */
        void showError();
    }

    public interface UserInfoPresenter extends Presenter {

        /**
         * 获取用户信息
         */
        void loadUserInfo();
    }


}
