/*
 * Requests hosts for a minimum and maximum age from the shared ApiRepository service. On success
 * it shows the list on the view, and on failure it passes the code and message to showError.
 */
package app.match;

import app.base.mvp.BasePresenter;
import app.model2.SizeModel;
import app.model3.DetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

import java.util.List;

public class MatchPresenter extends BasePresenter<MatchContract.MatchView> implements MatchContract.MatchActions {


    public MatchPresenter(MatchContract.MatchView view) {
        super(view);
    }

    @Override
    public void requestMatch(int minAge, int maxAge, boolean append) {
        // The range is passed on as given, for example 20 and 30 become SizeModel(20, 30).
        SizeModel rangeParams = new SizeModel(minAge, maxAge);
        addDisposable(ApiRepository.getInstance().getService()
                .fetchRecommendedHosts(rangeParams)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<DetailBean>>>() {

                    @Override
                    public void onFailed(int code, String message) {
                        view.showError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<DetailBean>> response) {
                        // append is captured per call, so each response is shown with the flag of
                        // the request that produced it, whatever order the responses arrive in.
                        view.showMatches(response.data, append);
                    }
                }));
    }
}
