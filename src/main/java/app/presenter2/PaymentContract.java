/*
 * Declares a payment-history contract: the presenter loads TransactionRecord entries for a
 * CoordModel, and the view shows them or a single error state.
 */
package app.presenter2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.CoordModel;

import app.model3.TransactionRecord;

public class PaymentContract {

    public interface PaymentView extends PresenterHost<PaymentPresenter> {
        void showPaymentHistory(List<TransactionRecord> historyList);

        void showPaymentError();
    }

    public interface PaymentPresenter extends Presenter {
        void loadPaymentHistory(CoordModel params);
    }
}
