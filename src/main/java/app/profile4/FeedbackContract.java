/*
 * Declares a feedback presenter that takes a PawModel, and a view given success, error and loading
 * toggles.
 */
package app.profile4;

import app.model2.PawModel;

public class FeedbackContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void submitFeedback(PawModel info);
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showSuccess();

        void showError();

        void showLoading();

        void hideLoading();
    }
}
