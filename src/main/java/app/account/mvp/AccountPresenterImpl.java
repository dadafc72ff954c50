/*
 * Sends a PawModel to the server through ApiClient.submitReview and drives AccountView around the
 * call. Loading is shown first. Then either success or error is reported, and hideLoading follows
 * in both paths.
 */
package app.account.mvp;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.PawModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class AccountPresenterImpl extends BasePresenter<AccountContract.AccountView> implements AccountContract.AccountPresenter {

    public AccountPresenterImpl(AccountContract.AccountView view) {
        super(view);
    }

    @Override
    public void submitAccountChange(PawModel pawModel) {
        // Shown before the request starts, so the loading state covers the whole call.
        view.showLoading();
        addDisposable(ApiClient.getInstance().submitReview(pawModel).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onSubmitError();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper data) {
                view.onSubmitSuccess();
                view.hideLoading();
            }
        }));
    }
}
