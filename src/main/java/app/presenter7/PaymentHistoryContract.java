/*
 * Payment-history contract: the presenter loads TransactionRecord entries for a CoordModel, and
 * the view shows the list or a load error.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model2.CoordModel;

import app.model3.TransactionRecord;

public class PaymentHistoryContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoadError();

        void showPayments(List<TransactionRecord> list);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadPayments(CoordModel coordModel);
    }
}
