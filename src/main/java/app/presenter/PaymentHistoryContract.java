/*
 * Declares the payment history contract. The presenter loads records for a CoordModel, and the
 * view shows the TransactionRecord list or an error.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.CoordModel;
import app.model3.TransactionRecord;

import java.util.List;

public class PaymentHistoryContract {

    public interface Presenter extends mvp.Presenter {
        void getPaymentHistory(CoordModel coordModel);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showPaymentHistory(List<TransactionRecord> list);
        void showLoadError();
    }
}
