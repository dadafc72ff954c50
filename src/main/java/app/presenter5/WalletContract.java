/*
 * Pairs the wallet presenter with its view for three loads: wallet detail for an event and bank
 * entry, a transfer list for a ProductModel, and a balance history. Each load has its own error
 * callback. The view also receives the refresh flag or the ContentBean back with results.
 */
package app.presenter5;

import app.base.mvp.PresenterHost;
import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.WrapperBean;

public class WalletContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void loadWalletDetail(EventModel event, ContentBean bank);

        void transfer(ProductModel info, boolean refresh);

        void loadBalance(boolean refresh);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showWalletError(int code, String message);

        void showWalletDetail(WrapperBean detail, ContentBean bank);

        void showTransferError(int code, String message);

        void showWalletHistory(java.util.List<CountryInfo> records, boolean flag);

        void showLoading();

        void hideLoading();

        void showBalanceError(int code, String message);

        void showTransferList(java.util.List<ContentBean> data, boolean refresh);
    }
}
