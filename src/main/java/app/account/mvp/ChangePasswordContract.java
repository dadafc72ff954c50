/*
 * Contract for changing a password: the presenter sends a PairModel, and the view gets success or
 * an error that carries the server's code.
 */
package app.account.mvp;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.PairModel;

public class ChangePasswordContract {
    public interface ChangePasswordPresenter extends Presenter {
        void changePassword(PairModel model);
    }

    public interface ChangePasswordView extends PresenterHost<ChangePasswordPresenter> {
        void onChangePasswordSuccess();
        void onChangePasswordError(int code);
    }
}
