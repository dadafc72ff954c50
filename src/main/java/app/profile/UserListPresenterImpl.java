/*
 * Queries records from AccountRepository with the caller's SizeInfo and forwards the result to the
 * view: the unwrapped data list on success, or the code and message on failure. The subscription
 * is registered through addDisposable in the same statement.
 */
package app.profile;

import java.util.List;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.profile.UserListContract.UserListPresenter;
import app.profile.UserListContract.UserListView;

public class UserListPresenterImpl extends BasePresenter<UserListView> implements UserListPresenter {

    public UserListPresenterImpl(UserListView view) {
        super(view);
    }

    @Override
    public void loadUserList(SizeInfo model) {
        addDisposable(AccountRepository.getInstance().queryRecords(model).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onData(ResponseWrapper<List<OrderItem>> ret) {
                // ret.data is forwarded without a null or size check, so the view must handle both
                // cases.
                view.showUserList(ret.data);
            }
        }));
    }
}
