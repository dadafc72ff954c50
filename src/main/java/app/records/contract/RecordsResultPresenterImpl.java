/*
 * Fetches relation records through ApiRepository and passes them to the view along with the
 * caller's requestType. requestType is not part of the request body; it only travels into the
 * callbacks so the view can tell which fetch a result or an error belongs to.
 */
package app.records.contract;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.UserCounts;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class RecordsResultPresenterImpl extends BasePresenter<RecordsResultContract.RecordsResultView> implements RecordsResultContract.RecordsResultPresenter {

    public RecordsResultPresenterImpl(RecordsResultContract.RecordsResultView view) {
        super(view);
    }

    @Override
    public void fetchRecords(int friendCount, int fanCount, String gender, String requestType) {
        // The two counts and the gender form the request body in this order.
        UserCounts userCounts = new UserCounts(friendCount, fanCount, gender);
        addDisposable(ApiRepository.getInstance().getService().fetchRelations(userCounts).subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onRequestError(requestType, code, msg);
            }

            @Override
            public void onData(ResponseWrapper<List<ProductDetail>> listResponseWrapper) {
                // The data list and requestType are wrapped together in one PagedListState.
                view.showResult(new PagedListState( listResponseWrapper.data, requestType));
            }
        }));
    }
}
