/*
 * Logs a user in in two stages. The LinkModel is first sent to the server through ApiClient. The
 * returned ArticleDetailBean's author account and bodyText are then used to log into the IM
 * service. Only when both stages succeed is the detail saved in UserManager and onLoginSuccess
 * called. Each failure point hides progress, shows the login failure and posts an ItemRecord
 * through ChatRequestHelper with its own rank, so server failures, IM failure codes and IM
 * exceptions can be told apart.
 */
package app.account3;

import android.text.TextUtils;

import app.api5.ApiClient;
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

import im.ImLogin;
import logging.Logger;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginCallbacks {

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(final LinkModel model) {
        addDisposable(ApiClient.getInstance()
                .request(model)
                .subscribe(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                    @Override
                    public void onData(final ResponseWrapper<ArticleDetailBean> response) {
                        Logger.log("LoginPresenter", "----0");

                        // The IM login starts only inside onData, so it always follows a
                        // successful server response; response.data and its author must be
                        // non-null, as both are dereferenced without checks.
                        ImLogin.login(response.data.author.account, response.data.bodyText, new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                Logger.log("LoginPresenter", "----1");
                                // The save comes before onLoginSuccess, so the detail is already
                                // stored when the view is notified.
                                UserManager.getInstance().saveDetail(response.data);
                                if (null != view)
                                    view.onLoginSuccess();
                            }

                            @Override
                            public void onFailed(int code) {
                                Logger.log("LoginPresenter", "----2," + code);
                                if (null != view) {
                                    view.hideProgress();
                                    view.showLoginFailure();
                                }

                                // Rank 1000 marks an IM failure code, and the code goes into
                                // detail; for example, code 302 gives "im failed response
                                // code:302".
                                ItemRecord itemRecord = new ItemRecord();
                                itemRecord.kind = "LoginActivity";
                                itemRecord.value = "loginIM";
                                itemRecord.rank = 1000;
                                itemRecord.detail = "im failed response code:" + code;
                                ChatRequestHelper.postRequest(itemRecord);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                if (null != view) {
                                    view.hideProgress();
                                    view.showLoginFailure();
                                }
                                ItemRecord itemRecord = new ItemRecord();
                                itemRecord.kind = "LoginActivity";
                                itemRecord.value = "loginIM";
                                itemRecord.rank = 1001;
                                // Falls back to an empty detail when the throwable is null or its
                                // message is null or empty, so detail is never null.
                                itemRecord.detail = null != throwable && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "";
                                ChatRequestHelper.postRequest(itemRecord);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Server-stage failure: no IM login is attempted on this path.
                        Logger.log("LoginPresenter", "----failure," + code + "--" + msg);
                        view.hideProgress();
                        view.showLoginFailure();
                        ItemRecord itemRecord = new ItemRecord();
                        itemRecord.kind = "LoginActivity";
                        itemRecord.value = "loginServer";
                        // Rank 1002 separates server-stage failures from the two IM ranks.
                        itemRecord.rank = 1002;
                        itemRecord.detail = StringConcat.concat(code, ":", msg);
                        ChatRequestHelper.postRequest(itemRecord);
                    }
                }));
    }
}
