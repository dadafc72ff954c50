/*
 * Registers an account, then logs the new account into the IM service, chaining two asynchronous
 * steps. The server response supplies both the IM account (author.account) and the token
 * (bodyText). The response is saved through UserManager, and the view told of success, only after
 * the IM login succeeds. Each of the three failure points hides loading, shows the registration
 * error and reports a record tagged RegistrationActivity, with its own rank and reason.
 */
package register;

import android.text.TextUtils;

import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import app.model.dto.ItemRecord;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;
import api.service.ApiClient;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import im.ImLogin;

public class RegisterPresenterImpl extends BasePresenter<RegisterContract.RegisterView> implements RegisterContract.RegisterPresenter {

    public RegisterPresenterImpl(RegisterContract.RegisterView presenterHost) {
        super(presenterHost);
    }

    @Override
    public void register(OrderModel requestModel) {
        addDisposable(ApiClient.getInstance().fetchDetail(requestModel).p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
            // A server-side failure is reported with reason registerServer and rank 1003. These
            // values differ from those of the two IM-login paths below, so the three failure
            // points stay distinguishable. This path calls the view without a null check.
            @Override
            public void onFailed(int code, String message) {
                view.hideLoading();
                view.onRegisterError();



                int rank = 1003;

                String reason = "registerServer";

                ItemRecord itemRecord = new ItemRecord();
                itemRecord.kind = "RegistrationActivity";


                itemRecord.value = reason;

                itemRecord.rank = rank;

                itemRecord.detail = StringConcat.concat
                        (code, ":", message);

                ChatRequestHelper.postRequest(itemRecord);
            }

            @Override
            public void onData(ResponseWrapper<ArticleDetailBean> response) {
                // response.data and its author must be non-null here, or this throws before any IM
                // login is attempted.
                final String uid = response.data.author.account;
                ArticleDetailBean bean = response.data;

                String token = bean.bodyText;

                // Log in to the IM service with the account from the registration result
                ImLogin.login(uid, token, new RequestCallback<LoginInfo>() {
                    // saveUser runs only in this callback, so a registration whose IM login fails
                    // never reaches it. If view is null, the user is still saved but no screen
                    // callback fires.
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        UserManager.getInstance().saveUser(response.data);
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }

                    // The IM login was rejected with a result code. This is reported with rank
                    // 1000 and reason loginIM, and the code goes to sendNotice alongside a fixed
                    // label.
                    @Override
                    public void onFailed(int i) {
                        if (view != null) {
                            view.hideLoading();
                            view.onRegisterError();
                        }



                        int rank = 1000;

                        String reason = "loginIM";

                        ChatNoticeHelper.sendNotice("im failed response code:", i, "RegistrationActivity", reason, rank);
                    }

                    // A thrown error during IM login is reported with rank 1001 and the same
                    // loginIM reason. The detail is the throwable's message, or stays empty when
                    // the throwable is null or its message is empty.
                    @Override
                    public void onException(Throwable throwable) {
                        if (view != null) {
                            view.hideLoading();
                            view.onRegisterError();
                        }

                        int rank = 1001;

                        String reason = "loginIM";

                        String the = "";

                        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                            the = throwable.getMessage();
                        }

                        ItemRecord msg = new ItemRecord();
                        msg.kind = "RegistrationActivity";


                        msg.value = reason;
                        msg.rank = rank;

                        msg.detail = the;

                        ChatRequestHelper.postRequest(msg);
                    }
                });
            }
        }));
    }
}
