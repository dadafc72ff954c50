/*
 * Declares what the login screen must show, and the single login operation that starts the
 * server-then-IM sequence implemented by LoginPresenter.
 */
package app.account3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.LinkModel;

public class LoginContract {
    public interface LoginView extends PresenterHost<LoginCallbacks> {
        void showProgress();

        void hideProgress();

        void showLoginFailure();

        void onLoginSuccess();
    }

    public interface LoginCallbacks extends Presenter {
        void login(final LinkModel model);
    }
}
