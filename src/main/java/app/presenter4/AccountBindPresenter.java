/*
 * Sends four requests through the ApiClient singleton for a SearchContract.View2: a tag
 * submission, a flag-record fetch and two account-bind calls. Each method first calls showLoading.
 * It then hands the result of p6 to addDisposable. Each success handler and each failure handler
 * calls one view method and then hideLoading, so the indicator is cleared on either outcome. The
 * view, set once in the constructor, is the only state the handlers use.
 */
package app.presenter4;

import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import java.util.List;

public class AccountBindPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {

    public AccountBindPresenter(SearchContract.View2 view) {
        super(view);
    }

    /**
     * keyword is final so the anonymous success handler can pass it back to the view. It is also
     * wrapped in a TagModel, which is the request body.
     */
    @Override
    public void search(final String keyword) {

        view.showLoading();
        TagModel tagModel = new TagModel(keyword);
        addDisposable(ApiClient.getInstance().submitTag(tagModel).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onSearchFinished();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper model2) {
                // A successful submit reports the original keyword through showSearchError; the
                // response wrapper itself is not read.
                view.showSearchError(keyword);
                view.hideLoading();
            }
        }));
    }

    @Override
    public void loadMore() {
        view.showLoading();
        addDisposable(ApiClient.getInstance().getFlagRecords().p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onSearchFailed();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper<List<FlagRecord>> model3List) {
                // The record list inside the wrapper goes to showSearchResults exactly as
                // received.
                view.showSearchResults(model3List.data);
                view.hideLoading();
            }
        }));
    }

    @Override
    public void loadSearchFilter(AddressModel model) {

        view.showLoading();
        // Both bind methods reach onSearchEmpty when they fail, so the view cannot tell those two
        // failures apart. On success, each passes its own fixed keyword string to
        // showSearchKeyword.
        addDisposable(ApiClient.getInstance().bindFacebook(model).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onSearchEmpty();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper model2ListResponseWrapper) {
                view.showSearchKeyword("facebook");
                view.hideLoading();
            }
        }));
    }

    @Override
    public void loadSearchPage(EmailModel model) {
        view.showLoading();
        addDisposable(ApiClient.getInstance().bindGoogle(model).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onSearchEmpty();
                view.hideLoading();
            }

            @Override
            public void onData(ResponseWrapper model2ListResponseWrapper) {
                view.showSearchKeyword("google");
                view.hideLoading();
            }
        }));
    }
}
