/*
 * Sends the PawModel through ApiRepository.setPassword and keeps the loading indicator up while
 * the request runs.
 */
package app.presenter6;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PawModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class SubmitPresenter extends BasePresenter<SubmitContract.View> implements SubmitContract.Presenter {
    public SubmitPresenter(SubmitContract.View view) {
        super(view);
    }

    @Override
    public void submit(PawModel pawModel) {
        // showLoading runs before the request is subscribed. Both callbacks call hideLoading after
        // showing their result, so any completion that reaches onData or onFailed hides the
        // indicator again.
        view.showLoading();
        addDisposable(ApiRepository.getInstance().setPassword(pawModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showSubmitError();
                        view.hideLoading();
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        view.showSubmitSuccess();
                        view.hideLoading();
                    }
                }));
    }
}
