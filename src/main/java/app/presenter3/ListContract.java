/*
 * Declares the contracts between the list screen and its presenter: the presenter fetches records
 * and entries, and the view receives each list or an error code and message.
 */
package app.presenter3;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ContactInfo;
import app.recommend.RecommendItem;

import java.util.List;

public class ListContract {
    public interface ListPresenter extends Presenter {
        void loadRecords();

        /**
         * Only the two ints are sent; the implementation wraps them in a ScoreModel.
         */
        void loadEntries(int heigth, int weight);
    }

    public interface ListView extends PresenterHost<ListPresenter> {
        void showRecords(List<ContactInfo> countryInfoList);

        void showEntries(List<RecommendItem> birthInfoList);

        void onRecordsError(int code, String message);

        void onEntriesError(int code, String message);
    }
}
