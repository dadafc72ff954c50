/*
 * Contract for the profile list screen: the presenter loads fans and follows separately, and the
 * view receives each full ResponseWrapper instead of unwrapped data, with its own empty and error
 * callbacks.
 */
package app.profile;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import model.UserSettings;

import java.util.List;

public class ProfileListContract {
    public interface ProfileListPresenter extends Presenter {
        void loadFans();

        void loadFollows();
    }

    public interface ProfileListView extends PresenterHost<ProfileListPresenter> {
        void showLoadError();

        void showFansEmpty();

        void showFansInfo(ResponseWrapper<UserSettings> ret);

        void showFollowList(ResponseWrapper<List<RecordEntry>> ret);
    }
}
