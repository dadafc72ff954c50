/*
 * Loads personal info by wrapping the given URL in a LocaleModel and calling VideoRepository's
 * API. The response data goes straight to the view. On failure the view is told, and the code and
 * message are also reported through ChatRequestHelper.
 */
package app.userinfo;

import app.base.mvp.BasePresenter;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network2.VideoRepository;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.PersonalInfoView> implements PersonalInfoContract.PersonalInfoCallbacks {

    public PersonalInfoPresenter(PersonalInfoContract.PersonalInfoView view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo(String url) {
        addDisposable(VideoRepository.getInstance().getApi()
                .fetchPersonalInfo(new LocaleModel(url))
                .subscribe(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                    @Override
                    public void onData(ResponseWrapper<HomeData> response) {
                        view.showPersonalInfo(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showPersonalInfoFailure(code, msg);
                        // The report text takes the form "code: 404, msg: not found" for code 404
                        // and message "not found".
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "loadPersonalData", 1013, "code: " + code + ", msg: " + msg);
                    }
                }));
    }
}
