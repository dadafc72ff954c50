/*
 * Drives the user-info view with three independent requests. Two use MainApiClient (queryCharges
 * and queryRecords) and one uses ApiRepository.requestData. Each result is turned into view
 * toggles: hide or show the empty view, hide progress or loading, or show a network error. The
 * caller's arguments (mode, unit, refresh) are captured by the callbacks and handed back with the
 * results.
 */
package app.presenter5;

import app.api7.MainApiClient;
import app.base.mvp.BasePresenter;
import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.model3.TimedFlag;
import app.net.ApiRepository;
import app.net.LoadingSubscriber;
import java.util.List;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter {

    public UserInfoPresenter(UserInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        // On failure the only reaction is hideProgress; no error view is shown for this load.
        addSubscription(ApiRepository.getInstance().requestData()
                .subscribe(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        view.hideProgress();
                    }

                    @Override
                    public void onData(ResponseWrapper<TimedFlag> data) {
                        view.showUserInfo(data.data);
                    }
                }));
    }

    @Override
    public void followUser(GridCell unit, java.lang.String mode) {
        // The GridCell is sent as the query and is also kept to return to the view, paired with
        // the result.
        addSubscription(MainApiClient.getInstance().queryCharges(unit)
                .subscribe(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        // A failure triggers three toggles in this order: hide progress, show the
                        // network error, hide loading.
                        view.hideProgress();
                        view.showNetworkError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> data) {
                        // A null list and an empty list are treated alike. With 3 products the
                        // empty view is hidden and a state with 3 items is shown; with 0 or null
                        // only showEmptyView runs.
                        if (data.data != null && data.data.size() > 0) {
                            view.hideEmptyView();
                            // A fresh ListPageState is built per response, carrying the caller's
                            // mode string and the returned list.
                            ListPageState state = new ListPageState();
                            state.mode = mode;
                            state.items = data.data;
                            view.showFollowResult(state, unit);
                        } else {
                            view.showEmptyView();
                        }
                    }
                }));

    }

    @Override
    public void searchUsers(java.lang.String keyword, boolean refresh) {
        // The keyword is wrapped in a LanguageModel for queryRecords. The refresh flag is never
        // sent; it is only passed back to the view.
        addSubscription(MainApiClient.getInstance().queryRecords(new LanguageModel(keyword))
                .subscribe(new LoadingSubscriber<ResponseWrapper<java.util.List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        // A failed search only hides progress, leaving the empty view and any
                        // earlier results as they were.
                        view.hideProgress();
                    }

                    @Override
                    public void onData(ResponseWrapper<java.util.List<CountryInfo>> data) {
                        // Results are shown only when the list is non-null and non-empty;
                        // otherwise the empty view is shown and refresh goes unused.
                        if (data.data != null && data.data.size() > 0) {
                            view.hideEmptyView();
                            view.showSearchResult(data.data, refresh);
                        } else {
                            view.showEmptyView();
                        }
                    }
                }));
    }
}
