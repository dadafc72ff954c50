/*
 * Sends a PairModel through ApiRepository.changePassword and reports the outcome to the view.
 * Failures are also logged through FragmentLogHelper.appendAndLog rather than ChatRequestHelper.
 */
package app.presenter2;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PairModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class PasswordPresenterImpl extends BasePresenter<PasswordContract.PasswordView> implements PasswordContract.PasswordPresenter {

    public PasswordPresenterImpl(PasswordContract.PasswordView view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel params) {
        addDisposable(
                ApiRepository.getInstance().changePassword(params)
                        .p6(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper responseWrapper) {
                                // Reaching onData alone counts as success; the response body is
                                // not read.
                                view.onPasswordChanged();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // Only the code reaches the view; msg is used just for the log.
                                view.showError(code);
                                // The builder is passed holding "code:<code>, msg:" with the
                                // message given separately; for code 7 and msg "bad" that is
                                // "code:7, msg:" plus "bad".
                                FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "ChangePasswordActivity", "changePassword", 4003);
                            }
                        })
        );
    }
}
