/*
 * Requests the payment history for the given CoordModel through getApi().getPaymentHistory and
 * hands the list to showPayments. On failure it calls showLoadError and reports code and message
 * through ChatRequestHelper.sendRequest. The subscriber goes to addDisposable.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.BasePresenter;

import app.model2.CoordModel;

import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentHistoryPresenter extends BasePresenter<PaymentHistoryContract.View2> implements PaymentHistoryContract.Presenter {

    public PaymentHistoryPresenter(PaymentHistoryContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPayments(CoordModel coordModel) {
        addDisposable(ApiClient.getInstance().getApi().getPaymentHistory(coordModel).p6(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError();
                // The reported text is "code: " plus the code and ", msg:" plus the message; code
                // 500 with "timeout" gives "code: 500, msg:timeout".
                ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory", 4024, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<TransactionRecord>> data) {
                // A null data field reaches showPayments as null; no empty list is substituted.
                view.showPayments(data.data);
            }
        }));
    }
}
