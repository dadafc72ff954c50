/*
 * Contract for the profile screen, whose presenter loads three things independently: tags for a
 * language, a page of posts for a grid cell in a given mode, and user info. The view exposes
 * loading, follow, empty and error toggles plus one show method per result. The reload flag and
 * the model come back with the results so the view knows how to apply each one.
 */
package app.profile;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class ProfileContract {
    public interface ProfilePresenter extends Presenter {
        void loadTags(String currentLanguage, boolean reload);

        void loadPosts(GridCell model, String mode);

        void loadUserInfo();
    }

    public interface ProfileView extends PresenterHost<ProfilePresenter> {
        void showLoading();

        void hideLoading();

        void showFollowState();

        void hideFollowState();

        void showError();

        void showEmpty();

        void showTagList(List<CountryInfo> tagList, boolean reload);

        void showPostList(ListPageState response, GridCell model);

        void showUserInfo(TimedFlag data);

        void showEmptyState();

        void hideEmptyState();
    }
}
