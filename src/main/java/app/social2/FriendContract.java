/*
 * Declares the friend contract. The presenter loads tags for a SizeInfo query, and the view shows
 * the resulting OrderItem list or an error code and message.
 */
package app.social2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

public class FriendContract {

    public interface FriendPresenter extends Presenter {
        void loadTags(SizeInfo model);
    }

    public interface FriendView extends PresenterHost<FriendPresenter> {
        void showTags(List<OrderItem> data);
        void showError(int code, String msg);
    }
}
