/*
 * Declares the account-change screen's contract: one submit call on the presenter, and loading,
 * success and error callbacks that the view receives.
 */
package app.account.mvp;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.PawModel;

public class AccountContract {

    public interface AccountPresenter extends Presenter {
        void submitAccountChange(PawModel model);
    }

    public interface AccountView extends PresenterHost<AccountPresenter>{
        void onSubmitSuccess();

        void hideLoading();

        void showLoading();

        void onSubmitError();
    }
}
