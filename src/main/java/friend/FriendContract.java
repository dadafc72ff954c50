/*
 * Declares the interfaces for the friends screen. The view calls loadFriends or submitRequest on
 * its presenter, and the presenter answers through the matching success or failure callback.
 */
package friend;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserInfo2;

import java.util.List;

public class FriendContract {
    public interface FriendPresenter extends Presenter {
        void loadFriends(int typeModel);

        void submitRequest(String email, int id, String content, List<Integer> messages);
    }

    public interface FriendView extends PresenterHost<FriendPresenter> {
        void showFriends(List<UserInfo2> list);

        void onLoadFailed(int code, String message);

        void onSubmitSuccess();

        void onSubmitFailed(int code, String message);
    }
}
