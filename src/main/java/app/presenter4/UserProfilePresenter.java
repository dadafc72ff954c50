/*
 * Runs the profile screen's three independent requests through the ApiClient service and reports
 * to the view kept by BasePresenter. Each request is subscribed with a LoadingSubscriber and
 * registered with addDisposable. Failures pass only the server code to the view. The message is
 * dropped and nothing is sent elsewhere.
 */
package app.presenter4;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

public class UserProfilePresenter extends BasePresenter<UserProfileContract.View2> implements UserProfileContract.Presenter {

    public UserProfilePresenter(UserProfileContract.View2 view) {
        super(view);
    }

    @Override
    public void loadProfileDetail(PayUrlRequest request) {
        addDisposable(
                ApiClient.getInstance().getService().getProfileDetail(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ProductBean> response) {
                                // The request is captured by the callback and returned with the
                                // data. When several loads overlap, each result arrives paired
                                // with the request that produced it.
                                view.showProfileDetail(response.data, request);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onProfileDetailFailed(code);
                            }
                        })
        );
    }

    @Override
    public void follow(ContactModel request) {
        addDisposable(
                ApiClient.getInstance().getService().followUser(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                            @Override
                            public void onData(ResponseWrapper<SizeBean> response) {
                                // The response's SizeBean is forwarded to showFollowState. Unlike
                                // the two loads, the ContactModel is not passed back.
                                view.showFollowState(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onFollowFailed(code);
                            }
                        })
        );
    }

    @Override
    public void loadProfileInfo(ArticleModel request) {
        addDisposable(
                ApiClient.getInstance().getService().getProfileInfo(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
                            @Override
                            public void onData(ResponseWrapper<IdPair> response) {
                                // As with the detail load, the ArticleModel request travels back
                                // together with the IdPair.
                                view.showProfileInfo(response.data, request);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                // A failed info load is reported through onUnfollowFailed with the
                                // code; no other failure callback is used for this call.
                                view.onUnfollowFailed(code);
                            }
                        })
        );
    }
}
