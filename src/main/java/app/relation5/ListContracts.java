/*
 * Pairs a list presenter with its view: loadList asks for one page, and the view then gets either
 * the items, with the showLoading flag handed back, or an error code and message.
 */
package app.relation5;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailBean;

public class ListContracts {
    public interface ListPresenter extends Presenter {
        void loadList(int page, int size, boolean showLoading);
    }

    public interface ListView extends PresenterHost<ListPresenter> {
        void showList(List<DetailBean> list, boolean showLoading);
        void showError(int errorCode, String errorMsg);
    }
}
