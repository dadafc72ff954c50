/*
 * Pairs a view that shows HomeData, or an error code and message, with a presenter that loads
 * personal info for a locale name.
 */
package app.profile3;

import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class PersonalInfoContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showPersonalInfo(HomeData info);

        void showPersonalInfoError(int code, String message);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadPersonalInfo(String localeName);
    }
}
