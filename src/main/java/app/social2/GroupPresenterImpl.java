/*
 * Loads labels through AccountRepository.queryHistory with the given SizeInfo. It forwards either
 * the unwrapped OrderSummary list or the failure code and message to the view.
 */
package app.social2;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.network.api2.AccountRepository;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class GroupPresenterImpl extends BasePresenter<GroupContract.GroupView> implements GroupContract.GroupPresenter {

    public GroupPresenterImpl(GroupContract.GroupView view) {
        super(view);
    }

    @Override
    public void loadLabels(SizeInfo sizeModel) {
        // The subscription is registered through addDisposable alongside the presenter's other
        // requests.
        this.addDisposable(AccountRepository.getInstance().queryHistory(sizeModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
            @Override public void onFailed(int code, String msg) {
                view.showError(code, msg);
            }
            @Override public void onData(ResponseWrapper<List<OrderSummary>> data) {
                // Only the data field is passed on; the response wrapper stays here.
                view.showLabels(data.data);
            }
        }));
    }
}
