/*
 * Performs three independent service calls and forwards each result to the view, along with inputs
 * the caller passed in. The detail and status calls also record an analytics purchase event after
 * the view is updated; the info call does not. Failures pass only the code to the view and send no
 * report.
 */
package app.profile4;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;

import analytics.AnalyticsTracker;
import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

public class ItemDetailPresenter extends app.base.mvp.BasePresenter<ItemDetailContract.View2> implements ItemDetailContract.Presenter {

    public ItemDetailPresenter(ItemDetailContract.View2 view) {
        super(view);
    }




    @Override
    public void loadDetail(PayUrlRequest request, String name, int type) {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchDetails(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
                    @Override
                    public void onData(ResponseWrapper<ProductBean> response) {
                        // The caller's request and type are passed to the view unchanged, next to
                        // the response data.
                        view.showDetail(response.data, request, type);
                        // Tracking runs after the view update and uses the request's productId
                        // with the caller-supplied name.
                        AnalyticsTracker.Holder.INSTANCE.trackPurchase(request.productId, name);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        view.showDetailError(code);
                    }
                }));
    }

    @Override
    public void loadStatus(ArticleModel id, String name) {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchOrder(id)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
                    @Override
                    public void onData(ResponseWrapper<IdPair> response) {
                        // The ArticleModel argument is handed back to the view together with the
                        // status data.
                        view.showStatus(response.data, id);
                        // Here the tracked identifier is the model's articleTitle rather than a
                        // product id.
                        AnalyticsTracker.Holder.INSTANCE.trackPurchase(id.articleTitle, name);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        view.showLoadStatusError(code);
                    }
                }));
    }

    @Override
    public void loadInfo(ContactModel id) {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchSession(id)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                    @Override
                    public void onData(ResponseWrapper<SizeBean> response) {
                        // Info results are forwarded without echoing the ContactModel and without
                        // tracking.
                        view.showInfo(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        view.showLoadInfoError(code);
                    }
                }));
    }
}
