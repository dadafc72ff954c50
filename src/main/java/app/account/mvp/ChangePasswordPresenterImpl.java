/*
 * Sends the PairModel through ApiClient.reportEvent and tells ChangePasswordView whether it
 * succeeded. On failure the raw code is forwarded to the view. The failure is also logged through
 * FragmentLogHelper with the ChangePasswordActivity label and tag 4003.
 */
package app.account.mvp;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.PairModel;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class ChangePasswordPresenterImpl extends BasePresenter<ChangePasswordContract.ChangePasswordView>
      implements ChangePasswordContract.ChangePasswordPresenter {

    public ChangePasswordPresenterImpl(ChangePasswordContract.ChangePasswordView view) {
        super(view);
    }

    @Override
    public void changePassword(PairModel model) {
        addDisposable(ApiClient.getInstance().reportEvent(model)
              .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                  @Override
                  public void onData(ResponseWrapper data) {
                      view.onChangePasswordSuccess();
                  }

                  @Override
                  public void onFailed(int code, String msg) {
                      view.onChangePasswordError(code);
                      // The prefix "code:<code>, msg:" is built here and msg is passed separately,
                      // e.g. code 400 gives a builder holding "code:400, msg:".
                      FragmentLogHelper.appendAndLog(
                            new StringBuilder().append("code:").append(code).append(", msg:"), msg,
                            "ChangePasswordActivity", "changePassword",
                            4003);
                  }
              }));
    }
}
