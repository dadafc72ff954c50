/*
 * Registers a user in two steps: register sends the OrderModel to getUserStatus, and on data logs
 * in to the IM service with the returned author account and bodyText. Only a successful IM login
 * stores the user and tells the view it succeeded. Every failure hides loading, re-enables the
 * register button and reports the failure. The rank values tell the paths apart: 1000 for an IM
 * failure code, 1001 for an IM exception, and 1003 for a server failure.
 */
package app.registration2;

import android.text.TextUtils;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.model.dto.ItemRecord;
import im.ImLogin;
import app.model2.OrderModel;
import app.base.mvp.BasePresenter;
import app.network3.UserApiClient;
import report.ReportHelper;
import app.net.LoadingSubscriber;
import app.crypto.UserManager;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class RegistrationPresenterImpl extends BasePresenter<RegistrationContract.RegistrationView> implements RegistrationContract.RegistrationPresenter {

    public RegistrationPresenterImpl(RegistrationContract.RegistrationView registrationView) {
        super(registrationView);
    }

    @Override
    public void register(OrderModel poi) {

        // The subscription is handed to addDisposable so the presenter keeps hold of the request
        // it started.
        addDisposable(UserApiClient.getInstance().getUserStatus(poi)
                .p6(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                    @Override
                    public void onData(final ResponseWrapper<ArticleDetailBean> response) {
                        // Log in to the IM service with the account returned by the server
                        ImLogin.login(response.data.author.account, response.data.bodyText, new RequestCallback<LoginInfo>() {

                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                // The user is saved only after the IM login succeeds, so a failed
                                // IM login leaves no stored user.
                                UserManager.getInstance().setUser(response.data);
                                // The view is read when the callback fires and may be null by
                                // then, so each IM callback checks it before use.
                                RegistrationContract.RegistrationView view = RegistrationPresenterImpl.this.view;
                                if (view != null) {
                                    view.onRegisterSuccess();
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                RegistrationContract.RegistrationView view = RegistrationPresenterImpl.this.view;
                                if(view != null){
                                    view.hideLoading();
                                    view.enableRegisterButton();
                                }
                                // The IM failure code goes into the report, with rank 1000 for
                                // this path.
                                ReportHelper.report("im failed response code:", code, "RegistrationActivity", "loginIM", 1000);

                            }

                            @Override
                            public void onException(Throwable throwable) {
                                RegistrationContract.RegistrationView view = RegistrationPresenterImpl.this.view;
                                if(view != null){
                                    view.hideLoading();
                                    view.enableRegisterButton();
                                }
                                ItemRecord itemRecord = new ItemRecord();
                                itemRecord.kind = "RegistrationActivity";
                                itemRecord.value = "loginIM";
                                itemRecord.rank = 1001;
                                // The detail is empty when the throwable is null or has an empty
                                // message, so a record is posted even without a message.
                                itemRecord.detail = throwable == null || TextUtils.isEmpty(throwable.getMessage()) ? "" : throwable.getMessage();
                                ChatRequestHelper.postRequest(itemRecord);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                        // This is the server-side failure path, before any IM login is attempted.
                        RegistrationContract.RegistrationView view = RegistrationPresenterImpl.this.view;
                        view.hideLoading();
                        view.enableRegisterButton();

                        ItemRecord itemRecord = new ItemRecord();
                        itemRecord.kind = "RegistrationActivity";
                        itemRecord.value = "registerServer";
                        itemRecord.rank = 1003;
                        // The detail is built from the code, a colon and the server's error
                        // message.
                        itemRecord.detail = StringConcat.concat(code, ":", errorMsg);
                        ChatRequestHelper.postRequest(itemRecord);
                    }
                }));
    }
}
