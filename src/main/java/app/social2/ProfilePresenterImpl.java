/*
 * Loads a user's personal info by wrapping the user id in a LocaleModel and calling
 * getPersonalInfo. On success it shows the HomeData. On failure it reports the error to the view
 * and sends a diagnostic request.
 */
package app.social2;

import app.base.mvp.BasePresenter;
import app.data.remote.OrderRepository;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class ProfilePresenterImpl extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.ProfilePresenter {

    public ProfilePresenterImpl(ProfileContract.ProfileView view) {
        super(view);
    }

    @Override
    public void loadProfile(String userId) {
        this.addDisposable(
            OrderRepository.getInstance().getApi()
            .getPersonalInfo(new LocaleModel(userId))
            .subscribe(new LoadingSubscriber<ResponseWrapper<HomeData>>() {

                @Override
                public void onFailed(int code, String msg) {
                    // The view is told first. Then a report is sent with the screen name, the
                    // action name, code 1013 and a detail such as "code: 404, msg: not found".
                    view.showError(code, msg);
                    ChatRequestHelper.sendRequest(
                        "PersonalInfoActivity",
                        "loadPersonalData",
                        1013,
                        "code: " + code + ", msg: " + msg
                    );
                }

                @Override
                public void onData(ResponseWrapper<HomeData> data) {
                    // Only the data field of the wrapper is forwarded to the view.
                    view.showProfile(data.data);
                }
            }));
    }
}
