/*
 * Loads the blacklist by passing the SizeInfo request to AccountRepository.queryHistory and
 * forwarding the outcome to the view given to the constructor.
 */
package app.contact;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class BlacklistPresenter extends BasePresenter<BlacklistContract.BlacklistView>
    implements BlacklistContract.BlacklistPresenterApi {

    public BlacklistPresenter(BlacklistContract.BlacklistView blackList) {
        super(blackList);
    }

    @Override
    public void loadBlacklist(SizeInfo send) {
        // The subscription goes to addDisposable; success hands wrapper.data to showBlacklist with
        // no null or empty check, and failure passes the code and message to onBlacklistError
        // unchanged.
        addDisposable(AccountRepository.getInstance().queryHistory(send)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
            @Override
            public void onData(ResponseWrapper<List<OrderSummary>> wrapper) {
                view.showBlacklist(wrapper.data);
            }

            @Override
            public void onFailed(int code, String message) {
                view.onBlacklistError(code, message);
            }
        }));
    }
}
