/*
 * Visitor contract: a load carries an isRefresh flag that comes back with the OrderDetail list,
 * and a failure gets a plain load error.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model3.OrderDetail;

public class VisitorContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoadError();

        void showVisitors(List<OrderDetail> list, boolean isRefresh);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadVisitors(boolean isRefresh);
    }
}
