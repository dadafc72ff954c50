/*
 * Sends a PairModel through ApiClient.changePassword and routes the outcome to the view,
 * subscribing via p6 and registering the subscription with addDisposable; failures are also passed
 * to FragmentLogHelper.
 */
package app.account2;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model2.PairModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.ChangePasswordView> implements ChangePasswordContract.ChangePasswordPresenterContract {

    public ChangePasswordPresenter(ChangePasswordContract.ChangePasswordView view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel params) {
        addDisposable(ApiClient.getInstance().changePassword(params)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onChangePasswordSuccess();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The view gets only the numeric code; the message is used only for the
                        // log call.
                        view.onChangePasswordError(code);
                        // The builder already holds "code:401, msg:" for code 401, and msg is
                        // passed as a separate argument together with the screen name, method name
                        // and 4003.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "ChangePasswordActivity", "changePassword", 4003);
                    }
                }));
    }
}
