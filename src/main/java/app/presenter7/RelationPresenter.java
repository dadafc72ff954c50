/*
 * Runs relation load, add and remove requests through ApiClient's getApi calls and forwards each
 * outcome to the view, handing every subscriber to addDisposable. A failure passes only the
 * numeric code to the view; the message is dropped and nothing is reported elsewhere.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

public class RelationPresenter extends BasePresenter<RelationContract.View2> implements RelationContract.Presenter {

    public RelationPresenter(RelationContract.View2 view) {
        super(view);
    }

    @Override
    public void removeRelation(PayUrlRequest payUrlRequest) {
        addDisposable(ApiClient.getInstance().getApi().removeRelation(payUrlRequest).p6(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showRemoveError(code);
            }

            @Override
            public void onData(ResponseWrapper<ProductBean> data) {
                // The anonymous subscriber captures the caller's PayUrlRequest and returns it
                // alongside the server's ProductBean, giving the view both the response and the
                // request that produced it.
                view.onRelationRemoved(data.data, payUrlRequest);
            }
        }));
    }

    @Override
    public void loadRelations(ContactModel contactModel) {
        addDisposable(ApiClient.getInstance().getApi().getRelations(contactModel).p6(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError(code);
            }

            @Override
            public void onData(ResponseWrapper<SizeBean> data) {
                // A null data field reaches showRelations unchanged.
                view.showRelations(data.data);
            }
        }));
    }

    /**
     * final lets the subscriber capture articleModel; removeRelation captures its parameter
     * without final, which Java allows for effectively final variables.
     */
    @Override
    public void addRelation(final ArticleModel articleModel) {
        addDisposable(ApiClient.getInstance().getApi().addRelation(articleModel).p6(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showAddError(code);
            }

            @Override
            public void onData(ResponseWrapper<IdPair> data) {
                // As with removal, the server's IdPair is paired with the exact ArticleModel that
                // was sent.
                view.onRelationAdded(data.data, articleModel);
            }
        }));
    }
}
