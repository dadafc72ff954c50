/*
 * Submits an OrderModel through AuthService.fetchProfile and reports the outcome to a
 * MessageSendView. Progress is shown before the request and hidden on both success and failure. On
 * success, the same model that was passed in is handed back through onSendSuccess.
 */
package app.account3;

import account.MessageSendContract;
import auth.AuthService;
import app.base.mvp.BasePresenter;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class SignInPresenter extends BasePresenter<MessageSendContract.MessageSendView> implements MessageSendContract.MessageSendPresenter {

    public SignInPresenter(MessageSendContract.MessageSendView view) {
        super(view);
    }

    @Override
    public void sendMessage(final OrderModel model) {
        // Shown before subscribing, so the progress indicator covers the whole request.
        view.showProgress();
        addDisposable(AuthService.getInstance().fetchProfile(model).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper response) {
                view.hideProgress();
                view.onSendSuccess(model);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.hideProgress();
                view.showError();
            }
        }));
    }
}
