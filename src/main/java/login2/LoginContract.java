/*
 * Pairs a login view and a presenter: login takes an OrderModel body, and the view gets loading
 * toggles and a plain success or failure signal.
 */
package login2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class LoginContract {
    public interface LoginView extends PresenterHost<LoginPresenter> {

        void showLoading();

        void hideLoading();

        void onLoginSucceeded();

        void onLoginFailed();
    }

    public interface LoginPresenter extends Presenter {
        void login(OrderModel body);
    }
}
