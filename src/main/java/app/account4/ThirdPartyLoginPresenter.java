/*
 * Shows loading and sends the OrderModel to AuthService.fetchProfile. On either outcome it hides
 * loading before telling the view of an error or a success.
 */
package app.account4;

import auth.AuthService;
import app.base.mvp.BasePresenter;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class ThirdPartyLoginPresenter extends BasePresenter<ThirdPartyLoginContract.View2> implements ThirdPartyLoginContract.Presenter {

    public ThirdPartyLoginPresenter(ThirdPartyLoginContract.View2 view) {
        super(view);
    }

    @Override
    public void login(OrderModel order) {
        view.showLoading();
        addDisposable(AuthService.getInstance().fetchProfile(order)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.hideLoading();
                        view.onLoginError();
                    }

                    @Override
                    public void onData(ResponseWrapper objectResponseWrapper) {
                        view.hideLoading();
                        // The response body is ignored. The view gets back the same OrderModel
                        // that was passed in, so success only signals that the call finished
                        // without failure.
                        view.onLoginSuccess(order);
                    }
                }));
    }
}
