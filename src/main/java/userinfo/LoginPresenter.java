/*
 * Logs a user in two stages: a server login through LoginApi, then an IM SDK login with the
 * returned account and bodyText. Only when both stages succeed is the ArticleDetailBean saved by
 * UserManager and the view sent to the main screen. Each failure point hides loading, shows the
 * failure and posts an ItemRecord through ChatRequestHelper. The record's rank is 1002 for the
 * server stage, 1000 for an IM failure code and 1001 for an IM exception.
 */
package userinfo;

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
import im.ImLogin;
import logging.Logger;
import login.LoginApi;

public class LoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View2 view) {
        super(view);
    }

    @Override
    public void login(final LinkModel linkModel) {
        // The LinkModel is sent as given, and addDisposable receives whatever p6 returns.
        addDisposable(LoginApi.getInstance().login(linkModel)
                .p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        Logger.log("LoginPresenter", "----failure," + code + "--" + msg);
                        view.hideLoading();
                        view.showLoginFailure();

                        // The record's kind and value name the screen and the stage, and
                        // StringConcat.concat builds the detail from the code and message.
                        ItemRecord record = new ItemRecord();
                        record.kind = "LoginActivity";
                        record.value = "loginServer";
                        record.rank = 1002;
                        record.detail = StringConcat.concat(code, ":", msg);
                        ChatRequestHelper.postRequest(record);
                    }

                    @Override
                    public void onData(final ResponseWrapper<ArticleDetailBean> response) {
                        Logger.log("LoginPresenter", "----0");
                        // The second stage starts only after the server stage succeeds. The
                        // callback holds response so that onSuccess can save the same data the
                        // server returned.
                        ImLogin.login(response.data.author.account, response.data.bodyText, new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                Logger.log("LoginPresenter", "----1");
                                // The user is saved before navigateToMain is called, and loading
                                // is not hidden on this path.
                                UserManager.getInstance().saveUser(response.data);
                                if (view != null) {
                                    view.navigateToMain();
                                }
                            }

                            @Override
                            public void onFailed(int i) {
                                Logger.log("LoginPresenter", "----2," + i);
                                if (view != null) {
                                    view.hideLoading();
                                    view.showLoginFailure();
                                }

                                // The record is posted even when view is null, because only the
                                // view calls sit inside the null check. The detail carries the IM
                                // code; for example, 5 gives "im failed response code:5".
                                ItemRecord record = new ItemRecord();
                                record.kind = "LoginActivity";
                                record.value = "loginIM";
                                record.rank = 1000;
                                record.detail = "im failed response code:" + i;
                                ChatRequestHelper.postRequest(record);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showLoginFailure();
                                }

                                ItemRecord record = new ItemRecord();
                                record.kind = "LoginActivity";
                                record.value = "loginIM";
                                record.rank = 1001;
                                // A null throwable, or one whose message is null or empty, leaves
                                // the detail as an empty string. Otherwise the message is used
                                // verbatim.
                                record.detail = (throwable == null || TextUtils.isEmpty(throwable.getMessage())) ?
                                        "" :
                                        throwable.getMessage();
                                ChatRequestHelper.postRequest(record);
                            }
                        });
                    }
                }));
    }
}
