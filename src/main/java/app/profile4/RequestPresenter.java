/*
 * Fetches one page of the team's messages, as the Triple's page number and page size ask, and
 * hands the view either the page data or the failure code and message. The subscription goes to
 * addDisposable along with the presenter's other requests.
 */
package app.profile4;

import app.api9.ApiRepository;
import app.model.dto.Triple;
import app.model3.ArticleListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

/**
 * Loads a page of the team's messages for TeamActivity.
 */
public class RequestPresenter extends app.base.mvp.BasePresenter<RequestContract.View2> implements RequestContract.Presenter {

    public RequestPresenter(RequestContract.View2 view) {
        super(view);
    }

    @Override
    public void sendRequest(Triple request) {
        addDisposable(ApiRepository.getInstance().getService().fetchTeamMessages(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleListBean>>() {
                    @Override
                    public void onData(ResponseWrapper<ArticleListBean> response) {
                        view.showRequestResult(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The code and message are passed on as LoadingSubscriber reported them.
                        view.showRequestError(code, msg);
                    }
                }));
    }
}
