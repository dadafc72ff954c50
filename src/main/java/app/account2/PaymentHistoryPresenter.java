/*
 * Fetches payment history from the ApiClient service using the caller's CoordModel, subscribes via
 * p6 with a LoadingSubscriber, and registers the subscription with addDisposable.
 */
package app.account2;

import java.util.List;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model2.CoordModel;

import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentHistoryPresenter extends BasePresenter<PaymentHistoryContract.PaymentHistoryView2> implements PaymentHistoryContract.PaymentHistoryPresenterContract {

    public PaymentHistoryPresenter(PaymentHistoryContract.PaymentHistoryView2 view) {
        super(view);
    }

    @Override
    public void fetchPaymentHistory(CoordModel params) {
        addDisposable(ApiClient.getInstance().getService().getPaymentHistory(params).p6(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
            @Override
            public void onData(ResponseWrapper<List<TransactionRecord>> response) {
                // The list is passed unchecked, so the view must handle a null or empty
                // response.data.
                view.onPaymentHistoryLoaded(response.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onPaymentHistoryError();
                // Tag 4024; the detail has a space after the first colon, e.g. "code: 500,
                // msg:down".
                ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory",
                        4024, "code: " + code + ", msg:" + msg);
            }
        }));
    }
}
