/*
 * Declares the login view and presenter. The presenter takes a LinkModel request, and the view
 * shows progress, failure or success.
 */
package account;

import app.model2.LinkModel;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class LoginContract {
    public interface LoginView extends PresenterHost<LoginPresenter> {
        void showLoginFailed();
        void hideProgress();
        void showProgress();
        void onLoginSuccess();
    }

    public interface LoginPresenter extends Presenter {
        void login(LinkModel login);
    }
}
