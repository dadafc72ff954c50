/*
 * Pairs the account-settings view, which toggles loading and hears success or error, with a
 * presenter that submits one PawModel.
 */
package app.presenter7;

import app.base.mvp.PresenterHost;

import app.model2.PawModel;

public class AccountSettingContract {

    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();

        void hideLoading();

        void onError();

        void onSuccess();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void submitSettings(PawModel pawModel);
    }
}
