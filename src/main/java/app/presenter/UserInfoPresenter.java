/*
 * Loads the current user's details from ApiRepository.fetchSubscriptions and shows them on a
 * UserInfoView, bracketing the request with showLoading and hideLoading.
 */
package app.presenter;

import app.base.mvp.BasePresenter;
import app.model3.DetailListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView>
		implements UserInfoContract.UserInfoPresenterContract {

	public UserInfoPresenter(UserInfoContract.UserInfoView view){
		super(view);
	}

	@Override
	public void loadUserInfo() {
		view.showLoading();
		addDisposable(ApiRepository.getInstance().fetchSubscriptions()
		.subscribeWith(new LoadingSubscriber<ResponseWrapper<DetailListBean>>() {
			@Override
			public void onFailed(int code, String message) {
				view.showLoadError();
				view.hideLoading();
			}

			@Override
			public void onData(ResponseWrapper<DetailListBean> responseWrapper) {
				DetailListBean info = responseWrapper.data;
				// A successful response with null data is treated like a failed request, so the
				// view gets showLoadError instead of a null bean.
				if(info == null){
					view.showLoadError();
					view.hideLoading();
				}else {
					view.showUserInfo(info);
					view.hideLoading();
				}
			}
		}));
	}
}
