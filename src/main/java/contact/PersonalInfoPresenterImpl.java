/*
 * Loads a user's HomeData through ChatRepository, wrapping the id string in a LocaleModel, and
 * passes the result or error to the view. Failures are also reported through
 * ChatRequestHelper.sendRequest.
 */
package contact;

import app.api12.ChatRepository;

import app.base.mvp.BasePresenter;

import app.model2.LocaleModel;

import app.model3.HomeData;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class PersonalInfoPresenterImpl extends BasePresenter<PersonalInfoContract.PersonalInfoView> implements PersonalInfoContract.PersonalInfoPresenter {
    public PersonalInfoPresenterImpl(PersonalInfoContract.PersonalInfoView view) {
        super(view);
    }

    @Override
    public void loadPersonalData(String personalId) {
        addDisposable(ChatRepository.getInstance().getApi().fetchPersonalData(new LocaleModel(personalId))
                .p6(new LoadingSubscriber<ResponseWrapper<HomeData>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // The view is told first. A report then goes out tagged
                        // "PersonalInfoActivity" and "loadPersonalData" with 1013. Its detail
                        // comes from b_2.a, given a builder already holding "code: " and the error
                        // code, plus ", msg: " and msg.
                        view.onPersonalInfoError(errorCode, msg);
                        ChatRequestHelper.sendRequest("PersonalInfoActivity", "loadPersonalData", 1013,
                                android.support.v4.media.b_2.a(
                                        new StringBuilder().append("code: ").append(errorCode),
                                        ", msg: ", msg));
                    }

                    @Override
                    public void onData(ResponseWrapper<HomeData> data) {
                        // data.data is passed to the view without a null check.
                        view.showPersonalInfo(data.data);
                    }
                }));
    }
}
