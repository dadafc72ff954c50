/*
 * Logs a user in through two chained steps: a server request through ApiClient, then an IM login
 * using the account id and bodyText from the returned ArticleDetailBean. Only when both steps
 * succeed is the bean saved with UserManager.saveLoginUser and onLoginSuccess called. Every
 * failure point hides progress, shows the login failure, and posts an ItemRecord report through
 * ChatRequestHelper. Each report is tagged "LoginActivity", with a value and rank specific to the
 * step that failed.
 */
package account;

import android.text.TextUtils;

import app.api.ApiClient;

import app.base.mvp.BasePresenter;

import app.model.dto.ItemRecord;

import app.model2.LinkModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.crypto.UserManager;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import im.ImLogin;

import logging.Logger;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public LoginPresenterImpl(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(LinkModel login) {
        // The subscription is registered with addDisposable. No showProgress call is made in this
        // class.
        addDisposable(ApiClient.getInstance().request(login)
                .p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        Logger.debug("LoginPresenter","----failure," + errorCode + "--" + msg);
                        view.hideProgress();
                        view.showLoginFailed();
                        ItemRecord requestModel = new ItemRecord();
                        requestModel.kind = "LoginActivity";
                        requestModel.value = "loginServer";

                        requestModel.rank = 1002;

                        requestModel.detail = StringConcat.concat(errorCode, ":", msg);

                        ChatRequestHelper.postRequest(requestModel);
                    }

                    @Override
                    public void onData(final ResponseWrapper<ArticleDetailBean> data) {
                        Logger.debug("LoginPresenter", "----0");
                        ImLogin.login(data.data.author.accountId,
                                data.data.bodyText,
                                new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo param) {
                                        Logger.debug("LoginPresenter", "----1");
                                        UserManager.getInstance().saveLoginUser(data.data);

                                        if (view!=null) {
                                            view.onLoginSuccess();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        Logger.debug("LoginPresenter", "----2," + code);
                                        if (view!=null) {
                                            view.hideProgress();
                                            view.showLoginFailed();
                                        }
                                        // The report sits outside the null check, so it is posted
                                        // even when view is null.
                                        ItemRecord requestModel = new ItemRecord();

                                        requestModel.kind = "LoginActivity";
                                        requestModel.value = "loginIM";

                                        requestModel.rank = 1000;

                                        requestModel.detail = android.support.v4.media.c_2.a("im failed response code:", code);

                                        ChatRequestHelper.postRequest(requestModel);
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        if (view!=null) {
                                            view.hideProgress();
                                            view.showLoginFailed();
                                        }

                                        ItemRecord requestModel = new ItemRecord();

                                        requestModel.kind = "LoginActivity";
                                        requestModel.value = "loginIM";

                                        requestModel.rank = 1001;

                                        // The detail falls back to an empty string when the
                                        // exception is null or its message is null or empty, so
                                        // the report never carries a null detail.
                                        requestModel.detail =
                                                exception != null
                                                        && !(TextUtils.isEmpty(exception.getMessage()))
                                                ? exception.getMessage() : "";    ///return error msg

                                        ChatRequestHelper.postRequest(requestModel);
                                    }
                                });
                    }
                }));
    }
}
