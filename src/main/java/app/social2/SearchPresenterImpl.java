/*
 * Drives a search screen with three independent requests, each registered with addDisposable.
 * search loads CountryInfo records for a language. loadDetail loads product details for a grid
 * cell and opens the detail page. loadInfo fetches a TimedFlag. A null or empty result switches
 * the view to its no-result state instead of showing a list or opening a page.
 */
package app.social2;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.data.remote.UserRepository;
import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.model3.TimedFlag;
import app.net.ApiRepository;
import app.net.LoadingSubscriber;

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    public SearchPresenterImpl(SearchContract.SearchView view) {
        super(view);
    }

    @Override
    public void search(String lang, boolean isFirst) {
        // The string parameter is wrapped in a LanguageModel, so the request is sent as a language
        // value, not as a search word.
        this.addDisposable(UserRepository.getInstance().loadRecords(new LanguageModel(lang)).subscribe(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {

            @Override
            public void onFailed(int code, String msg) {
                view.showError();
            }

            @Override
            public void onData(ResponseWrapper<List<CountryInfo>> data) {
                // Both null and an empty list count as no result. For example, zero records calls
                // only showNoResult, so showList is never reached.
                if (data.data != null && data.data.size() > 0) {
                    view.hideNoResult();
                    // The no-result state is cleared before the list is shown, and isFirst is
                    // forwarded unchanged.
                    view.showList(data.data, isFirst);
                } else {
                    view.showNoResult();
                }
            }
        }));
    }

    @Override
    public void loadDetail(GridCell cellData, String listMode) {
        this.addDisposable(
            UserRepository.getInstance().loadDetails(cellData)
            .subscribe(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                @Override public void onFailed(int code, String msg) {
                    // A detail failure triggers three view callbacks in order: the generic error,
                    // the empty message and the search error.
                    view.showError();
                    view.showEmptyMessage(); view.showSearchError();
                }
                @Override public void onData(ResponseWrapper<List<ProductDetail>> data) {
                    if (data.data != null && data.data.size() > 0) {
                        view.hideNoResult();
                        // The page state bundles the caller's listMode with the fetched details,
                        // so the detail page opens with the mode that was requested.
                        ListPageState stateData = new ListPageState();
                        stateData.mode = listMode;
                        stateData.items = data.data;
                        view.openDetail(stateData, cellData);
                    } else {
                        view.showNoResult();
                    }
                }
            }));
    }

    @Override
    public void loadInfo() {
        this.addDisposable(ApiRepository.getInstance().requestData().subscribe(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {

            @Override
            public void onFailed(int code, String msg) {
                view.showError();
            }

            @Override
            public void onData(ResponseWrapper<TimedFlag> data) {
                // The TimedFlag is forwarded as it is, with no null or empty check, unlike the two
                // list requests above.
                view.showInfo(data.data);
            }
        }));
    }
}
