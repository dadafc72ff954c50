/*
 * Pairs a login view with success, failure and loading callbacks, and a presenter whose login
 * takes a LinkModel.
 */
package app.login;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.LinkModel;

public class LoginContract {

    public interface LoginView extends PresenterHost<LoginPresenterApi> {
        void onLoginSuccess();
        void onLoginFailed();
        void showLoading();
        void hideLoading();
    }

    public interface LoginPresenterApi extends Presenter {
        void login(LinkModel link);
    }
}
