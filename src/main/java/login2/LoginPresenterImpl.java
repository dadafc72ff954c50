/*
 * Logs in in two stages. AuthService.fetchSession sends the body, and on success the returned
 * account id and bodyText are passed to ImLogin.login. User info is saved only after the second
 * stage succeeds, and then the view is told. A failure at either stage hides loading, signals
 * failure and sends a report tagged with a page, a method and a code: 1003 for the session call,
 * 1000 through ChatNoticeHelper for an IM failure code, and 1001 for an IM exception.
 */
package login2;

import android.text.TextUtils;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;
import auth.AuthService;
import im.ImLogin;
import report.ErrorReport;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
    public LoginPresenterImpl(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(OrderModel body) {
        addDisposable(AuthService.getInstance().fetchSession(body).subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            @Override
            public void onData(final ResponseWrapper<ArticleDetailBean> r) {
                // r.data and r.data.author are read without checks, so a response missing either
                // throws here.
                ImLogin.login(
                        r.data.author.accountId,
                        r.data.bodyText,
                        new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                // Saved before onLoginSucceeded, so the stored info is already in
                                // place when the view is notified.
                                UserManager.getInstance().saveUserInfo(r.data);
                                // The IM callbacks null-check view, but the session onFailed below
                                // calls view directly.
                                if (view != null) {
                                    view.onLoginSucceeded();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.onLoginFailed();
                                }
                                ChatNoticeHelper.sendNotice("im failed response code:", code, "RegistrationActivity", "loginIM", 1000);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.onLoginFailed();
                                }
                                ErrorReport report = new ErrorReport();
                                report.page = "RegistrationActivity";
                                report.method = "loginIM";
                                report.code = 1001;
                                // Falls back to an empty string when the exception or its message
                                // is null or empty, so the report never carries a null message.
                                report.message = exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "";
                                ChatRequestHelper.sendReport(report);
                            }
                        });
            }

            @Override
            public void onFailed(int code, String message) {
                view.hideLoading();
                view.onLoginFailed();
                ErrorReport report = new ErrorReport();
                report.page = "RegistrationActivity";
                report.method = "registerServer";
                report.code = 1003;
                // The report message joins the session failure's code and message with a colon,
                // for example 500:error.
                report.message = StringConcat.concat(code, ":", message);
                ChatRequestHelper.sendReport(report);
            }
        }));
    }
}
