/*
 * Loads the friend list through AccountRepository.queryRecords with the given SizeInfo and
 * forwards the result to the view.
 */
package app.contact;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class FriendListPresenter extends BasePresenter<FriendListContract.FriendListView>
    implements FriendListContract.FriendListPresenterApi {

    public FriendListPresenter(FriendListContract.FriendListView friendList) {
        super(friendList);
    }

    @Override
    public void loadFriends(SizeInfo send) {
        // The subscription is registered with addDisposable. Success passes wrapper.data to
        // showFriends with no null or empty check, and failure forwards the code and message to
        // onFriendsError unchanged.
        addDisposable(AccountRepository.getInstance().queryRecords(send)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
            @Override
            public void onData(ResponseWrapper<List<OrderItem>> wrapper) {
                view.showFriends(wrapper.data);
            }

            @Override
            public void onFailed(int code, String message) {
                view.onFriendsError(code, message);
            }
        }));
    }
}
