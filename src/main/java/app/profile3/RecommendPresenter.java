/*
 * Loads the recommend list from AccountRepository.fetchAccountList with a LoadingSubscriber. A
 * failure calls showError and drops the code and message, and a success passes the response on.
 */
package app.profile3;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class RecommendPresenter extends BasePresenter<RecommendContract.View2> implements RecommendContract.Presenter {

    public RecommendPresenter(RecommendContract.View2 view) {
        super(view);
    }

    @Override
    public void loadRecommendList() {
        addDisposable(AccountRepository.getInstance()
                .fetchAccountList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showError();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecordEntry>> listResponseWrapper) {
                        // Unlike the other list presenters here, this forwards the entire wrapper
                        // rather than just its data field.
                        view.showRecommendList(listResponseWrapper);
                    }
                }));
    }
}
