/*
 * Registers a user from an OrderModel and then signs the returned account into the IM service,
 * reporting each failure stage to the view and through a logging request. The network call is
 * tracked through addDisposable, and its data callback starts the IM login. Only a successful IM
 * login stores the user data and tells the view that login succeeded.
 */
package registration;

import android.text.TextUtils;

import app.crypto.UserManager;
import app.api8.ApiClient;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import im.ImLogin;
import app.model2.OrderModel;
import app.base.mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;
import app.model.dto.ItemRecord;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class RegistrationPresenterImpl extends BasePresenter<RegistrationContract.RegistrationView>
        implements RegistrationContract.RegistrationPresenter {

    public RegistrationPresenterImpl(RegistrationContract.RegistrationView view) {
        super(view);
    }

    @Override
    public void register(OrderModel model) {
        // Shared kind label for every failure record posted from this method.
        final String tag = "RegistrationActivity";
        addDisposable(ApiClient.getInstance().requestList(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.hideLoading();
                        view.showError();
                        // Server-stage failures are posted with value registerServer and rank
                        // 1003; detail joins code and message, so code 500 with message timeout
                        // becomes 500:timeout.
                        ItemRecord record = new ItemRecord();
                        record.kind = tag;
                        record.value = "registerServer";
                        record.rank = 1003;
                        record.detail = StringConcat.concat(code, ":", message);
                        ChatRequestHelper.postRequest(record);
                    }

                    @Override
                    public void onData(final ResponseWrapper<ArticleDetailBean> response) {
                        // The author's account and bodyText from the response are the IM login
                        // credentials; response is final so the inner callbacks can still read it.
                        ImLogin.login(response.data.author.account, response.data.bodyText,
                                new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo param) {
                                        // The user data is saved before the view is notified, so
                                        // it is already stored when onLoginSuccess runs.
                                        UserManager.getInstance().save(response.data);
                                        // The IM callbacks check view for null before each use,
                                        // while the failure reports still run when it is null.
                                        if (view != null) {
                                            view.onLoginSuccess();
                                        }
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        if (view != null) {
                                            view.hideLoading();
                                            view.showError();
                                        }
                                        ItemRecord record = new ItemRecord();
                                        record.kind = tag;
                                        record.value = "loginIM";
                                        record.rank = 1001;
                                        // A null exception, or one with an empty message, gives an
                                        // empty detail instead of a null one.
                                        record.detail = exception == null || TextUtils.isEmpty(exception.getMessage()) ? "" : exception.getMessage();
                                        ChatRequestHelper.postRequest(record);
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        if (view != null) {
                                            view.hideLoading();
                                            view.showError();
                                        }
                                        // IM failure codes go through ChatNoticeHelper with rank
                                        // 1000, distinct from 1001 for IM exceptions and 1003 for
                                        // server errors.
                                        ChatNoticeHelper.sendNotice("im failed response code:", code, tag, "loginIM", 1000);
                                    }
                                });
                    }
                }));
    }
}
