/*
 * Pairs the presenter and view interfaces for account binding: the presenter starts link, unlink
 * and load requests, and the view receives the start and end calls, the failure callbacks and the
 * results.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;

public class AccountBindingContract {

  public interface AccountBindingPresenter extends Presenter {
    void bindGoogle(EmailModel model);

    void bindFacebook(AddressModel contact);

    void unbindThirdParty(String key);

    void loadBindings();
  }

  public interface AccountBindingView extends PresenterHost<AccountBindingPresenter> {

    void onBindStart();

    void onBindEnd();

    void onLoadFailed();

    void onBindFailed();

    /**
     * The implementation in this package passes the fetched response data here as is.
     */
    void showBindings(List<FlagRecord> items);

    void onThirdPartyBound(String key);

    void onNetworkError();

    void onThirdPartyUnbound(String key);
  }
}
