/*
 * Presenter for a ProfileEditContract.View2 screen that runs four network requests through
 * ApiClient and maps each outcome onto view calls. Every method shows loading first. On failure it
 * calls the matching error method, and on data the matching success method, hiding loading in both
 * branches. Each subscription is registered with addDisposable from BasePresenter.
 */
package app.presenter;

import app.base.mvp.BasePresenter;
import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.TagModel;
import app.model3.FlagRecord;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import java.util.List;

public class LoginPresenter extends BasePresenter<ProfileEditContract.View2> implements ProfileEditContract.Presenter {

	public LoginPresenter(ProfileEditContract.View2 view){
		super(view);
	}

	@Override
	public void loadCountryList() {
		view.showLoading();
		addDisposable(ApiClient.getInstance().getCategories()
				.p6(new LoadingSubscriber<ResponseWrapper<List<FlagRecord>>>() {
					@Override
					public void onFailed(int code, String message) {
						view.showCountryListError();
						view.hideLoading();
					}

					@Override
					public void onData(ResponseWrapper<List<FlagRecord>> responseWrapper) {
						view.showCountryList(responseWrapper.data);
						view.hideLoading();
					}
				}));

	}

	@Override
	public void loginWithGoogle(EmailModel model) {
		view.showLoading();
		// The Google login goes through ApiClient.blockUser with the given EmailModel, and success
		// reports the provider as "google".
		addDisposable(ApiClient.getInstance().blockUser(model)
				.p6(new LoadingSubscriber<ResponseWrapper>() {
					@Override
					public void onFailed(int code, String message) {
						view.showSocialLoginError();
						view.hideLoading();
					}

					@Override
					public void onData(ResponseWrapper responseWrapper) {
						view.onSocialLoginSuccess("google");
						view.hideLoading();
					}
				}));

	}

	@Override
	public void loginWithAccount(String account) {
		view.showLoading();
		// The raw account string is wrapped in a TagModel as the request body for updateSettings.
		TagModel model = new TagModel(account);
		addDisposable(ApiClient.getInstance().updateSettings(model)
				.p6(new LoadingSubscriber<ResponseWrapper>() {
					@Override
					public void onFailed(int code, String message) {
						view.showAccountLoginError();
						view.hideLoading();
					}

					@Override
					public void onData(ResponseWrapper responseWrapper) {
						// The success callback hands back the same account string that was
						// submitted.
						view.onAccountLoginSuccess(account);
						view.hideLoading();
					}
				}));
	}

	@Override
	public void loginWithFacebook(AddressModel model) {
		view.showLoading();
		// The Facebook login goes through removeItem with the AddressModel. Google and Facebook
		// share showSocialLoginError and onSocialLoginSuccess and are told apart only by the
		// provider string.
		addDisposable(ApiClient.getInstance().removeItem(model)
				.p6(new LoadingSubscriber<ResponseWrapper>() {
					@Override
					public void onFailed(int code, String message) {
						view.showSocialLoginError();
						view.hideLoading();
					}

					@Override
					public void onData(ResponseWrapper responseWrapper) {
						view.onSocialLoginSuccess("facebook");
						view.hideLoading();
					}
				}));

	}
}
