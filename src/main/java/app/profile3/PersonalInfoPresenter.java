/*
 * Wraps the locale name in a LocaleModel and requests personal info from the SyncRepository
 * service. On success it hands the HomeData to the view. On failure the view gets the code and
 * message, and a report is posted through ChatRequestHelper.
 */
package app.profile3;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api.SyncRepository;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.View2> implements PersonalInfoContract.Presenter {

    public PersonalInfoPresenter(PersonalInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo(String localeName) {
        addDisposable(SyncRepository.getInstance().getService()
                .getPersonalInfo(new LocaleModel(localeName))
                .p6(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showPersonalInfoError(code, message);
                        // The report detail follows the pattern "code: <code>, msg: <message>";
                        // for example, code 500 with message "timeout" becomes "code: 500, msg:
                        // timeout".
                        ChatRequestHelper.sendRequest("PersonalInfoActivity",
                                "loadPersonalData", 1013,
                                "code: " + code + ", msg: " + message);
                    }

                    @Override
                    public void onData(ResponseWrapper<HomeData> objectResponseWrapper) {
                        view.showPersonalInfo(objectResponseWrapper.data);
                    }
                }));
    }
}
