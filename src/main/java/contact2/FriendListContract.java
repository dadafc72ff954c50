/*
 * Contract for a paged friend list: the presenter takes a SizeInfo request, and the view gets
 * OrderItem entries or an error code and message.
 */
package contact2;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

public class FriendListContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showFriendList(List<OrderItem> workBeans);

        void showLoadError(int code, String msg);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadFriendList(SizeInfo paginationInfo);
    }
}
