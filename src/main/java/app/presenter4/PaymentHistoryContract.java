/*
 * Declares the payment-history contract. The presenter loads transactions for a CoordModel
 * request, and the view gets the list or a failure signal.
 */
package app.presenter4;

import java.util.List;

import app.model2.CoordModel;
import app.model3.TransactionRecord;
import app.base.mvp.PresenterHost;

public class PaymentHistoryContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showPaymentHistory(List<TransactionRecord> history);
        void onHistoryFailed();
    }

    public interface Presenter extends mvp.Presenter {
        void loadPaymentHistory(CoordModel request);
    }
}
