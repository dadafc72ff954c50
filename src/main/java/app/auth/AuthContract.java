/*
 * Declares the contract that pairs an auth presenter, which verifies an OrderModel, with a view
 * that shows loading and reports either verification or a failed request.
 */
package app.auth;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class AuthContract {

    public interface AuthPresenter extends Presenter {
        void verify(OrderModel orderModel);
    }

    public interface AuthView extends PresenterHost<AuthPresenter> {
        void showLoading();
        void hideLoading();
        void onVerified(OrderModel orderModel);
        void onRequestFailed();
    }
}
