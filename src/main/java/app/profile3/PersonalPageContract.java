/*
 * Declares the personal page view, which toggles separate empty, error, list and loading states.
 * It pairs that view with a presenter that loads page data, items by keyword and items by
 * category.
 */
package app.profile3;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class PersonalPageContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showPersonalPage(TimedFlag info);

        void showItems(List<CountryInfo> items, boolean append);

        /**
         * Receives category results packed in a ListPageState, together with the GridCell that was
         * requested.
         */
        void showSessionDetail(ListPageState item, GridCell category);

        void showEmptyView();

        void hideEmptyView();

        void showErrorView();

        void hideErrorView();

        void showList();

        void hideList();

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadPersonalPage();

        void loadItemsByKeyword(String keyword, boolean append);

        void loadItemsByCategory(GridCell category, String call);
    }
}
