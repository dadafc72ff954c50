/*
 * Submits a PawModel through ApiRepository.setPassword and shows loading before the call. Both
 * outcome callbacks show their result or error first and then hide loading.
 */
package app.profile4;

import app.model2.PawModel;
import app.model3.ResponseWrapper;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

public class FeedbackPresenter extends app.base.mvp.BasePresenter<FeedbackContract.View2> implements FeedbackContract.Presenter {

    public FeedbackPresenter(FeedbackContract.View2 view) {
        super(view);
    }

    @Override
    public void submitFeedback(PawModel feedback) {

        // Loading is shown before subscribing and hidden in each callback, so the indicator spans
        // the whole request.
        view.showLoading();

        addDisposable(ApiRepository.getInstance().setPassword(feedback)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper data) {

                        view.showSuccess();
                        view.hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        view.showError();
                        view.hideLoading();
                    }
                }));
    }
}
