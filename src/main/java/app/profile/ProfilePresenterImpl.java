/*
 * Loads the profile screen's tags, posts and user info, each as its own request against
 * AccountRepository or the ApiRepository in app.net. Results are filtered before they reach the
 * view: a missing or empty tag list shows the empty state instead of a list, and a post page is
 * wrapped in a ListPageState carrying the caller's mode. All three loads call showEmptyState on
 * failure and discard the code and message.
 */
package app.profile;

import java.util.List;

import app.network.api2.AccountRepository;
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
import app.profile.ProfileContract.ProfilePresenter;
import app.profile.ProfileContract.ProfileView;

public class ProfilePresenterImpl extends BasePresenter<ProfileView> implements ProfilePresenter {

    public ProfilePresenterImpl(ProfileView view) {
        super(view);
    }

    @Override
    public void loadTags(String language, boolean reload) {
        LoadingSubscriber<ResponseWrapper<List<CountryInfo>>> disposable = AccountRepository.getInstance().updateAccount(new LanguageModel(language))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showEmptyState();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> response) {
                        // Null or zero-size data goes to showEmpty; only a non-empty list hides
                        // the empty state and is shown, with reload passed through.
                        if (response.data != null && response.data.size() > 0) {
                            view.hideEmptyState();
                            view.showTagList(response.data, reload);
                        } else {
                            view.showEmpty();
                        }
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void loadPosts(GridCell model, String mode) {
        LoadingSubscriber<ResponseWrapper<List<ProductDetail>>> disposable = AccountRepository.getInstance().submitFeedback(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showEmptyState();
                        view.hideFollowState();
                        view.showFollowState();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> response) {
                        // Null data always goes to showEmpty. An empty list is still shown when
                        // mode equals ListPageState.MODE_LOAD. For example, MODE_LOAD with zero
                        // items builds a page holding an empty list, while any other mode with
                        // zero items calls showEmpty.
                        if (response.data != null && (response.data.size() > 0 || ListPageState.MODE_LOAD.equals(mode))) {
                            view.hideEmptyState();
                            // The mode and the GridCell request model travel with the items, so
                            // the view sees which request and mode produced them.
                            ListPageState pageState = new ListPageState();
                            pageState.mode = mode;
                            pageState.items = response.data;
                            view.showPostList(pageState, model);
                        } else {
                            view.showEmpty();
                        }
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void loadUserInfo() {
        // User info comes from the ApiRepository in app.net, not from AccountRepository like the
        // other two loads.
        LoadingSubscriber<ResponseWrapper<TimedFlag>> disposable = ApiRepository.getInstance().requestData()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showEmptyState();
                    }

                    @Override
                    public void onData(ResponseWrapper<TimedFlag> response) {
                        view.showUserInfo(response.data);
                    }
                });
        addDisposable(disposable);
    }
}
