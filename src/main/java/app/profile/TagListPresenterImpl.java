/*
 * Queries history from AccountRepository with the caller's SizeInfo and forwards the result to the
 * view: the unwrapped data list on success, or the code and message on failure. The subscription
 * is registered through addDisposable in the same statement.
 */
package app.profile;

import java.util.List;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.profile.TagListContract.TagListPresenter;
import app.profile.TagListContract.TagListView;

public class TagListPresenterImpl extends BasePresenter<TagListView> implements TagListPresenter {

    public TagListPresenterImpl(TagListView view) {
        super(view);
    }

    @Override
    public void loadTagList(SizeInfo model) {
        addDisposable(AccountRepository.getInstance().queryHistory(model).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onData(ResponseWrapper<List<OrderSummary>> ret) {
                // ret.data is forwarded without a null or size check, so the view must handle both
                // cases.
                view.showTagList(ret.data);
            }
        }));
    }
}
