/*
 * Declares the MVP pair for login: the presenter takes a LinkModel, and the view toggles loading
 * and receives login success or failure.
 */
package presenter;

import app.model2.LinkModel;
import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class LoginContract {
    public interface LoginPresenterApi extends Presenter {
        void login(LinkModel model);
    }

    public interface LoginView extends PresenterHost<LoginPresenterApi> {
        void showLoading();

        void hideLoading();

        void onLoginSuccess();

        void onLoginFailed();
    }
}
