/*
 * Declares the visitor list contract. loadVisitors takes a clear flag that the view gets back with
 * the list, and there is a single failure callback.
 */
package app.presenter4;

import java.util.List;

import app.model3.OrderDetail;
import app.base.mvp.PresenterHost;

public class VisitorContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showVisitors(List<OrderDetail> visitors, boolean clear);
        void onLoadFailed();
    }

    public interface Presenter extends mvp.Presenter {
        void loadVisitors(boolean clear);
    }
}
