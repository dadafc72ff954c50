/*
 * Fetches TransactionRecord lists through the service for the given CoordModel and passes them to
 * PaymentHistoryView. Each call opens its own subscription through addDisposable. Nothing here
 * cancels an earlier request when a new one starts, so several loads can be in flight at once.
 */
package app.account.mvp;

import java.util.List;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.CoordModel;
import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentHistoryPresenterImpl extends BasePresenter<PaymentHistoryContract.PaymentHistoryView>
    implements PaymentHistoryContract.PaymentHistoryPresenter {
    public PaymentHistoryPresenterImpl(PaymentHistoryContract.PaymentHistoryView view) {
        super(view);
    }

    @Override
    public void loadPaymentHistory(CoordModel coord) {
        addDisposable(ApiClient.getInstance().getService().getPaymentHistory(coord).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
            @Override
            public void onData(ResponseWrapper<List<TransactionRecord>> data) {
                view.showPaymentHistory(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The view's error signal carries no code; code and msg go only to the diagnostic
                // under tag 4024.
                view.onPaymentHistoryError();
                ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory", 4024, "code: " + code + ", msg:" + msg);
            }
        }));
    }
}
