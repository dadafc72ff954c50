/*
 * Runs two independent requests for a report screen. loadDetail fetches a list through
 * fetchCommentTags, and submitReport sends an ActionRequest through commentUser. Each subscription
 * is handed to addDisposable, and each request reports through its own pair of view callbacks, so
 * their results never mix.
 */
package app.video.detail;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.ActionRequest;
import app.model2.TypeModel;
import app.model3.ResponseWrapper;
import app.model3.UserInfo2;
import app.net.LoadingSubscriber;

public class ReportPresenterImpl extends BasePresenter<ReportContract.ReportView> implements ReportContract.ReportPresenter {

    public ReportPresenterImpl(ReportContract.ReportView view) {
        super(view);
    }

    /**
     * Wraps id in TypeModel for fetchCommentTags. The view gets commentWrapper.data unchanged, with
     * no null or empty check here.
     */
    @Override
    public void loadDetail(int id) {
        addDisposable(ApiRepository.getInstance().getService().fetchCommentTags(new TypeModel(id))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<UserInfo2>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.onListError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<UserInfo2>> commentWrapper) {
                        view.showList(commentWrapper.data);
                    }
                }));
    }

    @Override
    public void submitReport(String description, int status, String statusText, List<Integer> commentIds) {
        // The four arguments go into ActionRequest in the same order without any checks, so a null
        // or empty commentIds is sent as given.
        addDisposable(ApiRepository.getInstance().getService().commentUser(new ActionRequest(description, status, statusText, commentIds))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // The code and message reach the view unchanged.
                        view.onReportError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper responseWrapper) {
                        // The response payload is not read; reaching onData counts as a successful
                        // report.
                        view.onReportSuccess();
                    }
                }));
    }

}
