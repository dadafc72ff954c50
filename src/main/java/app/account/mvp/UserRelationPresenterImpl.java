/*
 * Sends three requests through the service and forwards each result to UserRelationView.
 * loadRelation and submitReport capture their argument in the anonymous subscriber and pass it
 * back with the response; sendRequest forwards only the response. No failure here goes to a
 * diagnostic helper, and each error callback receives just the code while msg is dropped.
 */
package app.account.mvp;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;
import app.net.LoadingSubscriber;

public class UserRelationPresenterImpl extends BasePresenter<UserRelationContract.UserRelationView>
      implements UserRelationContract.UserRelationPresenter {


    public UserRelationPresenterImpl(UserRelationContract.UserRelationView view) {
        super(view);
    }

    @Override
    public void loadRelation(final PayUrlRequest relationRequest) {
        addDisposable(ApiClient.getInstance().getService().getRelation(relationRequest)
              .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
                  @Override
                  public void onData(ResponseWrapper<ProductBean> data) {
                      // relationRequest is final so the subscriber can capture it; the view gets
                      // the same object that was passed in, paired with the ProductBean.
                      view.showRelation(data.data, relationRequest);

                  }

                  @Override
                  public void onFailed(int code, String msg) {
                      view.onRelationError(code);
                  }
              }));
    }

    @Override
    public void sendRequest(ContactModel model) {
        addDisposable(ApiClient.getInstance().getService().sendRequest(model)
              .subscribeWith(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                  @Override
                  public void onData(ResponseWrapper<SizeBean> data) {
                      // Only the SizeBean from the response reaches the view; the ContactModel is
                      // not passed back.
                      view.showSendRequestResult(data.data);
                  }

                  @Override
                  public void onFailed(int code, String msg) {
                      view.onSendRequestError(code);
                  }
              }));
    }

    @Override
    public void submitReport(final ArticleModel model) {
        addDisposable(ApiClient.getInstance().getService().submitReport(model)
              .subscribeWith(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
                  @Override
                  public void onData(ResponseWrapper<IdPair> data) {
                      // Pairs the returned IdPair with the ArticleModel that was submitted.
                      view.showReport(data.data, model);
                  }

                  @Override
                  public void onFailed(int code, String msg) {
                      view.onSubmitReportError(code);
                  }
              }));
    }
}
