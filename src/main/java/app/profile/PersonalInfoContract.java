/*
 * Contract for loading personal info by country code; the view gets the HomeData payload or an
 * error code with its message.
 */
package app.profile;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class PersonalInfoContract {
    public interface PersonalInfoPresenter extends Presenter {
        void loadPersonalInfo(String countryNum);
    }

    public interface PersonalInfoView extends PresenterHost<PersonalInfoPresenter> {
        void showPersonalInfo(HomeData data);

        void showError(int code, String msg);
    }
}
