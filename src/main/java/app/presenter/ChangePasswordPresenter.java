/*
 * Sends the PairModel through ApiClient.reportUser and tells the view whether it succeeded,
 * passing any failure code on.
 */
package app.presenter;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

import app.base.mvp.BasePresenter;
import app.model2.PairModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.View2>
        implements ChangePasswordContract.Presenter {

    public ChangePasswordPresenter(ChangePasswordContract.View2 view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel pair) {
        addDisposable(ApiClient.getInstance()
                .reportUser(pair)
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The raw code is forwarded to the view. The message text goes only to the
                        // log.
                        view.showChangeError(code);
                        // FragmentLogHelper receives a builder already holding, for example,
                        // "code:401, msg:" for code 401, along with the message, the source name,
                        // the method name and tag 4003.
                        FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code).append(", msg:"), msg, "ChangePasswordActivity", "changePassword", 4003);
                    }

                    @Override
                    public void onData(ResponseWrapper wrapper) {
                        view.showChangeSuccess();
                    }
                }));
    }
}
