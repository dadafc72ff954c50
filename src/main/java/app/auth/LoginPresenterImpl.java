/*
 * Logs a user in through two stages: first a server request with the LinkModel, then, on success,
 * an IM login using the account and bodyText of the returned ArticleDetailBean. The user is saved
 * to UserManager only after both stages succeed. Every failure point hides loading, calls
 * onLoginError and posts an ItemRecord diagnostic. The record's rank tells the failure points
 * apart: 1002 for the server, 1000 for an IM failure code and 1001 for an IM exception.
 */
package app.auth;

import android.text.TextUtils;

import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model.dto.ItemRecord;
import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import net.quanerio.ApiClient;
import im.ImLogin;
import logging.Logger;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public LoginPresenterImpl(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(LinkModel linkModel) {
        // Only this server subscription is registered through addDisposable. The nested IM
        // callback is not, which is why its handlers null-check the view.
        this.addDisposable(ApiClient.getInstance().request(linkModel).subscribe(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            @Override public void onFailed(int code, String msg) {
                Logger.log("LoginPresenter", "----failure," + code + "--" + msg);
                view.hideLoading();
                view.onLoginError();
                ItemRecord record = new ItemRecord();
                record.kind = "LoginActivity";
                record.value = "loginServer";
                record.rank = 1002;
                // The record detail combines the server failure code and message, so the
                // diagnostic keeps both.
                record.detail = StringConcat.concat(code, ":", msg);
                ChatRequestHelper.postRequest(record);
            }

            @Override public void onData(ResponseWrapper<ArticleDetailBean> data) {
                Logger.log("LoginPresenter", "----0");
                // The server login succeeded; now log in to the IM service with the returned account
                ImLogin.login(data.data.author.account, data.data.bodyText, new RequestCallback<LoginInfo>() {

                    @Override public void onSuccess(LoginInfo loginInfo) {
                        Logger.log("LoginPresenter", "----1");
                        // The user is saved before the view is notified, so the stored user
                        // already exists when onLoginSuccess runs. Loading is not hidden on this
                        // success path.
                        UserManager.getInstance().saveUser(data.data);
                        if (view != null) view.onLoginSuccess();
                    }

                    @Override public void onFailed(int code) {
                        Logger.log("LoginPresenter", "----2," + code);
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginError();
                        }
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginIM";
                        record.rank = 1000;
                        // The detail includes the IM code, for example code 302 gives "im failed
                        // response code:302".
                        record.detail = "im failed response code:" + code;
                        ChatRequestHelper.postRequest(record);
                    }

                    @Override public void onException(Throwable exception) {
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginError();
                        }
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginIM";
                        record.rank = 1001;
                        // Falls back to an empty detail when the exception is null or its message
                        // is null or empty.
                        record.detail = exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "";
                        ChatRequestHelper.postRequest(record);
                    }
                });
            }
        }));
    }
}
