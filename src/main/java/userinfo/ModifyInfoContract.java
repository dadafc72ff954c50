/*
 * Contract for editing user info: the presenter submits an OrderModel, and the view shows loading,
 * the submitted model on success, or an error.
 */
package userinfo;

import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class ModifyInfoContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showLoading();
        void showModifyResult(OrderModel data);
        void showError();
        void hideLoading();
    }
    public interface Presenter extends app.base.mvp.Presenter {
        void modifyInfo(final OrderModel orderModel);
    }
}
