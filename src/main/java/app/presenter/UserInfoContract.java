/*
 * Pairs the user-info view, which shows a DetailListBean, loading state and a load error, with a
 * presenter contract whose single operation is loadUserInfo.
 */
package app.presenter;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;

public class UserInfoContract {

	public interface UserInfoView extends PresenterHost<UserInfoPresenterContract>{
		void showUserInfo(DetailListBean userBean);
		void showLoading();
		void hideLoading();
		void showLoadError();
	}

	public interface UserInfoPresenterContract extends Presenter {
		void loadUserInfo();
	}
}
