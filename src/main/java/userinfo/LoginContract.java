/*
 * Contract for a login screen: the presenter takes a LinkModel, and the view shows loading,
 * navigates to the main screen or shows a failure.
 */
package userinfo;

import app.base.mvp.PresenterHost;
import app.model2.LinkModel;

public class LoginContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();

        void hideLoading();

        void navigateToMain();

        void showLoginFailure();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void login(LinkModel linkModel);
    }
}
