/*
 * Logs in in two stages. First a server request is made with the LinkModel. Then an IM login runs
 * using the response's author accid and bodyText. Only when both stages succeed is the response
 * saved in UserManager and the view told it succeeded. Each failure path hides loading, reports
 * failure to the view and posts an ItemRecord of kind "LoginActivity". The rank tells the stages
 * apart: 1002 for a server failure, 1000 for an IM failure code and 1001 for an IM exception.
 */
package presenter;

import android.text.TextUtils;

import app.network5.ApiManager;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import im.ImLogin;
import log.Logger;
import app.model2.LinkModel;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.model.dto.ItemRecord;
import app.crypto.UserManager;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenterApi {

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void login(LinkModel model) {
        // The subscription is registered through addDisposable so the presenter keeps hold of it.
        addDisposable(ApiManager.getInstance().request(model).p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                Logger.log("LoginPresenter", "----failure," + code + "--" + msg);
                view.hideLoading();
                view.onLoginFailed();
                // Reports a server-stage failure under value "loginServer", with the code and
                // message joined in detail.
                ItemRecord itemRecord = new ItemRecord();
                itemRecord.kind = "LoginActivity";
                itemRecord.value = "loginServer";
                itemRecord.rank = 1002;
                itemRecord.detail = StringConcat.concat(code, ":", msg);
                ChatRequestHelper.postRequest(itemRecord);

            }

            @Override
            public void onData(ResponseWrapper<ArticleDetailBean> response) {
                Logger.log("LoginPresenter", "----0");
                ArticleDetailBean loginResult = response.data;
                // IM login starts only after the server call returns data. response.data and its
                // author must be non-null here.
                ImLogin.login(loginResult.author.accid, loginResult.bodyText, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        Logger.log("LoginPresenter", "----1");
                        // The server response is stored only after IM login succeeds, so this code
                        // saves nothing when the IM stage fails.
                        UserManager.getInstance().setLoginData(response.data);
                        // This runs in a later asynchronous callback, so view is checked for null
                        // before use.
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log("LoginPresenter", "----2," + code);
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginFailed();
                        }
                        ItemRecord itemRecord = new ItemRecord();
                        itemRecord.kind = "LoginActivity";
                        itemRecord.value = "loginIM";
                        itemRecord.rank = 1000;
                        // detail records the numeric code returned by the failed IM login.
                        itemRecord.detail = android.support.v4.media.c_2.a("im failed response code:", code);
                        ChatRequestHelper.postRequest(itemRecord);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (view != null) {
                            view.hideLoading();
                            view.onLoginFailed();
                        }
                        ItemRecord itemRecord = new ItemRecord();
                        itemRecord.kind = "LoginActivity";
                        itemRecord.value = "loginIM";
                        itemRecord.rank = 1001;
                        // Uses the exception message when there is one, and an empty string when
                        // the throwable is null or its message is empty.
                        itemRecord.detail = ((throwable != null && !TextUtils.isEmpty(throwable.getMessage()))
                                ? throwable.getMessage() : "");
                        ChatRequestHelper.postRequest(itemRecord);
                    }
                });
            }
        }));
    }

}
