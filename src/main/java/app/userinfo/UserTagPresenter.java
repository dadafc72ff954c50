/*
 * Loads tags by passing the SizeInfo to UserRepository.fetchRecords, then hands the response list
 * straight to showTags, or the failure code and message to showTagFailure. The list is not
 * checked, so null or empty data reaches the view unchanged, and the subscription is handed to
 * addDisposable.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network2.UserRepository;

public class UserTagPresenter extends BasePresenter<UserTagContract.UserTagView> implements UserTagContract.UserTagCallbacks {

    public UserTagPresenter(UserTagContract.UserTagView view) {
        super(view);
    }

    @Override
    public void loadTags(final SizeInfo size) {
        addDisposable(UserRepository.getInstance()
                .fetchRecords(size)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<OrderItem>> response) {
                        view.showTags(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showTagFailure(code, msg);
                    }
                }));
    }
}
