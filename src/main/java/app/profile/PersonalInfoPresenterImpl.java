/*
 * Fetches personal info for a country code through ApiClient and passes the unwrapped data to the
 * view. On failure it shows the error and also calls ChatRequestHelper with a fixed screen name,
 * method name and numeric id.
 */
package app.profile;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.profile.PersonalInfoContract.PersonalInfoPresenter;
import app.profile.PersonalInfoContract.PersonalInfoView;

public class PersonalInfoPresenterImpl extends BasePresenter<PersonalInfoView> implements PersonalInfoPresenter {

    public PersonalInfoPresenterImpl(PersonalInfoView view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo(String countryNum) {
        // The country code is wrapped in a LocaleModel to form the request body.
        addDisposable(ApiClient.getInstance().getApi().getPersonalInfo(new LocaleModel(countryNum))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showError(code, msg);
                        // The view is told first, and then the report is sent. For example, code
                        // 500 with msg "timeout" yields the text "code: 500, msg: timeout".
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "loadPersonalData", 1013,
                                "code: " + code + ", msg: " + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<HomeData> ret) {
                        view.showPersonalInfo(ret.data);
                    }
                }));
    }
}
