/*
 * Declares the contract for removing a favourite, with loading callbacks and success or error
 * callbacks.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.PawModel;

public class AccountSettingsContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void removeFavorite(PawModel pawModel);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();
        void hideLoading();

        void showRemoveSuccess();
        void showRemoveError();
    }
}
