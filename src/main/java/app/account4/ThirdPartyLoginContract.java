package app.account4;

import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

/**
 * Pairs a third-party login view with a presenter that submits an OrderModel; on success the view
 * receives an OrderModel rather than a server result.
 */
public class ThirdPartyLoginContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoading();

        void hideLoading();

        void onLoginError();

        void onLoginSuccess(OrderModel orderModel);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void login(OrderModel orderModel);
    }
}
