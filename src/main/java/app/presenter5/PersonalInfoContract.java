/*
 * Pairs the personal-info presenter, which loads by language string, with a view that shows
 * HomeData or an error code and message.
 */
package app.presenter5;

import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class PersonalInfoContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void loadPersonalInfo(java.lang.String language);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showPersonalInfo(HomeData data);

        void showPersonalInfoError(int code, String message);
    }
}
