/*
 * Declares the visitor contract. The presenter loads visitors with a refresh flag, and the view
 * gets that flag back with the OrderDetail list.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model3.OrderDetail;

import java.util.List;

public class VisitorContract {

    public interface Presenter extends mvp.Presenter {
        void loadVisitors(boolean refresh);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showVisitors(List<OrderDetail> list, boolean refresh);
        void showLoadError();
    }
}
