/*
 * Runs the sign-in flow: a server call returns an ArticleDetailBean, and its favorited flag
 * decides whether the user is sent on to fill in details or logged into IM right away. Both login
 * paths bracket the work with showLoading and hideLoading and save the profile through UserManager
 * before telling the view it succeeded. Each subscription is registered with addDisposable, and
 * failures are reported through ChatNoticeHelper or ChatRequestHelper with fixed screen and step
 * labels.
 */
package login;

import android.text.TextUtils;

import app.crypto.UserManager;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.model3.SwitchSettings;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;
import auth.AuthService;

import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import im.ImLogin;

import log.Logger;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenterContract {

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void loadProfile() {
        // Calls the no-argument fetchProfile on the API directly and hands the parsed
        // SwitchSettings to the view.
        addDisposable(AuthService.getInstance().getApi().fetchProfile().subscribeWith(new LoadingSubscriber<ResponseWrapper<SwitchSettings>>() {
            @Override
            public void onData(ResponseWrapper<SwitchSettings> data) {
                view.showUserProfile(data.data);
            }

            // Failures are ignored here: no error is shown and nothing is retried.
            @Override
            public void onFailed(int code, String msg) {

            }
        }));
    }

    @Override
    public void loginWithGoogle(EmailModel googleModel) {
        // Loading is shown before subscribing, so every exit below has to hide it again.
        view.showLoading();
        addDisposable(AuthService.getInstance().loginWithGoogle(googleModel).subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {


            @Override
            public void onData(final ResponseWrapper<ArticleDetailBean> data) {
                // A new account has no age and gender yet (favorited false): the session is kept
                // and AddUserInfoActivity asks for them; its avatar step does the IM login.
                if (!data.data.favorited) {
                    UserManager.getInstance().saveProfile(data.data);
                    view.hideLoading();
                    view.showLoginResult(data.data);
                    return;
                }

                //执行 IM 登录

               ImLogin.login(data.data.author.createdAt, data.data.bodyText, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {

                        Logger.debug("LoginPresenter", "----1");
                        // The profile is saved only once the IM login succeeds, so a failed IM
                        // login leaves no saved session on this path.
                        UserManager.getInstance().saveProfile(data.data);
                        // The view is checked for null because this asynchronous callback can
                        // arrive after the presenter has let go of its view.
                        if (null != view) {
                            view.onLoginSuccess(loginInfo);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                      Logger.debug("LoginPresenter", "----2," + code);
                        if (null != view) {
                            view.hideLoading();
                            view.showLoginError();
                        }
                        // The IM failure code goes into the notice together with a fixed label and
                        // tag number, for example 1000 with code 302.
                        ChatNoticeHelper.sendNotice("im failed response code:", code, "EntranceActivity", "loginIM_google", 1000);

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // When the throwable has no message, the log line reads "----3,exception".
                        Logger.debug("LoginPresenter", "----3," + (!TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "exception"));
                        if (null != view) {
                            view.hideLoading();
                            view.showLoginError();
                        }
                        ChatRequestHelper.sendRequest("EntranceActivity", "loginIM_google", 1001,
                                !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "");

                    }
                });
            }

            // Server-side failure; the report joins code and message, so code 401 with message
            // "expired" is sent as "401:expired".
            @Override
            public void onFailed(int code, String msg) {
                view.hideLoading();
                view.showLoginError();
                ChatRequestHelper.sendRequest("EntranceActivity", "googleSign", 1004, code + ":" + msg);

            }
        }));
    }

    @Override
    public void loginWithFacebook(AddressModel fbModel) {
        view.showLoading();
        // AuthService has no Facebook wrapper, so this call goes to the API through getApi().
        addDisposable(AuthService.getInstance().getApi().loginWithFacebook(fbModel).subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            @Override
            public void onData(final ResponseWrapper<ArticleDetailBean> data) {
                // A new account has no age and gender yet (favorited false): the session is kept
                // and AddUserInfoActivity asks for them; its avatar step does the IM login.
                if (!data.data.favorited) {
                    // Same early exit as the Google path: the session is saved and the view is
                    // sent to collect the missing details.
                    UserManager.getInstance().saveProfile(data.data);
                    view.hideLoading();
                    view.showLoginResult(data.data);
                    return;
                }


                //执行 IM 登录

                ImLogin.login(data.data.author.createdAt, data.data.bodyText, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {

                        Logger.debug("LoginPresenter", "----1");
                        UserManager.getInstance().saveProfile(data.data);
                        if (null != view) {
                            view.onLoginSuccess(loginInfo);
                            view.hideLoading();
                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        if (null != view) {
                            view.hideLoading();
                            view.showLoginError();
                        }
                        ChatNoticeHelper.sendNotice("im failed response code:", code, "EntranceActivity", "loginIM_fb", 1000);

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (null != view) {
                            view.hideLoading();
                            view.showLoginError();
                        }
                        // Checks the throwable for null before reading its message, then sends an
                        // empty string when there is no message.
                        ChatRequestHelper.sendRequest("EntranceActivity", "loginIM_fb", 1001,
                                null != throwable && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "");
                    }
                });


            }

            @Override
            public void onFailed(int code, String msg) {
                view.hideLoading();
                view.showLoginError();
                // Reported under the step "fbLogin" with tag 1005, joining code and message as
                // "code:msg".
                ChatRequestHelper.sendRequest("EntranceActivity", "fbLogin", 1005, code + ":" + msg);

            }
        }));
    }
}
