/*
 * Submits the PairModel through ApiRepository.logEvent and reports the outcome to the view. onData
 * calls showChangePasswordSuccess. onFailed passes the numeric code to the view and logs the
 * failure through FragmentLogHelper.appendAndLog.
 */
package app.presenter6;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PairModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.View> implements ChangePasswordContract.Presenter {

    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel model) {
        addDisposable(ApiRepository.getInstance().logEvent(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showChangePasswordError(code);
                        // The builder holds "code:<code>, msg:", and msg goes as a separate
                        // argument, followed by the screen name, the call name and 4003.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "ChangePasswordActivity", "changePassword", 4003);
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        view.showChangePasswordSuccess();
                    }
                }));
    }
}
