/*
 * Implements saveSettings by sending the given PawModel through ApiRepository.setPassword, then
 * telling the view onSaveSuccess when data arrives or onSaveError on failure.
 */
package app.presenter2;

import app.account2.AccountContract;
import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PawModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class AccountPresenterImpl extends BasePresenter<AccountContract.AccountView> implements AccountContract.AccountPresenterContract {

    public AccountPresenterImpl(AccountContract.AccountView view) {
        super(view);
    }

    @Override
    public void saveSettings(PawModel pawModel) {
        view.hideLoading();
        // pawModel goes to ApiRepository.setPassword unchanged.
        addDisposable(
                ApiRepository.getInstance()
                        .setPassword(pawModel)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            // Runs only when the request yields data; the response body itself is
                            // not read.
                            @Override
                            public void onData(ResponseWrapper responseWrapper) {
                                view.onSaveSuccess();
                                view.showLoading();
                            }

                            // Receives the failure code and message, neither of which reaches the
                            // view.
                            @Override
                            public void onFailed(int code, String msg) {
                                view.onSaveError();
                                view.showLoading();
                            }
                        })
        );
    }
}
