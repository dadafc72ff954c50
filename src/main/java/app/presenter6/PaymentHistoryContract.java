/*
 * Declares the payment-history screen's contract. The presenter loads TransactionRecord entries
 * for a CoordModel, and the view gets the list or a plain error callback.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model2.CoordModel;

import app.model3.TransactionRecord;

public class PaymentHistoryContract {

    public interface View extends PresenterHost<Presenter> {
        void showPaymentHistory(List<TransactionRecord> data);

        void showLoadError();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadPaymentHistory(CoordModel coordModel);
    }
}
