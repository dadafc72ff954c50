/*
 * Pairs the view and presenter interfaces for a screen with two independent lists, contacts and
 * recommendation items. Each load on the presenter reports back through a matching show method or
 * error method on the view.
 */
package app.match;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ContactInfo;
import app.recommend.RecommendItem;

import java.util.List;

public class ListContract {

    public interface ListView extends PresenterHost<ListActions> {

        void showEntries(List<RecommendItem> list);

        void showEntriesError(int code, String message);

        void showSummariesError(int code, String message);

        void showSummaries(List<ContactInfo> list);
    }

    public interface ListActions extends Presenter {

        void loadSummaries();

        void loadEntries(int orderType, int skip);
    }
}
