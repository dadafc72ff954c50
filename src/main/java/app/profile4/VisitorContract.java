/*
 * Declares a presenter that loads visitors with a refresh flag, and a view given the list with
 * that flag passed back, or an error signal.
 */
package app.profile4;

import java.util.List;

import app.model3.OrderDetail;

public class VisitorContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadVisitors(boolean refresh);
    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showVisitors(List<OrderDetail> data, boolean refresh);

        void showVisitorError();
    }
}
