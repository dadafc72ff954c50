/*
 * Declares the login presenter, which takes a LinkModel, and the view it drives with loading calls
 * and a success or failure result.
 */
package account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.LinkModel;

public class LoginContract {
    public interface LoginPresenter extends Presenter {
        void login(LinkModel info);
    }

    public interface LoginView extends PresenterHost<LoginPresenter> {
        void showLoading();

        void hideLoading();

        void onLoginSuccess();

        void onLoginFailed();
    }
}
