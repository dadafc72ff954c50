/*
 * Loads personal info by wrapping the string argument in a LocaleModel and calling getPersonalInfo
 * on the OrderApiProvider API, then forwards the data or the error to the view.
 */
package app.contact;

import app.base.mvp.BasePresenter;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.OrderApiProvider;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.PersonalInfoView>
    implements PersonalInfoContract.PersonalInfoPresenterApi {

    public PersonalInfoPresenter(PersonalInfoContract.PersonalInfoView personalView) {
        super(personalView);
    }

    @Override
    public void loadPersonalInfo(String medicineClass) {
        addDisposable(OrderApiProvider.getInstance().getApi()
            .getPersonalInfo(new LocaleModel(medicineClass))
            .subscribeWith(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                @Override
                public void onData(ResponseWrapper<HomeData> infoResponseWrapper) {
                    view.showPersonalInfo(infoResponseWrapper.data);
                }

                @Override
                public void onFailed(int code, String message) {
                    // The view is told first. The failure is then also passed to
                    // ChatRequestHelper.sendRequest with the activity and action names, the fixed
                    // code 1013, and a detail built from the failure, e.g. "code: 500, msg:
                    // timeout".
                    view.onPersonalError(code, message);
                    ChatRequestHelper.sendRequest("PersonalInfoActivity", "loadPersonalData",
                        1013, "code: "+code+", msg: "+message);
                }
            }));
    }
}
