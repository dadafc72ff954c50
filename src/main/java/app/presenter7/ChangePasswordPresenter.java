/*
 * Submits a PairModel through ApiClient's sendFeedback call and reports the outcome. Success calls
 * onPasswordChanged; failure passes the numeric code to the view and logs it.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;

import app.model2.PairModel;

import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.View2> implements ChangePasswordContract.Presenter {

    public ChangePasswordPresenter(ChangePasswordContract.View2 view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel pairModel) {
        addDisposable(ApiClient.getInstance().sendFeedback(pairModel).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showChangePasswordError(code);
                // appendAndLog gets a builder that already holds the code text and the message as
                // a separate argument; for code 500 the builder holds "code:500, msg:".
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "ChangePasswordActivity", "changePassword", 4003);
            }

            @Override
            public void onData(ResponseWrapper data) {
                view.onPasswordChanged();
            }
        }));
    }
}
