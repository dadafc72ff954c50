/*
 * Sends unfollow, setRemark and follow requests through the repository's service, each wrapped in
 * a LoadingSubscriber and registered with addDisposable. Each success passes response.data to the
 * view. For unfollow and follow the view also gets the request model the anonymous subscriber
 * captured, so it receives both the reply and what it sent. Failures pass only the numeric code to
 * the view, and unlike the other presenters nothing is reported or logged.
 */
package app.presenter6;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;

import app.net.LoadingSubscriber;

public class RelationPresenter extends BasePresenter<RelationContract.View> implements RelationContract.Presenter {

    public RelationPresenter(RelationContract.View view) {
        super(view);
    }

    @Override
    public void unfollow(ArticleModel model) {
        addDisposable(ApiRepository.getInstance().getService().unfollow(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<IdPair>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUnfollowError(code);
                    }

                    @Override
                    public void onData(ResponseWrapper<IdPair> response) {
                        // model is the effectively final parameter captured by the anonymous
                        // subscriber, so the exact object the caller passed in reaches the view.
                        view.showUserRelation(response.data, model);
                    }
                }));
    }

    @Override
    public void setRemark(ContactModel model) {
        addDisposable(ApiRepository.getInstance().getService().setRemark(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showFollowError(code);
                    }

                    @Override
                    public void onData(ResponseWrapper<SizeBean> response) {
                        view.showRemark(response.data);
                    }
                }));
    }

    @Override
    public void follow(PayUrlRequest request) {
        addDisposable(ApiRepository.getInstance().getService().follow(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showRelationError(code);
                    }

                    @Override
                    public void onData(ResponseWrapper<ProductBean> response) {
                        // request is captured the same way and reaches the view unchanged next to
                        // the ProductBean.
                        view.showRelationResult(response.data, request);
                    }
                }));
    }

}
