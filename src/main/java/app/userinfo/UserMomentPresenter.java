/*
 * Loads moments by passing the SizeInfo to AccountRepository.queryHistory and forwards the
 * response's list directly to showMoments. Failures pass their code and message through to
 * showMomentFailure. The list is not checked, so a null or empty list reaches the view unchanged,
 * and the subscription is handed to addDisposable.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class UserMomentPresenter extends BasePresenter<UserMomentContract.UserMomentView> implements UserMomentContract.UserMomentCallbacks {

    public UserMomentPresenter(UserMomentContract.UserMomentView view) {
        super(view);
    }

    @Override
    public void loadMoments(final SizeInfo size) {
        addDisposable(AccountRepository.getInstance()
                .queryHistory(size)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<OrderSummary>> response) {
                        view.showMoments(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showMomentFailure(code, msg);
                    }
                }));
    }
}
