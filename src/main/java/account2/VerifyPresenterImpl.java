/*
 * Sends an OrderModel through AuthService's fetchProfile and shows loading first. On either
 * outcome it hides loading, then reports failure or success to the view.
 */
package account2;

import app.base.mvp.BasePresenter;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import auth.AuthService;

public class VerifyPresenterImpl extends BasePresenter<VerifyContract.VerifyView> implements VerifyContract.VerifyPresenter {

    public VerifyPresenterImpl(VerifyContract.VerifyView view) {
        super(view);
    }

    @Override
    public void verify(OrderModel model) {
        view.showLoading();
        addDisposable(AuthService.getInstance().fetchProfile(model).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.hideLoading();
                view.onVerifyFailed();
            }

            @Override
            public void onData(ResponseWrapper responseWrapper) {
                view.hideLoading();
                // The view receives the same model passed to verify; the response body is not
                // read.
                view.onVerifySuccess(model);
            }
        }));
    }
}
