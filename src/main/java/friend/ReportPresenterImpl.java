/*
 * Sends a report as a UserCounts body built from type, id and content, then hands the outcome to
 * the view. The reason argument is not part of the request. It is carried through the callbacks
 * and comes back either as the error tag or inside the PagedListState, next to the returned
 * ProductDetail list.
 */
package friend;

import app.base.mvp.BasePresenter;
import app.model2.UserCounts;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

import java.util.List;

public class ReportPresenterImpl extends BasePresenter<ReportContract.ReportView> implements ReportContract.ReportPresenter {
    public ReportPresenterImpl(ReportContract.ReportView presenterHost) {
        super(presenterHost);
    }

    @Override
    public void submitReport(int type, int id, String content, String reason) {
        UserCounts requestModel = new UserCounts(type, id, content);


        addDisposable(ApiRepository.getInstance().getService().fetchRelations(requestModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.onReportError(reason, code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> response) {
                        // Only the data field of the response reaches the view, paired with the
                        // reason captured from the call.
                        ReportPresenterImpl.this.view.showResult(new PagedListState(response.data, reason));
                    }
                }));
    }

}
