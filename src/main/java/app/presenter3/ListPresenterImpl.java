/*
 * Implements the list presenter by issuing two independent requests through the shared
 * ApiRepository service. Each call builds a LoadingSubscriber, passes it to p6 on the request, and
 * registers the returned value with addDisposable from BasePresenter. Failures go to the view's
 * matching error callback, and successes hand the wrapper's data list to the view. There is no
 * shared state between the two loads, so they may be called in any order or concurrently.
 */
package app.presenter3;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.ScoreModel;
import app.model3.ContactInfo;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.recommend.RecommendItem;

import java.util.List;

public class ListPresenterImpl extends BasePresenter<ListContract.ListView> implements ListContract.ListPresenter {

    public ListPresenterImpl(ListContract.ListView view) {
        super(view);
    }

    @Override
    public void loadRecords() {
        ApiRepository apiRepository = ApiRepository.getInstance();
        // The anonymous subscriber reads the inherited view field when a callback fires, not when
        // the request is made.
        addDisposable(apiRepository.getService().records()
                .p6(new LoadingSubscriber<ResponseWrapper<List<ContactInfo>>>(){
                    @Override
                    public void onFailed(int code, String message) {
                        view.onRecordsError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ContactInfo>> data) {
                        // Only the payload list is forwarded, so any other fields of the wrapper
                        // are dropped here.
                        view.showRecords(data.data);
                    }
                }));
    }

    @Override
    public void loadEntries(int heigth, int weight) {
        // The ScoreModel is the request body for the entries call, built fresh on each call from
        // the two arguments.
        ScoreModel scoreModel  = new ScoreModel(heigth, weight);
        ApiRepository apiRepository = ApiRepository.getInstance();
        addDisposable(apiRepository.getService().entries(scoreModel)
                .p6(new LoadingSubscriber<ResponseWrapper<List<RecommendItem>>>(){
                    @Override
                    public void onFailed(int code, String message) {
                        // Errors for entries use a separate view callback, so a failed entries
                        // load never reaches the records error path.
                        view.onEntriesError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecommendItem>> data) {
                        view.showEntries(data.data);
                    }
                }));
    }
}
