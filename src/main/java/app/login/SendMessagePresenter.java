/*
 * Sends an OrderModel through ApiManager.request, showing progress before the call and hiding it
 * on either outcome.
 */
package app.login;

import account.MessageSendContract;
import app.base.mvp.BasePresenter;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.ApiManager;

public class SendMessagePresenter extends BasePresenter<MessageSendContract.MessageSendView>
    implements MessageSendContract.MessageSendPresenter {

    public SendMessagePresenter(MessageSendContract.MessageSendView sendMessageView) {
        super(sendMessageView);
    }

    @Override
    public void sendMessage(final OrderModel send) {
        // Progress is shown before subscribing, so both callbacks hide it. Success hands back the
        // original OrderModel rather than anything from the response, and failure drops the code
        // and message and calls showError.
        view.showProgress();
        addDisposable(ApiManager.getInstance().request(send).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper msg) {
                view.hideProgress();
                view.onSendSuccess(send);
            }

            @Override
            public void onFailed(int code, String message) {
                view.hideProgress();
                view.showError();
            }
        }));
    }
}
