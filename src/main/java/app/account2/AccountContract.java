/*
 * Declares the view and presenter interfaces for saving a PawModel: the presenter takes
 * saveSettings, and the view receives loading toggles and a save success or error callback.
 */
package app.account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.PawModel;

public class AccountContract {

    public interface AccountView extends PresenterHost<AccountPresenterContract> {
        
        void showLoading();
        
        void hideLoading();

        void startLoading();
        
        void onSaveSuccess();
        
        void onSaveError();
    }

    public interface AccountPresenterContract extends Presenter {

        void saveSettings(PawModel params);
    }
}
