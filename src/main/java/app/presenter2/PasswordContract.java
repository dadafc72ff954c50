/*
 * Declares a password-change contract: the presenter takes a PairModel, and the view gets either
 * onPasswordChanged or an int error code.
 */
package app.presenter2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.PairModel;

public class PasswordContract {


    public interface PasswordView extends PresenterHost<PasswordPresenter> {

        void onPasswordChanged();

        void showError(int code);
    }

    public interface PasswordPresenter extends Presenter {
        void changePassword(PairModel params);
    }
}
