package app.account3;

import auth.AuthService;
import app.base.mvp.BasePresenter;
import app.model2.OrderModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class SignInPresenter extends BasePresenter<SignInContract.SignInView> implements SignInContract.SignInCallbacks {

    public SignInPresenter(SignInContract.SignInView view) {
        super(view);
    }

    @Override
    public void signIn(final OrderModel model) {
        // Progress is shown before the request, and both outcomes hide it before reporting.
        view.showProgress();
        addDisposable(AuthService.getInstance().fetchProfile(model).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper response) {
                view.hideProgress();
                // The response body is ignored; success hands back the same model that was sent.
                view.onSignInSuccess(model);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.hideProgress();
                view.showSignInFailure();
            }
        }));
    }
}
