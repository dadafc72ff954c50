/*
 * Sends a password-setting request for the account view. saveSettings calls view.startLoading,
 * passes the PawModel to ApiRepository.setPassword and keeps the subscription through
 * addDisposable. On either outcome it reports onSaveError or onSaveSuccess first and then calls
 * view.showLoading. The failure code and message are not passed on.
 */
package app.account2;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.PawModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.account2.AccountContract.AccountPresenterContract;
import app.account2.AccountContract.AccountView;

public class ActivationPresenter extends BasePresenter<AccountView>
    implements AccountPresenterContract {

  public ActivationPresenter(AccountView view) {
    super(view);
  }

  @Override
  public void saveSettings(PawModel model) {
    view.startLoading();
    addDisposable(ApiRepository.getInstance().setPassword(model)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onSaveError();
            view.showLoading();
          }

          @Override
          public void onData(ResponseWrapper rw) {
            view.onSaveSuccess();
            view.showLoading();
          }
        }));
  }
}
