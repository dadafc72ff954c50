/*
 * Implements the account settings contract. removeFavorite shows loading, sends the PawModel
 * through ApiRepository.setPassword, and reports success or error to the view.
 */
package app.presenter;

import app.base.mvp.BasePresenter;
import app.model2.PawModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class AccountSettingsPresenter extends BasePresenter<AccountSettingsContract.View2>
        implements AccountSettingsContract.Presenter {

    public AccountSettingsPresenter(AccountSettingsContract.View2 view) {
        super(view);
    }

    @Override
    public void removeFavorite(PawModel pawModel) {
        // Loading is shown before the request, and each callback hides it again after reporting
        // the outcome.
        view.showLoading();
        // The subscription is registered through addDisposable from BasePresenter.
        addDisposable(ApiRepository.getInstance()
                .setPassword(pawModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showRemoveError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper wrapper) {
                        view.showRemoveSuccess();
                        view.hideLoading();
                    }
                }));
    }
}
