/*
 * Fetches the friend list from AccountRepository and passes the full ResponseWrapper, not just its
 * data, to the view. Failures drop their code and message and only call showLoadFailure.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class FriendListPresenter extends BasePresenter<FriendListContract.FriendListView> implements FriendListContract.FriendListCallbacks {

    public FriendListPresenter(FriendListContract.FriendListView view) {
        super(view);
    }

    @Override
    public void loadFriends() {
        // Friends come from fetchAccountList.
        addDisposable(AccountRepository.getInstance().fetchAccountList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<RecordEntry>> response) {
                        // The wrapper is forwarded as is, so null or empty data is left for the
                        // view to handle.
                        view.showFriends(response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadFailure();
                    }
                }));
    }
}
