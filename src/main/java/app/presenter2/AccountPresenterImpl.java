package app.presenter2;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PawModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class AccountPresenterImpl extends BasePresenter<AccountContract.AccountView> implements AccountContract.AccountPresenter {

    public AccountPresenterImpl(AccountContract.AccountView view) {
        super(view);
    }

    @Override
    public void logout(PawModel pawModel) {
        view.hideLoading();
        // pawModel goes to ApiRepository.logout unchanged.
        addDisposable(
                ApiRepository.getInstance()
                        .logout(pawModel)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper responseWrapper) {
                                view.onLogoutSuccess();
                                view.showLoading();
                            }

                            @Override
                            public void onFailed(int i, String s) {
                                // The failure code and message are dropped here and not logged.
                                view.onLogoutError();
                                view.showLoading();
                            }
                        })
        );
    }
}
