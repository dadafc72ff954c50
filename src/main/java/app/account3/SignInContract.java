/*
 * Declares the sign-in screen's progress, failure and success callbacks, where success hands back
 * the submitted OrderModel, together with the signIn operation that starts the request.
 */
package app.account3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class SignInContract {
    public interface SignInView extends PresenterHost<SignInCallbacks> {
        void showProgress();

        void hideProgress();

        void showSignInFailure();

        void onSignInSuccess(final OrderModel model);
    }

    public interface SignInCallbacks extends Presenter {
        void signIn(final OrderModel model);
    }
}
