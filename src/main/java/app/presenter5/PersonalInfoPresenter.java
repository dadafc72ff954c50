/*
 * Loads personal data by wrapping the language in a LocaleModel and calling queryPersonalInfo on
 * PaymentApiClient's API. Successful data goes to the view. Failures go to the view and are also
 * reported through ChatRequestHelper.
 */
package app.presenter5;

import app.api7.PaymentApiClient;
import app.base.mvp.BasePresenter;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.View2> implements PersonalInfoContract.Presenter {

    public PersonalInfoPresenter(PersonalInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo(java.lang.String language) {
        addSubscription(PaymentApiClient.getInstance().getApi().queryPersonalInfo(new LocaleModel(language))
                .subscribe(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        // The view is told first, so the report below cannot delay the error
                        // display.
                        view.showPersonalInfoError(code, message);
                        // Sends fixed screen and method labels, the number 1013 as given, and a
                        // text built from the failure. For example, code 500 with message
                        // "timeout" yields "code: 500, msg: timeout".
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "loadPersonalData", 1013, "code: " + code + ", msg: " + message);
                    }

                    @Override
                    public void onData(ResponseWrapper<HomeData> data) {
                        view.showPersonalInfo(data.data);
                    }
                }));
    }
}
