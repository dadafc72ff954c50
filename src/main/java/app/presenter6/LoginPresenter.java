/*
 * Presents the login screen's network actions. Each public method first calls showLoading and then
 * starts one ApiRepository request, wrapping it in addDisposable. On failure or success it calls
 * one view method and then hideLoading, so the loading state is cleared on both paths. search
 * sends a TagModel to updateSettings, and loadHistory fetches a tag list. loadSuggestions sends an
 * AddressModel to updatePassword, and loadResults sends an EmailModel to deleteAccount. Both of
 * these last two report success through showKeyword with a fixed string.
 */
package app.presenter6;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenterContract {

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void search(final String keyword) {
        view.showLoading();
        // keyword is final so the anonymous subscriber can capture it. A successful response is
        // still reported through showKeywordError with that keyword, while a failure calls
        // showSearchError.
        addDisposable(ApiRepository.getInstance().updateSettings(
                new TagModel(keyword))
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showSearchError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.showKeywordError(keyword);
                        view.hideLoading();
                    }
                }));

    }

    @Override
    public void loadHistory() {
        view.showLoading();


        addDisposable(ApiRepository.getInstance().fetchTags()
                .p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showResultsError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> data) {
                        // data.data is passed as is, so the view receives null when the response
                        // carries no list.
                        view.showResults(data.data);
                        view.hideLoading();
                    }
                }));

    }

    @Override
    public void loadSuggestions(AddressModel model) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().updatePassword(model)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure shows the empty state. On success the response body is never
                        // read, and only the fixed string "facebook" goes to showKeyword.
                        view.showEmpty();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.showKeyword("facebook");
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void loadResults(EmailModel model) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().deleteAccount(model)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Same pattern as loadSuggestions: failure shows the empty state, and
                        // success sends the fixed string "google" without reading the response.
                        view.showEmpty();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        view.showKeyword("google");
                        view.hideLoading();
                    }
                }));
    }
}
