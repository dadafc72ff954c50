/*
 * Declares the search contract. The presenter runs a search with a first-page flag, loads detail
 * for a grid cell in a given list mode, and loads info flags. The view covers loading, list and
 * no-result states, several error forms, and opening a detail page with its state.
 */
package app.social2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.GridCell;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.TimedFlag;

public class SearchContract {

    public interface SearchPresenter extends Presenter {
        void search(String word, boolean isFirst);
        void loadDetail(GridCell cellData, String listMode);
        void loadInfo();
    }

    public interface SearchView extends PresenterHost<SearchPresenter> {
        void showInfo(TimedFlag termFlags);
        void showLoading();
        void hideLoading();
        void showList(List<CountryInfo> records, boolean isFirst);
        void showNoResult();
        void hideNoResult();
        void showError();

        void showSearchError();
        void showEmptyMessage();
        void showLoadError();
        void openDetail(ListPageState stateData, GridCell cellData);
    }

}
