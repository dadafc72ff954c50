/*
 * Declares the payment-history pair: the presenter fetches TransactionRecord entries for a
 * CoordModel request, and the view receives either the list or a bare error callback.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.CoordModel;

import app.model3.TransactionRecord;

public class PaymentHistoryContract {

    public interface PaymentHistoryView2 extends PresenterHost<PaymentHistoryPresenterContract> {
        
        void onPaymentHistoryLoaded(List<TransactionRecord> list);
        
        void onPaymentHistoryError();
    }

    public interface PaymentHistoryPresenterContract extends Presenter {
        
        void fetchPaymentHistory(CoordModel params);
    }
}
