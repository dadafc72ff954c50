/*
 * Loads two lists for the view from the shared ApiRepository service and forwards each outcome to
 * it. Each load subscribes a LoadingSubscriber and hands the resulting subscription to
 * addDisposable. A failure passes its code and message to the matching error method, and a success
 * passes the wrapper's data list to the matching show method. The two loads share no state, so
 * they may run in any order or at the same time.
 */
package app.match;

import app.base.mvp.BasePresenter;
import app.model2.ScoreModel;
import app.model3.ContactInfo;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;
import app.recommend.RecommendItem;

import java.util.List;

public class ListPresenter extends BasePresenter<ListContract.ListView> implements ListContract.ListActions {

    public ListPresenter(ListContract.ListView view) {
        super(view);
    }

    @Override
    public void loadSummaries() {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchFavorites()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>() {

                    @Override
                    public void onFailed(int code, String message) {
                        view.showSummariesError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContactInfo>> response) {
                        // The wrapper's data is passed on exactly as received, so a null list
                        // reaches showSummaries as null.
                        view.showSummaries(response.data);
                    }
                }));
    }

    @Override
    public void loadEntries(int orderType, int skip) {
        // orderType and skip go into ScoreModel in that order, for example (2, 20) becomes
        // ScoreModel(2, 20) for fetchRecommendations.
        ScoreModel sortParam = new ScoreModel(orderType, skip);
        addDisposable(ApiRepository.getInstance().getService()
                .fetchRecommendations(sortParam)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecommendItem>>>() {

                    @Override
                    public void onFailed(int code, String message) {
                        view.showEntriesError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecommendItem>> response) {
                        view.showEntries(response.data);
                    }
                }));
    }
}
