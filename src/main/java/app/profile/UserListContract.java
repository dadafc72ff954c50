/*
 * Contract for a user list screen: the presenter queries with a SizeInfo model, and the view
 * receives an OrderItem list or an error code and message.
 */
package app.profile;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

public class UserListContract {

    public interface UserListPresenter extends Presenter {
        void loadUserList(SizeInfo model);
    }

    public interface UserListView extends PresenterHost<UserListPresenter> {
        void showError(int code, String msg);

        void showUserList(List<OrderItem> list);
    }
}
