/*
 * Runs three independent loads for the user list screen and maps each response to a view state.
 * Both searches show content only when the returned list is non-null and non-empty, and show the
 * empty state otherwise. Every failure calls showLoadFailure. The keyword search packs the keyword
 * and the results into a new ListPageState, so the view receives them together with the searched
 * cell.
 */
package app.userinfo;

import java.util.List;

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
import app.network.api2.AccountRepository;

public class UserListPresenter extends BasePresenter<UserListContract.UserListView> implements UserListContract.UserListCallbacks {

    public UserListPresenter(UserListContract.UserListView view) {
        super(view);
    }

    @Override
    public void searchUsers(final String code, final boolean clearList) {
        addDisposable(AccountRepository.getInstance()
                .updateAccount(new LanguageModel(code))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> response) {
                        // A null or empty list shows the empty state without calling showUsers, so
                        // clearList has no effect in that case; a list of three entries calls
                        // showContent, then showUsers with all three.
                        if (null != response.data && response.data.size() > 0) {
                            view.showContent();
                            view.showUsers(response.data, clearList);
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadFailure();
                    }
                }));
    }

    @Override
    public void searchByKeyword(final GridCell cell, String keyword) {
        addDisposable(AccountRepository.getInstance()
                .submitFeedback(cell)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> response) {
                        if (null != response.data && response.data.size() > 0) {
                            view.showContent();
                            final ListPageState state = new ListPageState();
                            state.mode = keyword;
                            state.items = response.data;
                            view.showSearchResult(state, cell);
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Unlike the other two loads, a failure here also hides the error and
                        // empty states after showing the load failure.
                        view.showLoadFailure();
                        view.hideError();
                        view.hideEmpty();
                    }
                }));
    }

    @Override
    public void loadUserDetail() {
        // Takes no input, and the TimedFlag data is passed to the view without a null check.
        addDisposable(ApiRepository.getInstance().requestData()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {

                    @Override
                    public void onData(ResponseWrapper<TimedFlag> response) {
                        view.showUserDetail(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadFailure();
                    }
                }));
    }
}
