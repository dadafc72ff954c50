/*
 * Change-password contract: the presenter submits a PairModel, and the view hears success or an
 * error carrying the failure code.
 */
package app.presenter7;

import app.base.mvp.PresenterHost;

import app.model2.PairModel;

public class ChangePasswordContract {

    public interface View2 extends PresenterHost<Presenter> {
        void onPasswordChanged();

        void showChangePasswordError(int code);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void changePassword(PairModel pairModel);
    }
}
