/*
 * Declares an account view that hears about logout outcomes and loading state, paired with a
 * presenter whose logout takes a PawModel.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.PawModel;

public class AccountContract {


    public interface AccountView extends PresenterHost<AccountPresenter> {

        void onLogoutSuccess();

        void onLogoutError();

        void showLoading();

        void hideLoading();

    }

    public interface AccountPresenter extends Presenter {

        void logout(PawModel pawModel);
    }
}
