/*
 * Declares the user list contract: a language-coded user search, a keyword search and a detail
 * load, plus view methods that switch between the content, empty and error states.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class UserListContract {
    public interface UserListView extends PresenterHost<UserListCallbacks> {
        void showProgress();

        void hideProgress();

        void showLoadFailure();

        void showUsers(final List<CountryInfo> data, boolean clearList);

        void showUserDetail(final TimedFlag flag);

        /**
         * Receives a ListPageState, whose mode holds the keyword and whose items hold the results,
         * together with the GridCell that was searched.
         */
        void showSearchResult(final ListPageState state, final GridCell cell);

        void showError();

        void hideError();

        void showEmpty();

        void hideEmpty();

        void showContent();
    }

    public interface UserListCallbacks extends Presenter {
        void searchUsers(final String code, boolean clearList);

        void loadUserDetail();

        void searchByKeyword(final GridCell cell, final String keyword);
    }
}
