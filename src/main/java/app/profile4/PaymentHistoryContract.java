/*
 * Declares a presenter that loads payment history for a CoordModel, and a view given the
 * transaction list or a bare error signal.
 */
package app.profile4;

import java.util.List;

import app.model2.CoordModel;
import app.model3.TransactionRecord;

public class PaymentHistoryContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadPaymentHistory(CoordModel pair);
    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showPaymentHistory(List<TransactionRecord> data);

        void showPaymentError();
    }
}
