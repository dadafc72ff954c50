/*
 * Declares the search screen's contract. The presenter loads history, suggestions for an
 * AddressModel and results for an EmailModel, and runs a keyword search. The view shows results,
 * an empty state or a keyword, toggles loading, and has three error callbacks, the keyword one
 * with a message.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model2.AddressModel;
import app.model2.EmailModel;

import app.model3.FlagRecord;

public class SearchContract {

    public interface View extends PresenterHost<Presenter> {
        void showResults(List<FlagRecord> data);

        void showLoading();

        void hideLoading();

        void showResultsError();

        void showEmpty();

        void showKeyword(String keyword);

        void showSearchError();

        void showKeywordError(String msg);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadHistory();

        void loadSuggestions(AddressModel model);

        void loadResults(EmailModel model);

        void search(String keyword);
    }
}
