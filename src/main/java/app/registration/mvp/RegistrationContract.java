/*
 * Pairs a view interface with a presenter interface that starts registration from an OrderModel.
 * The view shows or hides loading, reports failure and moves to the main screen.
 */
package app.registration.mvp;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class RegistrationContract {

    public interface RegistrationView extends PresenterHost<RegistrationPresenter> {

        public void hideLoading();

        public void showLoading();

        public void showRegisterFailed();

        public void navigateToMain();

    }

    public interface RegistrationPresenter extends Presenter {

        public void register(OrderModel order);

    }

}
