/*
 * Serves the wallet view from two clients. The balance history comes from
 * MainApiClient.queryRecords, using the device language from DensityUtil. Transfer lists and
 * wallet detail come from OrderApiClient's API. transfer can fall back to loadBalance, so one view
 * may receive both balance and transfer callbacks from a single call.
 */
package app.presenter5;

import app.api7.MainApiClient;
import app.api7.OrderApiClient;
import app.base.mvp.BasePresenter;
import app.common.DensityUtil;
import app.model2.EventModel;
import app.model2.LanguageModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;
import app.net.LoadingSubscriber;

public class WalletPresenter extends BasePresenter<WalletContract.View2> implements WalletContract.Presenter {

    public WalletPresenter(WalletContract.View2 view) {
        super(view);
    }

    /**
     * The flag does two jobs: it picks whether a failure also reaches showTransferError, and it is
     * passed to showWalletHistory on success.
     */
    @Override
    public void loadBalance(boolean flag) {
        addSubscription(MainApiClient.getInstance().queryRecords(new LanguageModel(DensityUtil.getLanguage()))
                .subscribe(new LoadingSubscriber<ResponseWrapper<java.util.List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        // showBalanceError runs on every failure. With flag true the same code and
                        // message also go to showTransferError, so the view sees two errors.
                        view.showBalanceError(code, message);
                        if (flag) {
                            view.showTransferError(code, message);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<java.util.List<CountryInfo>> data) {
                        view.showWalletHistory(data.data, flag);
                    }
                }));
    }

    @Override
    public void transfer(ProductModel info, boolean refresh) {
        // A ProductModel without productName sends no product query. It triggers loadBalance(true)
        // instead, so refresh is ignored on this path, and a failure there reports through both
        // the balance and the transfer error callbacks.
        if (info.productName == null) {
            loadBalance(true);
            return;
        }
        // With a productName present, the whole ProductModel is the query. Its result or error
        // goes only to the transfer callbacks.
        addSubscription(OrderApiClient.getInstance().getApi().queryProduct(info)
                .subscribe(new LoadingSubscriber<ResponseWrapper<java.util.List<ContentBean>>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        view.showTransferError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<java.util.List<ContentBean>> data) {
                        view.showTransferList(data.data, refresh);
                    }
                }));
    }

    @Override
    public void loadWalletDetail(EventModel event, ContentBean bank) {
        // Only the EventModel is sent; the bank entry stays local and is returned beside the
        // fetched detail so the view can pair them.
        addSubscription(OrderApiClient.getInstance().getApi().queryEvent(event)
                .subscribe(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        view.showWalletError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<WrapperBean> data) {
                        view.showWalletDetail(data.data, bank);
                    }
                }));
    }
}
