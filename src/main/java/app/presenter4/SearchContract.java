/*
 * Declares the search screen contract. The presenter can load a filter from an AddressModel, load
 * a page from an EmailModel, search by keyword and load more. The view receives results, a keyword
 * to show, empty, failure and error-message signals, a finish signal and loading toggles.
 */
package app.presenter4;

import java.util.List;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model3.FlagRecord;
import app.base.mvp.PresenterHost;

public class SearchContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showSearchResults(List<FlagRecord> results);
        void showSearchKeyword(String keyword);
        void onSearchEmpty();
        void onSearchFailed();
        void showSearchError(String message);
        void onSearchFinished();
        void showLoading();
        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadSearchFilter(AddressModel request);
        void loadMore();
        void search(String keyword);
        void loadSearchPage(EmailModel request);
    }
}
