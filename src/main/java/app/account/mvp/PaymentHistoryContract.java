/*
 * Contract for the payment history screen: the presenter requests records for a CoordModel, and
 * the view receives a TransactionRecord list or an error signal.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.CoordModel;
import app.model3.TransactionRecord;

public class PaymentHistoryContract {

    public interface PaymentHistoryPresenter extends Presenter {
        void loadPaymentHistory(CoordModel coord);
    }

    public interface PaymentHistoryView extends PresenterHost<PaymentHistoryPresenter> {
        void showPaymentHistory(List<TransactionRecord> data);
        void onPaymentHistoryError();
    }
}
