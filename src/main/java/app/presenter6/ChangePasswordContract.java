/*
 * Pairs a presenter that submits a PairModel with a view that hears of success or gets the failure
 * code.
 */
package app.presenter6;

import app.base.mvp.PresenterHost;

import app.model2.PairModel;

public class ChangePasswordContract {

    public interface View extends PresenterHost<Presenter> {
        void showChangePasswordSuccess();

        void showChangePasswordError(int code);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void changePassword(PairModel model);
    }
}
