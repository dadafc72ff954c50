/*
 * Implements the three user-detail requests on the ApiClient service, each subscribed via p6 with
 * a LoadingSubscriber and registered with addDisposable. Failures go to the view as a code only;
 * nothing is sent to ChatRequestHelper or FragmentLogHelper.
 */
package app.account2;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;

import app.net.LoadingSubscriber;

public class UserDetailPresenter extends BasePresenter<UserDetailContract.UserDetailView> implements UserDetailContract.UserDetailPresenterContract {

    public UserDetailPresenter(UserDetailContract.UserDetailView view) {
        super(view);
    }

    @Override
    public void queryRecord(PayUrlRequest requestParams) {
        addDisposable(ApiClient.getInstance().getService().queryRecord(requestParams).p6(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
                    @Override
                    public void onData(ResponseWrapper<ProductBean> response) {
                        // The anonymous subscriber captures the effectively final requestParams
                        // and hands it back with response.data, which is not null-checked.
                        view.onRecordLoaded(response.data,requestParams);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onRecordError(code);
                    }
                }));
    }

    @Override
    public void submitRecord(ContactModel params) {
        // On success the SizeBean from response.data goes to onSubmitSuccess; a failure raises
        // onFollowError with the code.
        addDisposable(ApiClient.getInstance().getService().submitRecord(params)
                .p6(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                    @Override
                    public void onData(ResponseWrapper<SizeBean> response) {
                        view.onSubmitSuccess(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onFollowError(code);
                    }
                }));
    }

    @Override
    public void fetchRelation(ArticleModel params) {
        addDisposable(ApiClient.getInstance().getService().getRelation(params)
                .p6(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
                    @Override
                    public void onData(ResponseWrapper<IdPair> response) {
                        // Same pattern as queryRecord: the captured params go back to the view
                        // alongside the IdPair.
                        view.onRelationLoaded(response.data,params);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.onRelationError(code);
                    }
                }));
    }
}
