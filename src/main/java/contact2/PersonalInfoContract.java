/*
 * Contract for a personal info screen: the presenter loads one user's HomeData by id, and the view
 * shows it or an error.
 */
package contact2;

import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class PersonalInfoContract {


    public interface View2 extends PresenterHost<Presenter> {
        void showLoadError(int code, String msg);

        void showPersonalInfo(HomeData value);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadPersonalInfo(String userId);
    }
}
