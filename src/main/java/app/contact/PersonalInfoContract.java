/*
 * Pairs a view that shows a HomeData result, or an error code and message, with a presenter that
 * loads it from a string argument.
 */
package app.contact;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class PersonalInfoContract {

    public interface PersonalInfoView extends PresenterHost<PersonalInfoPresenterApi> {
        void showPersonalInfo(HomeData home);
        void onPersonalError(int code, String message);
    }

    public interface PersonalInfoPresenterApi extends Presenter {
        void loadPersonalInfo(String medicineClass);
    }
}
