/*
 * Requests payment history for the given CoordModel and hands the LoadingSubscriber to
 * addDisposable. On success the TransactionRecord list goes to the view unchanged. On failure the
 * view gets showLoadError with no details, while the code and message go to
 * ChatRequestHelper.sendRequest with the screen name, the call name and 4024.
 */
package app.presenter6;

import java.util.List;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.CoordModel;

import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentHistoryPresenter extends BasePresenter<PaymentHistoryContract.View> implements PaymentHistoryContract.Presenter {
    public PaymentHistoryPresenter(PaymentHistoryContract.View view) {
        super(view);
    }

    @Override
    public void loadPaymentHistory(CoordModel coordModel) {
        addDisposable(ApiRepository.getInstance().getService().getPaymentHistory(coordModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                        ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory", 4024, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<TransactionRecord>> response) {
                        // response.data is not checked, so a missing list reaches the view as
                        // null.
                        view.showPaymentHistory(response.data);
                    }
                }));
    }
}
