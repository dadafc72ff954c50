/*
 * Loads payment history through the ApiClient service for the caller's request and hands the
 * TransactionRecord list to the view. The subscription is registered with addDisposable. On
 * failure onHistoryFailed runs first, then ChatRequestHelper.sendRequest gets the screen name, the
 * method name, a fixed numeric code and a "code: ..., msg:..." string.
 */
package app.presenter4;

import java.util.List;

import app.model2.CoordModel;
import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentHistoryPresenter extends BasePresenter<PaymentHistoryContract.View2> implements PaymentHistoryContract.Presenter {

    public PaymentHistoryPresenter(PaymentHistoryContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPaymentHistory(CoordModel request) {
        addDisposable(
                ApiClient.getInstance().getService().getPaymentHistory(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<TransactionRecord>> response) {
                                // The list is forwarded as received. No paging or accumulated
                                // state is kept here, so each call stands alone.
                                view.showPaymentHistory(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onHistoryFailed();
                                ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory", 4024, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }
}
