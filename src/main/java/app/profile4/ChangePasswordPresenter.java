/*
 * Sends a PairModel to ApiRepository.changePassword and routes the outcome to the view. Success
 * calls showPasswordChanged; failure passes the numeric code to showPasswordError and then logs it
 * through FragmentLogHelper.
 */
package app.profile4;

import app.model2.PairModel;
import app.model3.ResponseWrapper;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;

public class ChangePasswordPresenter extends app.base.mvp.BasePresenter<ChangePasswordContract.View2> implements ChangePasswordContract.Presenter{

    public ChangePasswordPresenter(ChangePasswordContract.View2 view) {
        super(view);
    }


    @Override
    public void changePassword(PairModel pair) {
        addDisposable(ApiRepository.getInstance().changePassword(pair)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>(){
                    @Override
                    public void onData(ResponseWrapper result){
                        view.showPasswordChanged();
                    }

                    @Override
                    public void onFailed(int code, String msg){
                        view.showPasswordError(code);
                        // The log text is built from a StringBuilder holding "code:<code>, msg:",
                        // with msg passed separately, and is tagged with step name changePassword
                        // and number 4003.
                        FragmentLogHelper.appendAndLog(new StringBuilder("code:").append(code).
                                append(", msg:"), msg, "ChangePasswordActivity",
                                "changePassword", 4003);
                    }
                }));
    }
}
