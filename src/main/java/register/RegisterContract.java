/*
 * Declares the registration presenter call and the view callbacks it drives: loading toggles, one
 * error signal shared by every failure, and a login-success signal.
 */
package register;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class RegisterContract {
    public interface RegisterPresenter extends Presenter {
        void register(OrderModel requestModel);
    }

    public interface RegisterView extends PresenterHost<RegisterPresenter> {
        void showLoading();

        void hideLoading();

        void onRegisterError();

        void onLoginSuccess();
    }
}
