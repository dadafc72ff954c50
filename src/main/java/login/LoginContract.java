/*
 * Pairs the view and presenter interfaces of the sign-in screen: the view shows loading, profile,
 * result and error states, while the presenter loads sign-in options and runs the Google or
 * Facebook login that drives those view calls.
 */
package login;

import com.netease.nimlib.sdk.auth.LoginInfo;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.model3.ArticleDetailBean;
import app.model3.SwitchSettings;

public class LoginContract {
    public interface LoginView extends PresenterHost<LoginPresenterContract> {
        void showUserProfile(SwitchSettings data);
        void showLoading();
        void hideLoading();
        /**
         * Called only after both the server sign-in and the IM login succeed.
         */
        void onLoginSuccess(LoginInfo loginInfo);
        void showLoginError();

        /**
         * Called for an account that still lacks details, before any IM login is attempted.
         */
        void showLoginResult(ArticleDetailBean data);

    }

    public interface LoginPresenterContract extends Presenter {
        void loadProfile();
        void loginWithGoogle(EmailModel googleModel);
        void loginWithFacebook(AddressModel fbModel);
    }
}
