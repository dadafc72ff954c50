/*
 * The presenter loads count items from offset start; the view receives that list with the load
 * flag echoed back, or an error code and message.
 */
package app.feed;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.DetailBean;

public class ListContract {

    public interface ListPresenter extends Presenter{
        void loadList(int start, int count, boolean load);
    }

    public interface ListView extends PresenterHost<ListPresenter>{
        void showList(List<DetailBean> list, boolean load);
        void showError(int code, String msg);
    }
}
