/*
 * Contract for a tag list screen: the presenter queries with a SizeInfo model, and the view
 * receives an OrderSummary list or an error code and message.
 */
package app.profile;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderSummary;

public class TagListContract {
    public interface TagListPresenter extends Presenter {
        void loadTagList(SizeInfo model);
    }

    public interface TagListView extends PresenterHost<TagListPresenter> {
        void showError(int code, String msg);

        void showTagList(List<OrderSummary> list);
    }
}
