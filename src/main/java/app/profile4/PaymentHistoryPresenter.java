/*
 * Requests the transaction list through the service's fetchMessages with the caller's CoordModel
 * and forwards it to the view. On failure it signals the view and reports under
 * PaymentHistoryActivity with number 4024.
 */
package app.profile4;

import java.util.List;

import app.model2.CoordModel;
import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentHistoryPresenter extends app.base.mvp.BasePresenter<PaymentHistoryContract.View2> implements PaymentHistoryContract.Presenter{
    public PaymentHistoryPresenter(PaymentHistoryContract.View2 view) {
        super(view);
    }


    @Override
    public void loadPaymentHistory(CoordModel pair) {
        addDisposable(ApiRepository.getInstance().getService().fetchMessages(pair)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>(){
                    @Override
                    public void onData(ResponseWrapper<List<TransactionRecord>> response) {
                        // The list is forwarded as received, with no null or empty check.
                        view.showPaymentHistory(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showPaymentError();
                        // Report text example: code 500 with msg "err" gives "code: 500, msg:err".
                        ChatRequestHelper.sendRequest("PaymentHistoryActivity",
                                "getPaymentHistory",
                                4024,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }
}
