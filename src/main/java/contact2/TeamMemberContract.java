/*
 * Contract for a team member screen that loads a TimedFlag user info value, pages of members and
 * contacts searched by name. The view offers separate calls for loading, empty and error states,
 * so the presenter chooses which panels to hide or show for each result.
 */
package contact2;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class TeamMemberContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showUserInfo(TimedFlag value);

        void showTeamMembers(ListPageState value, GridCell orderModel);

        void showContacts(List<CountryInfo> beanList, boolean isClear);

        void showLoading();
        void hideLoading();

        void showLoadError();

        void showNoData();

        void hideEmptyState();

        void hideRefreshing();

        void hideMembers();

        void showEmptyList();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadUserInfo();

        void loadTeamMembers(GridCell pageRequest, String mode);

        void searchUsers(String str, boolean isClear);
    }
}
