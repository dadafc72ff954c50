/*
 * Loads blacklist entries through AccountRepository.queryHistory and forwards either the list or
 * the failure's code and message to the view.
 */
package contact;

import java.util.List;

import app.network.api2.AccountRepository;

import app.base.mvp.BasePresenter;

import app.model2.SizeInfo;

import app.model3.OrderSummary;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class BlacklistPresenterImpl  extends BasePresenter<BlacklistContract.BlacklistView> implements BlacklistContract.BlacklistPresenter {
    public BlacklistPresenterImpl(BlacklistContract.BlacklistView view) {
        super(view);
    }

    @Override
    public void loadBlacklist(SizeInfo userId) {
        addDisposable(AccountRepository.getInstance().queryHistory(userId)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onBlacklistError(errorCode, msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderSummary>> data) {
                        // data.data is passed on without a null or empty check, so showBlacklist
                        // may receive a null or empty list.
                        view.showBlacklist(data.data);
                    }
                }));
    }
}
