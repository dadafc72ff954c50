/*
 * Declares a password-change presenter that takes a PairModel, and a view that is told of success
 * or of failure with its code.
 */
package app.profile4;

import app.model2.PairModel;

public class ChangePasswordContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void changePassword(PairModel pair);
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showPasswordChanged();

        void showPasswordError(int code);
    }
}
