/*
 * Implements match requests by sending a SizeModel built from the two ints and forwarding the
 * result to the view. The loadMore flag passes unchanged from the request to showMatches.
 */
package app.presenter3;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.SizeModel;
import app.model3.DetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import java.util.List;

public class MatchPresenterImpl extends BasePresenter<MatchContract.MatchView> implements MatchContract.MatchPresenter {

    public MatchPresenterImpl(MatchContract.MatchView view) {
        super(view);
    }

    @Override
    public void requestMatch(int heigth, int weight, final boolean loadMore) {
        SizeModel sizeModel = new SizeModel(heigth, weight);
        ApiRepository apiRepository = ApiRepository.getInstance();
        addDisposable(apiRepository.getService().match(sizeModel)
                .p6(new LoadingSubscriber<ResponseWrapper<List<DetailBean>>>(){
                    @Override
                    public void onFailed(int code, String message) {
                        // A failure reports only the code and message; the view is not told
                        // whether it was a load-more request.
                        view.onError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<DetailBean>> data) {
                        view.showMatches(data.data, loadMore);
                    }
                }));
    }
}
