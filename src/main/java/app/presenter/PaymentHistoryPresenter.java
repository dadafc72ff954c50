/*
 * Loads payment history for the given CoordModel through ApiClient's API service. On success it
 * shows the record list; on failure it shows an error and reports it through ChatRequestHelper.
 */
package app.presenter;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model2.CoordModel;
import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import java.util.List;

public class PaymentHistoryPresenter extends BasePresenter<PaymentHistoryContract.View2>
        implements PaymentHistoryContract.Presenter {

    public PaymentHistoryPresenter(PaymentHistoryContract.View2 view) {
        super(view);
    }

    @Override
    public void getPaymentHistory(CoordModel model) {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .getPaymentHistory(model)
                .p6(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The view is told first. The report then carries source
                        // PaymentHistoryActivity, tag 4024 and a string such as "code: 500,
                        // msg:timeout" for code 500 and message "timeout".
                        view.showLoadError();
                        ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory", 4024, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<TransactionRecord>> wrapper) {
                        // The list is forwarded without a null or empty check.
                        view.showPaymentHistory(wrapper.data);
                    }
                }));
    }
}
