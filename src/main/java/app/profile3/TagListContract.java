package app.profile3;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

/**
 * Pairs a view that shows OrderItem tags, or an error code and message, with a presenter that
 * loads tags for a SizeInfo.
 */
public class TagListContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showTagList(List<OrderItem> items);

        void showTagError(int code, String message);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadTagList(SizeInfo info);
    }
}
