/*
 * Declares the personal info view and presenter. The presenter loads HomeData for a personal id
 * string, and the view shows it or receives the failure code and message.
 */
package contact;

import app.model3.HomeData;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class PersonalInfoContract {
    public interface PersonalInfoView extends PresenterHost<PersonalInfoPresenter> {
        void showPersonalInfo(HomeData data);
        void onPersonalInfoError(int errorCode, String msg);
    }

    public interface PersonalInfoPresenter extends Presenter {
        void loadPersonalData(String personalId);
    }
}
