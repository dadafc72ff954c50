/*
 * Pairs a presenter with a view for three operations: loading user info, searching by keyword with
 * a refresh flag, and a per-GridCell request with a mode string. The view exposes separate
 * loading, progress, empty-view and network-error toggles. Both result callbacks carry their
 * context back: the refresh flag, or the GridCell.
 */
package app.presenter5;

import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class UserInfoContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void searchUsers(java.lang.String keyword, boolean refresh);

        void followUser(GridCell unit, java.lang.String mode);

        void loadUserInfo();
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showUserInfo(TimedFlag data);

        void showLoading();

        void showError();

        void hideLoading();

        void showNetworkError();

        void showEmptyView();

        void showProgress();

        void showFollowResult(ListPageState state, GridCell unit);

        void hideProgress();

        void hideEmptyView();

        void showSearchResult(java.util.List<CountryInfo> records, boolean refresh);
    }
}
