/*
 * Declares the login contract. The presenter logs in with a LinkModel, and the view shows loading
 * and learns whether the login succeeded or failed.
 */
package app.auth;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.LinkModel;

public class LoginContract {

    public interface LoginPresenter extends Presenter {
        void login(LinkModel linkModel);
    }

    public interface LoginView extends PresenterHost<LoginPresenter> {
        void showLoading();
        void hideLoading();
        void onLoginSuccess();
        void onLoginError();
    }

}
