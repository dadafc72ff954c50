/*
 * Registers a user in two stages: AuthService.fetchSession sends the OrderModel, then the returned
 * account logs in to the IM SDK through ImLogin.login. Only after the IM login succeeds is the
 * bean saved through UserManager and onLoginSuccess called on the view. Failures at either stage
 * hide loading, show an error and send a report: code 1003 for the server step, and 1001 or 1000
 * for the IM step.
 */
package app.registration;

import android.text.TextUtils;

import auth.AuthService;
import app.base.mvp.BasePresenter;
import app.crypto.UserManager;
import im.ImLogin;
import app.model.dto.ItemRecord;
import app.model2.OrderModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.popup2.ChatNoticeHelper;

import com.milero.michat.achat.ui.ui.StringConcat;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class RegistrationPresenter extends BasePresenter<RegistrationContract.RegistrationView>
		implements RegistrationContract.RegistrationPresenterContract {

	public RegistrationPresenter(RegistrationContract.RegistrationView view){
		super(view);
	}

	@Override
	public void register(OrderModel model) {

		addDisposable(AuthService.getInstance().fetchSession(model)
				.subscribeWith(new LoadingSubscriber<ResponseWrapper<ArticleDetailBean>>() {
					@Override
					public void onFailed(int code, String message) {
						// The view receives the server's error code here, whereas both IM failure
						// paths pass -1.
						view.hideLoading();
						view.showRegisterError(code);
						ItemRecord record = new ItemRecord();
						record.kind = "RegistrationActivity";
						record.value = "registerServer";
						record.rank = 1003;
						record.detail = StringConcat.concat(code,":",message);
						ChatRequestHelper.postRequest(record);
					}

					@Override
					public void onData(ResponseWrapper<ArticleDetailBean> responseWrapper) {
						// Logs in to the IM service with the account returned by registration
						ImLogin.login(
								responseWrapper.data.author.createdAt,
								responseWrapper.data.bodyText,
								new RequestCallback<LoginInfo>() {
									@Override
									public void onSuccess(LoginInfo param) {
										// The user is saved only after the IM login succeeds, so a
										// failed IM login leaves no stored user.
										UserManager.getInstance().saveUser(responseWrapper.data);

										if (view != null) {
											view.onLoginSuccess();
										}
									}

									@Override
									public void onException(Throwable exception) {

										if (view != null) {
											view.hideLoading();
											view.showRegisterError(-1);
										}
										ItemRecord record = new ItemRecord();
										record.kind = "RegistrationActivity";
										record.value = "loginIM";
										record.rank = 1001;
										// The report detail falls back to an empty string when the
										// exception or its message is missing.
										if(exception != null && !TextUtils.isEmpty(exception.getMessage())){
											record.detail = exception.getMessage();
										}else {
											record.detail = "";
										}
										ChatRequestHelper.postRequest(record);
									}

									@Override
									public void onFailed(int code) {
										if (view != null) {
											view.hideLoading();
											view.showRegisterError(-1);
										}
										// Failed IM logins are reported through ChatNoticeHelper
										// with code 1000, instead of the ItemRecord report used by
										// the other failure paths.
										ChatNoticeHelper.sendNotice("im failed response code:", code,
												"RegistrationActivity", "loginIM", 1000);

									}
								});
					}
				}));
	}
}
