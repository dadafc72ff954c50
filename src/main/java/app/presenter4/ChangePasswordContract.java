/*
 * Declares the password-change contract: one PairModel request, answered by a success callback or
 * by a failure callback carrying the server code.
 */
package app.presenter4;

import app.model2.PairModel;
import app.base.mvp.PresenterHost;

public class ChangePasswordContract {
    public interface View2 extends PresenterHost<Presenter> {
        void onChangePasswordSuccess();
        void onChangePasswordFailed(int code);
    }

    public interface Presenter extends mvp.Presenter {
        void changePassword(PairModel request);
    }
}
