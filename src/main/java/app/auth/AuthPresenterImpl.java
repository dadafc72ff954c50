/*
 * Verifies an order by fetching a profile through AuthService. The request is wrapped in the
 * view's loading indicator, and the outcome goes back to the view.
 */
package app.auth;

import app.base.mvp.BasePresenter;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import auth.AuthService;

public class AuthPresenterImpl extends BasePresenter<AuthContract.AuthView> implements AuthContract.AuthPresenter {

    public AuthPresenterImpl(AuthContract.AuthView view) {
        super(view);
    }

    @Override
    public void verify(OrderModel orderModel) {
        // Loading is shown before the request starts, and each of the two callbacks below hides it
        // again.
        this.view.showLoading();
        this.addDisposable(AuthService.getInstance().fetchProfile(orderModel).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override public void onFailed(int code, String msg) {
                view.hideLoading();
                view.onRequestFailed();
            }
            @Override public void onData(ResponseWrapper data) {
                view.hideLoading();
                // The response body is not read. The view gets back the same OrderModel that was
                // passed to verify.
                view.onVerified(orderModel);
            }
        }));
    }
}
