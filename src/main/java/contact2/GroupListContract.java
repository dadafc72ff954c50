/*
 * Contract for a paged group list: the presenter takes a SizeInfo request, and the view receives
 * OrderSummary entries or an error code and message.
 */
package contact2;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

public class GroupListContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showGroupList(List<OrderSummary> value);
        void showLoadError(int code, String msg);
    }
    public interface Presenter extends app.base.mvp.Presenter {
        void loadGroupList(SizeInfo info);
    }
}
