/*
 * Fetches blacklist items through MainApiClient.queryItemsDetail and routes each response to
 * exactly one view callback, either the error or the list.
 */
package app.presenter5;

import app.api7.MainApiClient;
import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import java.util.List;

public class BlacklistPresenter extends BasePresenter<BlacklistContract.View2> implements BlacklistContract.Presenter {

    public BlacklistPresenter(BlacklistContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBlacklist(SizeInfo info) {
        // The Subscription returned by subscribe goes to addSubscription from the base presenter;
        // every call starts its own request, and nothing here merges or cancels earlier ones.
        addSubscription(MainApiClient.getInstance().queryItemsDetail(info)
                .subscribe(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        view.showBlacklistError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderSummary>> data) {
                        // Only the wrapper's data list reaches the view, with no null or empty
                        // check at this point.
                        view.showBlacklist(data.data);
                    }
                }));
    }
}
