/*
 * Loads payment history through service().fetchHistory with the given CoordModel and passes the
 * list to the view. On failure it calls showPaymentError and sends a PaymentHistoryActivity report
 * to ChatRequestHelper.sendRequest.
 */
package app.presenter2;

import java.util.List;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.CoordModel;

import app.model3.ResponseWrapper;
import app.model3.TransactionRecord;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PaymentPresenterImpl extends BasePresenter<PaymentContract.PaymentView> implements PaymentContract.PaymentPresenter {

    public PaymentPresenterImpl(PaymentContract.PaymentView view) {
        super(view);
    }

    @Override
    public void loadPaymentHistory(CoordModel params) {
        addDisposable(
                ApiRepository.getInstance().service().fetchHistory(params)
                        .p6(new LoadingSubscriber<ResponseWrapper<List<TransactionRecord>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<TransactionRecord>> responseWrapper) {
                                // responseWrapper.data goes through unchecked, so a null or empty
                                // list is left to the view to handle.
                                view.showPaymentHistory(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // The view learns only that loading failed; code and msg go into
                                // the report as "code: <code>, msg:<msg>", with a space after the
                                // first colon.
                                view.showPaymentError();
                                ChatRequestHelper.sendRequest("PaymentHistoryActivity", "getPaymentHistory", 4024, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }
}
