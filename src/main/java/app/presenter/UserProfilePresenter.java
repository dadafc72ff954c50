/*
 * Runs three independent requests through ApiClient's API service, each registered with
 * addDisposable. On success the response data goes to the view, and for loadProduct and
 * submitArticle the original request model goes with it, so the view can match a result to what
 * was asked. On failure only the code is passed on; the message is dropped and nothing is logged.
 */
package app.presenter;

import app.base.mvp.BasePresenter;
import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.IdPair;
import app.model3.SizeBean;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

public class UserProfilePresenter extends BasePresenter<UserProfileContract.View2>
        implements UserProfileContract.Presenter {

    public UserProfilePresenter(UserProfileContract.View2 view) {
        super(view);
    }

    @Override
    public void loadProduct(PayUrlRequest request) {
        // The subscriber captures the request, so showProduct receives the same PayUrlRequest
        // object that was sent.
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .loadProduct(request)
                .p6(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showProductError(code);
                    }

                    @Override
                    public void onData(ResponseWrapper<ProductBean> wrapper) {
                        view.showProduct(wrapper.data, request);
                    }
                }));
    }

    @Override
    public void submitContact(ContactModel model) {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .submitContact(model)
                .p6(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Contact submission answers with a SizeBean, which is passed to
                        // showContactSuccess without checks.
                        view.showContactError(code);
                    }

                    @Override
                    public void onData(ResponseWrapper<SizeBean> wrapper) {
                        view.showContactSuccess(wrapper.data);
                    }
                }));
    }

    @Override
    public void submitArticle(ArticleModel model) {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .submitArticle(model)
                .p6(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showArticleError(code);
                    }

                    @Override
                    public void onData(ResponseWrapper<IdPair> wrapper) {
                        // The ArticleModel passed in is handed back beside the IdPair from the
                        // response.
                        view.showArticle(wrapper.data, model);
                    }
                }));
    }
}
