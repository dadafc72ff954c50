/*
 * Declares the MVP pair for an order request: the presenter submits an OrderModel, and the view
 * gets loading toggles plus either success carrying that same model or failure.
 */
package presenter;

import app.model2.OrderModel;
import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class RequestContract {
    public interface RequestPresenterApi extends Presenter {
        void request(OrderModel orderModel);
    }

    public interface RequestView extends PresenterHost<RequestPresenterApi> {
        void showLoading();

        void hideLoading();

        void onSuccess(OrderModel orderModel);

        void onFailure();
    }
}
