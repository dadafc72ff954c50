/*
 * Pairs a send view that gets the sent OrderModel back on success, or a failure signal, with a
 * presenter that sends an OrderModel.
 */
package app.login;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class SendMessageContract {

    public interface SendMessageView extends PresenterHost<SendMessagePresenterApi> {
        void onSendSuccess(OrderModel send);
        void onSendFailed();
        void showLoading();
        void hideLoading();
    }

    public interface SendMessagePresenterApi extends Presenter {
        void sendMessage(OrderModel send);
    }
}
