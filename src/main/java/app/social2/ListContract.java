/*
 * Declares the list contract. The presenter loads data with no arguments, and the view receives
 * the whole response wrapper of RecordEntry items or a bare error signal.
 */
package app.social2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

public class ListContract {

    public interface ListPresenter extends Presenter {
        void loadData();
    }

    public interface ListView extends PresenterHost<ListPresenter> {
        void showList(ResponseWrapper<List<RecordEntry>> data);
        void showError();
    }
}
