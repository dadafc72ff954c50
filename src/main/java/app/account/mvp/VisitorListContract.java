/*
 * Contract for the visitor list: the presenter loads visitors with a refresh flag, and the view
 * gets the OrderDetail list together with that flag, or an error.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.OrderDetail;

public class VisitorListContract {

    public interface VisitorPresenter extends Presenter {
        void getVisitorList(boolean refresh);
    }

    public interface VisitorView extends PresenterHost<VisitorPresenter>{
        void showVisitors(List<OrderDetail> data, boolean refresh);
        void showLoadError();
    }
}
