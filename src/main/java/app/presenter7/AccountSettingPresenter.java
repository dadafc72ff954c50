/*
 * Sends a PawModel through ApiRepository's setPassword call and drives the view's loading state
 * around it. Loading is shown before the request, and it is hidden after either the success or the
 * error callback has run.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;

import app.model2.PawModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.api9.ApiRepository;

public class AccountSettingPresenter extends BasePresenter<AccountSettingContract.View2> implements AccountSettingContract.Presenter {

    public AccountSettingPresenter(AccountSettingContract.View2 view) {
        super(view);
    }

    @Override
    public void submitSettings(PawModel pawModel) {
        view.showLoading();
        // subscribeWith returns the subscriber passed to it, and that subscriber goes to
        // addDisposable; the failure code and message are not passed on to the view.
        addDisposable(ApiRepository.getInstance().setPassword(pawModel).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onError();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper data) {
                view.onSuccess();
                view.hideLoading();
            }
        }));
    }
}
