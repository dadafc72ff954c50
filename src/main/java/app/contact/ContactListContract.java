/*
 * Declares the contact screen's view, which shows country contacts, a product list tagged with a
 * mode, and the user's own TimedFlag, along with loading, empty and refresh indicators; the
 * presenter's three loads feed those callbacks.
 */
package app.contact;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class ContactListContract {

    public interface ContactListView extends PresenterHost<ContactListPresenterApi> {

        /**
         * The presenter fills more with the refresh flag it was called with, unchanged.
         */
        void showContacts(List<CountryInfo> items, boolean more);
        void showGroupList(ListPageState queryResult, GridCell send);
        void showSelfInfo(TimedFlag base);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void hideEmptyView();

        void hideRefresh();

        void dismissProgress();

        void hideGroupLoading();
        void hideSwitchLoading();
    }

    public interface ContactListPresenterApi extends Presenter {
        void loadContacts(String language, boolean refresh);

        void loadGroup(GridCell send, String mode);

        void loadSelfInfo();
    }
}
