/*
 * Registers in two network steps. It first fetches a record for the given order from the API, then
 * logs in to the messaging service with the account id and body text from that record. Only a
 * successful login saves the record through UserManager and sends the view to the main screen.
 * Each failure hides loading, shows the failure message and posts a report tagged with the screen,
 * the step and a numeric rank. The request's disposable is handed to addDisposable.
 */
package app.registration.mvp;

import android.text.TextUtils;

import app.api2.ApiManager;
import app.base.mvp.BasePresenter;
import app.common.ImLogin;
import app.crypto.UserManager;
import app.model.dto.ItemRecord;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;
import app.registration.mvp.RegistrationContract.RegistrationPresenter;
import app.registration.mvp.RegistrationContract.RegistrationView;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class RegistrationPresenterImpl extends BasePresenter<RegistrationView>
        implements RegistrationPresenter {

    public RegistrationPresenterImpl(RegistrationView view) {
        super(view);
    }

    @Override
    public void register(OrderModel order) {
        addDisposable(ApiManager.getInstance().getUserDetail(order)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                    @Override
                    public void onData(ResponseWrapper<ArticleDetailBean> response) {
                        // The second step starts only after the first returns data, and each login
                        // branch rereads the presenter's view field and skips the UI calls when it
                        // is null.
                        ImLogin.login(response.data.author.accountId, response.data.bodyText, new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                // The record is stored only after login succeeds, so a failed
                                // login leaves nothing saved.
                                UserManager.getInstance().saveArticle(response.data);
                                RegistrationView helper = RegistrationPresenterImpl.this.view;
                                if (helper != null) {
                                    helper.navigateToMain();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                RegistrationView helper = RegistrationPresenterImpl.this.view;
                                if (helper != null) {
                                    helper.hideLoading();
                                    helper.showRegisterFailed();
                                }

                                // A login failure code is reported with rank 1000, under the same
                                // screen and step tags used by the exception branch.
                                ChatNoticeHelper.sendNotice("im failed response code:", code, "RegistrationActivity", "loginIM", 1000);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                RegistrationView helper = RegistrationPresenterImpl.this.view;
                                if (helper != null) {
                                    helper.hideLoading();
                                    helper.showRegisterFailed();
                                }
                                ItemRecord record = new ItemRecord();
                                record.kind = "RegistrationActivity";
                                record.value = "loginIM";
                                // Rank 1001 marks an exception during login, set beside 1000 for a
                                // login failure code and 1003 for a failed server request.
                                record.rank = 1001;
                                // The detail falls back to an empty string when there is no
                                // throwable or its message is empty.
                                record.detail = throwable == null || TextUtils.isEmpty(throwable.getMessage()) ? "" : throwable.getMessage();
                                ChatRequestHelper.postRequest(record);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        RegistrationPresenterImpl.this.view.hideLoading();
                        RegistrationPresenterImpl.this.view.showRegisterFailed();

                        ItemRecord record = new ItemRecord();
                        record.kind = "RegistrationActivity";
                        // Tagging the step as registerServer separates a failure of the first
                        // request from the two loginIM reports.
                        record.value = "registerServer";
                        record.rank = 1003;
                        // The detail is built from the code, a colon and the server message.
                        record.detail = StringConcat.concat(code,":",message);
                        ChatRequestHelper.postRequest(record);
                    }

                }));
    }

}
