/*
 * Declares the friend list contract: loadFriends starts the fetch, and the view receives either
 * the whole response wrapper or a bare failure signal with no code or message.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

public class FriendListContract {
    public interface FriendListView extends PresenterHost<FriendListCallbacks> {
        void showFriends(ResponseWrapper<List<RecordEntry>> response);

        void showLoadFailure();
    }

    public interface FriendListCallbacks extends Presenter {
        void loadFriends();
    }
}
