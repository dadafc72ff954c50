/*
 * Pairs a view that receives an OrderItem list, or an error code and message, with a presenter
 * whose load takes a SizeInfo request.
 */
package app.contact;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

public class FriendListContract {

    public interface FriendListView extends PresenterHost<FriendListPresenterApi> {
        void showFriends(List<OrderItem> friends);
        void onFriendsError(int code, String message);
    }

    public interface FriendListPresenterApi extends Presenter {
        void loadFriends(SizeInfo send);
    }
}
