/*
 * Sends a password change through ApiClient and tells the view whether it worked. On failure the
 * view gets the code first. Then FragmentLogHelper.appendAndLog receives a builder, the message,
 * the screen name, the method name and a fixed numeric code.
 */
package app.presenter4;

import app.model2.PairModel;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.View2> implements ChangePasswordContract.Presenter {

    public ChangePasswordPresenter(ChangePasswordContract.View2 view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel request) {
        addDisposable(
                ApiClient.getInstance().changePassword(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper wrapper) {
                                view.onChangePasswordSuccess();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onChangePasswordFailed(code);
                                // The builder stops at "msg:" and the message goes as a separate
                                // argument. For example, code 401 gives a builder holding
                                // "code:401, msg:" with the message passed beside it.
                                FragmentLogHelper.appendAndLog(new StringBuilder().append("code:").append(code)
                                        .append(", msg:"), message, "ChangePasswordActivity", "changePassword", 4003);
                            }
                        })
        );
    }
}
