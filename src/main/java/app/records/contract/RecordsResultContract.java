/*
 * Declares a view and presenter for fetching records, where results and errors come back tagged
 * with the caller's request type.
 */
package app.records.contract;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.PagedListState;

public class RecordsResultContract {
    public interface RecordsResultView extends PresenterHost<RecordsResultPresenter> {
        void showResult(PagedListState pagedListState);

        void onRequestError(String requestType, int code, String msg);

    }

    public interface RecordsResultPresenter extends Presenter {
        void fetchRecords(int favouriteType, int searchType, String gender, String requestType);
    }
}
