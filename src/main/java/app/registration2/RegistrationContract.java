/*
 * Pairs the registration screen with its presenter: register drives the view's loading, button
 * re-enable and success callbacks.
 */
package app.registration2;

import app.model2.OrderModel;
import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class RegistrationContract {
    public interface RegistrationView extends PresenterHost<RegistrationPresenter> {

        void onRegisterSuccess();
        void enableRegisterButton();
        void showLoading();
        void hideLoading();
    }

    public interface RegistrationPresenter extends Presenter {
        void register(OrderModel m);
    }
}
