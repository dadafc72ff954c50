/*
 * Declares the contact list view and presenter. The presenter loads a flag, a list of countries by
 * language, and a history page for a grid cell. The view receives each result, switches between
 * empty and non-empty states, and gets progress and several failure callbacks.
 */
package contact;

import java.util.List;

import app.model2.GridCell;

import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class ContactListContract {
    public interface ContactListView extends PresenterHost<ContactListPresenter> {
        void showProgress();
        void onGroupLoadFailed();
        void onLoadFailed();

        void hideEmpty();
        void showEmpty();
        void onContactLoadFailed();
        void hideProgress();
        void onFlagLoaded(TimedFlag data);
        void showCountries(List<CountryInfo> data, boolean reload);
        void showListPage(ListPageState data, GridCell cell);

        void onRefresh();
    }

    public interface ContactListPresenter extends Presenter {
        void loadFlag();
        void loadCountries(String lang, boolean isNext);
        void loadHistory(GridCell cell, String mode);
    }
}
