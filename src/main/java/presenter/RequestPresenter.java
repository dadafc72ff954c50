/*
 * Shows loading, sends the OrderModel through AuthService.fetchProfile, and hides loading on
 * either outcome before notifying the view. The response body is never read, and success hands
 * back the caller's orderModel unchanged.
 */
package presenter;

import auth.AuthService;
import app.model3.ResponseWrapper;
import app.model2.OrderModel;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;

public class RequestPresenter extends BasePresenter<RequestContract.RequestView> implements RequestContract.RequestPresenterApi {

    public RequestPresenter(RequestContract.RequestView view) {
        super(view);
    }

    @Override
    public void request(final OrderModel orderModel) {
        view.showLoading();
        addDisposable(AuthService.getInstance().fetchProfile(orderModel).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.hideLoading();
                view.onFailure();
            }

            @Override
            public void onData(ResponseWrapper response) {
                view.hideLoading();
                view.onSuccess(orderModel);
            }
        }));
    }
}
