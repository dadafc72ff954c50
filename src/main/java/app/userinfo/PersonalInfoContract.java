/*
 * Declares a single load of personal info keyed by a URL string; the view receives either the
 * HomeData or the failure code and message.
 */
package app.userinfo;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class PersonalInfoContract {
    public interface PersonalInfoView extends PresenterHost<PersonalInfoCallbacks> {
        void showPersonalInfo(final HomeData data);

        void showPersonalInfoFailure(int code, String msg);
    }

    public interface PersonalInfoCallbacks extends Presenter {
        void loadPersonalInfo(final String url);
    }
}
