/*
 * Declares the change-password contract: one request taking a PairModel, answered by a success
 * callback or by an error code.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.PairModel;

public class ChangePasswordContract {

    public interface Presenter extends mvp.Presenter {
        void changePassword(PairModel pair);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showChangeSuccess();
        void showChangeError(int code);
    }
}
