/*
 * Runs a two-stage login. The LinkModel goes to AuthRepository, and the returned ArticleDetailBean
 * supplies the author's accountId and bodyText for the IM login through ImLogin. The user is saved
 * through UserManager and the view told of success only after the IM login succeeds. A server
 * failure or either IM failure callback hides loading and reports a login error. It also posts an
 * ItemRecord through ChatRequestHelper, and each of the three paths gives that record its own
 * value and rank.
 */
package app.account4;

import android.text.TextUtils;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model.dto.ItemRecord;
import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

import auth.AuthRepository;

import im.ImLogin;

import logging.Logger;

public class LoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View2 view) {
        super(view);
    }

    @Override
    public void login(LinkModel info) {
        // The LoadingSubscriber's onFailed and onData split the server outcome, and the
        // subscription is handed to the base presenter through addDisposable.
        addDisposable(AuthRepository.getInstance().login(info).p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            @Override
            public void onFailed(int code, String message) {
                Logger.d("LoginPresenter", "----failure," + code + "--" + message);
                view.hideLoading();
                view.onLoginError();
                // The server-failure record carries value loginServer and rank 1002, with the code
                // and message joined by StringConcat around a colon.
                ItemRecord record = new ItemRecord();
                record.kind = "LoginActivity";
                record.value = "loginServer";
                record.rank = 1002;
                record.detail = StringConcat.concat(code, ":", message);
                ChatRequestHelper.postRequest(record);
            }

            @Override
            public void onData(ResponseWrapper<ArticleDetailBean> objectResponseWrapper) {
                Logger.d("LoginPresenter", "----0");
                // Assumes a successful response has non-null data and author; accountId and
                // bodyText become the two IM login arguments, and the whole bean is kept for
                // saving on success.
                ImLogin.login(objectResponseWrapper.data.author.accountId, objectResponseWrapper.data.bodyText, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Logger.d("LoginPresenter", "----1");
                        // Saving happens only here, so a server success followed by an IM failure
                        // leaves no user stored by this presenter.
                        UserManager.getInstance().saveUser(objectResponseWrapper.data);
                        // The IM callback can arrive after the view is gone, hence the null check;
                        // unlike the failure paths, loading is not hidden here.
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.d("LoginPresenter", "----2," + code);
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginError();
                        }
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginIM";
                        record.rank = 1000;
                        // For example, an IM failure code of 408 gives the detail "im failed
                        // response code:408".
                        record.detail = "im failed response code:" + code;
                        ChatRequestHelper.postRequest(record);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginError();
                        }
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginIM";
                        record.rank = 1001;
                        // Falls back to an empty detail when the exception or its message is null
                        // or empty.
                        record.detail = exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "";
                        ChatRequestHelper.postRequest(record);
                    }
                });
            }
        }));
    }
}
