/*
 * Declares a submit flow: the presenter sends a PawModel, and the view shows success or an error
 * and toggles loading around the request.
 */
package app.presenter6;

import app.base.mvp.PresenterHost;

import app.model2.PawModel;

public class SubmitContract {
    public interface View extends PresenterHost<Presenter> {
        void showSubmitSuccess();

        void showSubmitError();

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void submit(PawModel pawModel);
    }
}
