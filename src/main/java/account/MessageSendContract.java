/*
 * Declares the message-send view and presenter. The presenter sends an OrderModel, and the view
 * gets progress, an error, or success with that same order.
 */
package account;

import app.model2.OrderModel;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class MessageSendContract {
    public interface MessageSendView extends PresenterHost<MessageSendPresenter> {
        void showError();
        void hideProgress();

        void showProgress();
        void onSendSuccess(OrderModel order);
    }

    public interface MessageSendPresenter extends Presenter {
        void sendMessage(OrderModel order);
    }
}
