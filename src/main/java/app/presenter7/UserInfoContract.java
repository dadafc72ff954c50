/*
 * Pairs the view callbacks with the single presenter action for loading user level info; the view
 * shows either the info or an empty state.
 */
package app.presenter7;

import app.base.mvp.PresenterHost;
import app.model3.UserLevelInfo;

public class UserInfoContract {

    public interface View2 extends PresenterHost<Presenter> {
        public void showLoading();
        public void showUserInfo(UserLevelInfo info);
        public void showEmptyUserInfo();
        public void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadUserInfo();
    }
}
