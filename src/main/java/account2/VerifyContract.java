/*
 * Declares the verification pair. The presenter checks an OrderModel, and the view shows loading
 * and receives failure or success, the success call getting the model back.
 */
package account2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class VerifyContract {
    public interface VerifyView extends PresenterHost<VerifyPresenter> {
        void showLoading();

        void hideLoading();

        void onVerifyFailed();

        void onVerifySuccess(OrderModel model);
    }

    public interface VerifyPresenter extends Presenter {
        void verify(OrderModel model);
    }
}
