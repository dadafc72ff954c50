/*
 * Declares the profile contract. The presenter loads a profile by user id, and the view shows the
 * HomeData or an error code and message.
 */
package app.social2;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.HomeData;

public class ProfileContract {

    public interface ProfilePresenter extends Presenter {
        void loadProfile(String userId);
    }

    public interface ProfileView extends PresenterHost<ProfilePresenter> {
        void showProfile(HomeData profileData);
        void showError(int code, String msg);
    }
}
