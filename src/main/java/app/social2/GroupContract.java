/*
 * Declares the group contract. The presenter loads labels for a SizeInfo query, and the view shows
 * the resulting OrderSummary list or an error code and message.
 */
package app.social2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

public class GroupContract {

    public interface GroupPresenter extends Presenter {
        void loadLabels(SizeInfo model);
    }

    public interface GroupView extends PresenterHost<GroupPresenter> {
        void showLabels(List<OrderSummary> data);
        void showError(int code, String msg);
    }
}
