package app.profile4;

import app.model2.OrderModel;

public class RequestContract {

    public interface Presenter extends app.base.mvp.Presenter {
        /**
         * Results go to showRequestResult; failures go to showRequestError with their code and
         * message.
         */
        void sendRequest(OrderModel request);
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {
        void showRequestResult(OrderModel info);

        void showRequestError(int code, String msg);
    }
}
