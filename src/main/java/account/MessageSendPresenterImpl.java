/*
 * Sends an OrderModel through UserApiClient.getUserInfo and reports the outcome through the view.
 * Progress is shown before the request and hidden on both outcomes.
 */
package account;

import app.base.mvp.BasePresenter;

import app.model2.OrderModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network3.UserApiClient;

public class MessageSendPresenterImpl extends BasePresenter<MessageSendContract.MessageSendView> implements MessageSendContract.MessageSendPresenter {
    public MessageSendPresenterImpl(MessageSendContract.MessageSendView view) {
        super(view);
    }

    @Override
    public void sendMessage(OrderModel order) {
        // Progress starts here. Both callbacks hide it, so every request that completes balances
        // this call.
        view.showProgress();
        addDisposable(UserApiClient.getInstance().getUserInfo(order)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String error) {
                        view.hideProgress();
                        view.showError();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.hideProgress();
                        // onSendSuccess receives the order that was sent, not anything from the
                        // response.
                        view.onSendSuccess(order);
                    }
                }));
    }
}
