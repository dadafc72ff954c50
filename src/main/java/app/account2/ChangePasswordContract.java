/*
 * Declares the password-change pair: the presenter takes a PairModel, and the view learns of
 * success or of failure along with the server's error code.
 */
package app.account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.PairModel;

public class ChangePasswordContract {

    public interface ChangePasswordView extends PresenterHost<ChangePasswordPresenterContract> {

        void onChangePasswordSuccess();

        void onChangePasswordError(int code);
    }

    public interface ChangePasswordPresenterContract extends Presenter {
        
        void changePassword(PairModel params);
    }
}
