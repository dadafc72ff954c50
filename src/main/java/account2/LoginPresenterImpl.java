/*
 * Logs a user in in two stages: a server request with the LinkModel, then an IM login using fields
 * from the returned bean. The bean is saved as the login user, and the view told of success, only
 * when both stages succeed. A failure in either stage hides loading and reports login failure. It
 * also posts an ItemRecord whose value and rank name the stage: loginServer with 1002, and loginIM
 * with 1000 for a failure code or 1001 for an exception. The server subscription is registered
 * with addDisposable so it follows the presenter's disposal.
 */
package account2;

import android.text.TextUtils;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.base.mvp.BasePresenter;
import app.model.dto.ItemRecord;
import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import im.ImLogin;

import app.api.ApiClient;

import log.Logger;

import app.crypto.UserManager;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public LoginPresenterImpl(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(LinkModel linkModel) {
        addDisposable(ApiClient.getInstance().request(linkModel).subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            @Override
            public void onFailed(int errorCode, String message) {
                Logger.debug("LoginPresenter", "----failure," + errorCode + "--" + message);
                view.hideLoading();
                view.onLoginFailed();
                // A server-stage failure is reported under value loginServer with rank 1002, so it
                // can be told apart from the IM-stage reports below.
                ItemRecord record = new ItemRecord();
                record.kind = "LoginActivity";
                record.value = "loginServer";
                record.rank = 1002;
                record.detail = StringConcat.concat(errorCode, ":", message);
                ChatRequestHelper.postRequest(record);
            }

            @Override
            public void onData(ResponseWrapper<ArticleDetailBean> responseWrapper) {
                Logger.debug("LoginPresenter", "----0");
                // data and author are read without checks, so a null in either throws inside this
                // callback.
                ImLogin.login(responseWrapper.data.author.createdAt, responseWrapper.data.bodyText, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Logger.debug("LoginPresenter", "----1");
                        // The server's bean is saved only here, after IM login succeeds, so a user
                        // who passes the server stage but fails IM is never saved.
                        UserManager.getInstance().saveLoginUser(responseWrapper.data);
                       if (view != null) view.onLoginSuccess();
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.debug("LoginPresenter", "----2,"+code);
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginFailed();
                        }
                        // A failure code from IM is reported with rank 1000. For code 302, for
                        // example, the detail is "im failed response code:302".
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginIM";
                        record.rank = 1000;
                        record.detail = "im failed response code:" + code;
                        ChatRequestHelper.postRequest(record);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginFailed();
                        }
                        // An exception from IM is reported with rank 1001, kept apart from the
                        // failure-code case.
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginIM";
                        record.rank = 1001;
                        // TextUtils.isEmpty treats both null and "" as empty, so a null exception
                        // or a missing message gives an empty detail instead of the text "null".
                        record.detail = exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "";
                        ChatRequestHelper.postRequest(record);
                    }
                });
            }
        }));
    }
}
