/*
 * Loads the follow list by passing the SizeInfo to AccountRepository.queryHistory and subscribing
 * with a LoadingSubscriber. A failure forwards the code and message to the view, and a success
 * forwards the wrapped list.
 */
package app.profile3;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class FollowListPresenter extends BasePresenter<FollowListContract.View2> implements FollowListContract.Presenter {

    public FollowListPresenter(FollowListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadFollowList(SizeInfo info) {
        addDisposable(AccountRepository.getInstance()
                .queryHistory(info)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showFollowError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderSummary>> listResponseWrapper) {
                        // Only the data field is passed on, as received, so a null list reaches
                        // the view unchanged.
                        view.showFollowList(listResponseWrapper.data);
                    }
                }));
    }
}
