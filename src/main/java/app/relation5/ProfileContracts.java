/*
 * Pairs a profile presenter with its view: loadSummary and loadItems each start their own request,
 * and each has its own success and error method on the view, so one section can fail while the
 * other still shows data.
 */
package app.relation5;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.ContactInfo;
import app.recommend.RecommendItem;

public class ProfileContracts {
    public interface ProfileView extends PresenterHost<ProfilePresenter> {
        void showSummary(List<ContactInfo> contacts);
        void showItems(List<RecommendItem> items);
        void showSummaryError(int errorCode, String errorMsg);
        void showItemsError(int errorCode, String errorMsg);
    }

    public interface ProfilePresenter extends Presenter {
        void loadSummary();
        void loadItems(int page, int pageSize);
    }
}
