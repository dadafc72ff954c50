/*
 * Declares the visitor screen's contract. The presenter loads visitors, and the view gets the
 * OrderDetail list with the caller's refresh flag, or an error.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model3.OrderDetail;

public class VisitorContract {

    public interface View extends PresenterHost<Presenter> {
        void showVisitors(List<OrderDetail> data, boolean isRefresh);

        void showLoadError();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadVisitors(boolean isRefresh);
    }
}
