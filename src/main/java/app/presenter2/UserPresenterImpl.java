/*
 * Issues three separate requests through ApiRepository's service(): fetchDetail for user info,
 * fetchSession for follow, and fetchRecommend for the relation. Each is handed to addDisposable
 * with a LoadingSubscriber whose success passes responseWrapper.data to the view and whose failure
 * passes only the int code. No failure is logged or reported here, and msg is dropped.
 */
package app.presenter2;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.ArticleModel;
import app.model2.ContactModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ResponseWrapper;
import app.model3.SizeBean;

import app.net.LoadingSubscriber;

public class UserPresenterImpl extends BasePresenter<UserContract.UserView> implements UserContract.UserPresenter {

    public UserPresenterImpl(UserContract.UserView view) {
        super(view);
    }

    @Override
    public void loadUserInfo(PayUrlRequest req) {
        addDisposable(
                ApiRepository.getInstance().service().fetchDetail(req)
                        .p6(new LoadingSubscriber<ResponseWrapper<ProductBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ProductBean> responseWrapper) {
                                // The captured PayUrlRequest goes back alongside the result, so
                                // the view sees which request produced it.
                                view.showUserInfo(responseWrapper.data, req);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showUserInfoError(code);
                            }
                        })
        );
    }

    @Override
    public void followUser(ContactModel req) {
        addDisposable(
                ApiRepository.getInstance().service().fetchSession(req)
                        .p6(new LoadingSubscriber<ResponseWrapper<SizeBean>>() {
                            @Override
                            public void onData(ResponseWrapper<SizeBean> responseWrapper) {
                                // Unlike the other two results, this one comes without the
                                // ContactModel that was sent.
                                view.showFollowResult(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // A follow failure gets its own callback, separate from the
                                // showLoadError used for the relation.
                                view.showFollowError(code);
                            }
                        })
        );
    }

    @Override
    public void loadUserRelation(ArticleModel req) {
        addDisposable(
                ApiRepository.getInstance().service().fetchRecommend(req)
                        .p6(new LoadingSubscriber<ResponseWrapper<IdPair>>() {
                            @Override
                            public void onData(ResponseWrapper<IdPair> responseWrapper) {
                                // The ArticleModel captured by the callback is returned with the
                                // IdPair, as loadUserInfo does with its request.
                                view.showUserRelation(responseWrapper.data, req);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showLoadError(code);
                            }
                        })
        );
    }
}
