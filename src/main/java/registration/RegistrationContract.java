/*
 * Defines the registration screen's MVP contract: the view shows loading, error and login-success
 * states, and its presenter starts registration from an OrderModel.
 */
package registration;

import app.model2.OrderModel;
import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class RegistrationContract {

    public interface RegistrationView extends PresenterHost<RegistrationPresenter> {
        void showLoading();

        void hideLoading();

        void showError();

        void onLoginSuccess();
    }

    public interface RegistrationPresenter extends Presenter {
        void register(OrderModel model);
    }
}
