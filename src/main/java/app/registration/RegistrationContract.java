/*
 * Pairs the registration view, which shows loading, an error code or login success, with a
 * presenter contract whose only operation is register with an OrderModel.
 */
package app.registration;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.OrderModel;

public class RegistrationContract {

	public interface RegistrationView extends PresenterHost<RegistrationPresenterContract>{
		void showLoading();
		void hideLoading();
		void showRegisterError(int code);
		void onLoginSuccess();
	}

	public interface RegistrationPresenterContract extends Presenter{
		void register(OrderModel model);
	}

}
