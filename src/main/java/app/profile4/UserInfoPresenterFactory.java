/*
 * Lists, links and unlinks the user's third-party accounts through ApiRepository for a View2. Each
 * call first shows the view's loading state and adds its subscription with addDisposable. When the
 * answer arrives, the view hears of success or failure before loading is hidden. Facebook and
 * Google linking share LinkSubscriber, which carries the account type so the view learns which
 * link succeeded; a link failure reports no type.
 */
package app.profile4;

import java.util.List;

import app.api9.ApiRepository;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

/**
 * UserInfoActivity's presenter: each request shows loading first and hides it after the result.
 */
public class UserInfoPresenterFactory extends app.base.mvp.BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter {

    public UserInfoPresenterFactory(UserInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadLinkedAccounts() {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().fetchLinkedAccounts()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<FlagRecord>> response) {
                        // The list reaches the view before loading is hidden; the failure branch
                        // keeps the same order.
                        view.showLinkedAccounts(response.data);
                        view.hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The server's code and message are dropped here; the view only learns of
                        // a network error.
                        view.onNetworkError();
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void saveAddress(AddressModel model) {
        view.showLoading();
        // "facebook" is the type onLinkSuccess reports, the same string unlinkAccount takes.
        addDisposable(ApiRepository.getInstance().linkFacebook(model)
                .subscribeWith(new LinkSubscriber("facebook")));
    }

    @Override
    public void loginThirdParty(EmailModel model) {
        view.showLoading();
        addDisposable(ApiRepository.getInstance().linkGoogle(model)
                .subscribeWith(new LinkSubscriber("google")));
    }

    @Override
    public void unlinkAccount(String type) {
        view.showLoading();
        // The type string is wrapped in a TagModel for the request and returned unchanged in
        // onUnlinkSuccess.
        addDisposable(ApiRepository.getInstance().unlinkAccount(new TagModel(type))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onUnlinkSuccess(type);
                        view.hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // An unlink failure passes its error code on, unlike a link failure.
                        view.onUnlinkError(code);
                        view.hideLoading();
                    }
                }));
    }

    /**
     * The outcome of linking the account of the given type.
     */
    public class LinkSubscriber extends LoadingSubscriber<ResponseWrapper> {
        /**
         * Reported back through onLinkSuccess. The class is inner, so it reaches the enclosing
         * presenter's view field.
         */
        public final String type;

        public LinkSubscriber(String type) {
            this.type = type;
        }

        @Override
        public void onData(ResponseWrapper response) {
            view.onLinkSuccess(type);
            view.hideLoading();
        }

        @Override
        public void onFailed(int code, String msg) {
            view.onLinkError();
            view.hideLoading();
        }
    }
}
