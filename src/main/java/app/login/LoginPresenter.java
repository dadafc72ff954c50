/*
 * Logs in in two stages: first a server login through LoginRepository, then an IM login with the
 * uuid and account token from the server reply. Only when both succeed is the user saved with
 * UserManager and onLoginSuccess called. Every failure path posts an ItemRecord to
 * ChatRequestHelper with its own rank: 1002 for a server failure, 1000 for an IM failure code and
 * 1001 for an IM exception, so the failing stage can be told apart.
 */
package app.login;

import android.text.TextUtils;

import app.base.mvp.BasePresenter;
import app.model.dto.ItemRecord;
import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.LoginRepository;
import app.crypto.UserManager;
import app.im.ImLogin;
import app.util.Logger;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView>
    implements LoginContract.LoginPresenterApi {

    public LoginPresenter(LoginContract.LoginView loginView) {
        super(loginView);
    }

    @Override
    public void login(LinkModel link) {
        addDisposable(LoginRepository.getInstance().login(link)
            .subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                @Override
                public void onData(final ResponseWrapper<ArticleDetailBean> response) {
                    // The ----0, ----1 and ----2 markers trace which stage of the login was
                    // reached.
                    Logger.log("LoginPresenter", "----0");
                    // response.data and its imAccount are read directly, so the server reply must
                    // carry both. The IM result arrives through this callback rather than the Rx
                    // chain, and each branch checks view for null before touching it.
                    ImLogin.login(response.data.imAccount.uuid, response.data.accountToken, new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            Logger.log("LoginPresenter", "----1");
                            // The user is stored only after the IM login succeeds, so a failed IM
                            // login saves no user from this attempt.
                            UserManager.getInstance().saveLoginUser(response.data);
                            if (view != null)
                                view.onLoginSuccess();
                        }

                        @Override
                        public void onFailed(int i) {
                            Logger.log("LoginPresenter", "----2," + i);
                            if (view != null) {
                                view.hideLoading();
                                view.onLoginFailed();
                            }
                            // Record for an IM failure code: rank 1000, with the SDK's integer
                            // code in detail, e.g. "im failed response code:302".
                            ItemRecord itemRecord = new ItemRecord();
                            itemRecord.kind = "LoginActivity";
                            itemRecord.value = "loginIM";
                            itemRecord.rank = 1000;
                            itemRecord.detail = "im failed response code:"+i;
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
                            // A missing throwable or an empty message gives an empty detail rather
                            // than null.
                            itemRecord.detail = throwable != null && !TextUtils.isEmpty(throwable.getMessage()) ?
                                    throwable.getMessage() : "";
                            ChatRequestHelper.postRequest(itemRecord);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String message) {
                    Logger.log("LoginPresenter", "----failure," + code + "--" + message);
                    // A server-side failure never starts the IM login. Its record has rank 1002
                    // and a detail built by passing code, a colon and message to
                    // StringConcat.concat.
                    view.hideLoading();
                    view.onLoginFailed();
                    ItemRecord itemRecord = new ItemRecord();
                    itemRecord.kind = "LoginActivity";
                    itemRecord.value = "loginServer";
                    itemRecord.rank = 1002;
                    itemRecord.detail = StringConcat.concat(code, ":", message);
                    ChatRequestHelper.postRequest(itemRecord);
                }
            }));
    }
}
