/*
 * Loads tags by querying AccountRepository with the given SizeInfo. It passes either the unwrapped
 * OrderItem list or the failure code and message to the view.
 */
package app.social2;

import app.base.mvp.BasePresenter;
import app.network.api2.AccountRepository;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import java.util.List;

public class FriendPresenterImpl extends BasePresenter<FriendContract.FriendView> implements FriendContract.FriendPresenter {

    public FriendPresenterImpl(FriendContract.FriendView view) {
        super(view);
    }

    @Override
    public void loadTags(SizeInfo sizeModel) {
        // Registered with addDisposable so the request is tracked with the presenter's other
        // subscriptions.
        this.addDisposable(
            AccountRepository.getInstance().queryRecords(sizeModel)
            .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
                @Override public void onFailed(int code, String msg) {
                    view.showError(code, msg);
                }
                @Override public void onData(ResponseWrapper<List<OrderItem>> data) {
                    // The wrapper is unpacked here, so the view receives only the data field.
                    view.showTags(data.data);
                }
            }));
    }
}
