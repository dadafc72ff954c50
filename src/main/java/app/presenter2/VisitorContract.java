/*
 * Declares a visitor-list contract whose refresh flag travels from loadVisitors to showVisitors
 * along with the returned OrderDetail list; errors use the argument-free showError.
 */
package app.presenter2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.OrderDetail;

public class VisitorContract {

    public interface VisitorView extends PresenterHost<VisitorPresenter> {

        void showVisitors(List<OrderDetail> visitors, boolean refresh);

        void showError();
    }

    public interface VisitorPresenter extends Presenter {

        void loadVisitors(boolean refresh);
    }
}
