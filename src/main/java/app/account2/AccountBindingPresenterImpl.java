/*
 * Drives account linking for the binding view. Each method calls view.onBindEnd, sends one request
 * through the ApiRepository singleton and keeps the subscription with addDisposable. Every
 * callback shown ends with view.onBindStart, so the view sees onBindEnd before the request and
 * onBindStart after either outcome. Failures of the two bind calls map to onNetworkError, unbind
 * failures to onBindFailed and load failures to onLoadFailed. The error code and message are
 * dropped in every case.
 */
package app.account2;

import java.util.List;

import app.account2.AccountBindingContract.AccountBindingPresenter;
import app.account2.AccountBindingContract.AccountBindingView;
import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class AccountBindingPresenterImpl extends BasePresenter<AccountBindingView>
    implements AccountBindingPresenter {

  public AccountBindingPresenterImpl(AccountBindingView view) {
    super(view);
  }


  @Override
  public void unbindThirdParty(String key) {
    view.onBindEnd();
    // The key is wrapped in a TagModel for unlinkAccount, and on success the same caller-given
    // key, not a server value, is reported back.
    TagModel kv = new TagModel(key);
    addDisposable(ApiRepository.getInstance()
        .unlinkAccount(kv)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onBindFailed();
            view.onBindStart();
          }

          @Override
          public void onData(ResponseWrapper rw) {
            view.onThirdPartyUnbound(key);
            view.onBindStart();
          }
        }));
  }

  @Override
  public void loadBindings() {
    view.onBindEnd();
    addDisposable(ApiRepository.getInstance()
        .fetchLinkedAccounts()
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onLoadFailed();
            view.onBindStart();
          }

          @Override
          public void onData(ResponseWrapper<List<FlagRecord>> rw) {
            view.showBindings(rw.data);
            view.onBindStart();
          }
        }));
  }

  @Override
  public void bindFacebook(AddressModel contact) {
    view.onBindEnd();
    addDisposable(ApiRepository.getInstance()
        .linkFacebook(contact)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onNetworkError();
            view.onBindStart();
          }

          @Override
          public void onData(ResponseWrapper rw) {
            // The provider name sent to the view is the fixed string "facebook", not anything from
            // the response; bindGoogle reports "google" the same way.
            view.onThirdPartyBound("facebook");
            view.onBindStart();
          }
        }));
  }

  @Override
  public void bindGoogle(EmailModel model) {
    view.onBindEnd();
    addDisposable(ApiRepository.getInstance()
        .linkGoogle(model)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
          @Override
          public void onFailed(int code, String msg) {
            view.onNetworkError();
            view.onBindStart();
          }

          @Override
          public void onData(ResponseWrapper rw) {
            view.onThirdPartyBound("google");
            view.onBindStart();
          }
        }));
  }
}
