/*
 * Loads one user's HomeData through OrderApiProvider's fetchOrderList call, wrapping the user id
 * in a LocaleModel. Success shows the unwrapped data. Failure shows the error and also reports it
 * through ChatRequestHelper.
 */
package contact2;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.network.api2.OrderApiProvider;
import app.base.mvp.BasePresenter;
import app.model2.LocaleModel;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.View2>
        implements PersonalInfoContract.Presenter {

    public PersonalInfoPresenter(PersonalInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo(String userId) {
        addDisposable(OrderApiProvider.getInstance()
                .getApi()
                .fetchOrderList(new LocaleModel(userId))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                    @Override
                    public void onData(ResponseWrapper<HomeData> responseWrapper) {
                        view.showPersonalInfo(responseWrapper.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError(code, msg);
                        // The report is sent after the view is updated. It carries a fixed screen
                        // tag, a step name and a numeric identifier, plus the code and message
                        // joined into one detail string; for example, 500 and "timeout" give
                        // "code: 500, msg: timeout".
                        ChatRequestHelper.sendRequest(
                                "PersonalInfoActivity",
                                "loadPersonalData",
                                1013,
                                "code: " + code + ", msg: " + msg
                        );
                    }
                }));

    }
}
