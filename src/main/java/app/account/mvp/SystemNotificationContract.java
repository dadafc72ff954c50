/*
 * Contract for the system notification screen: the presenter loads entries for a PointModel, and
 * the view gets ItemListBean entries or the failure's code and message.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.PointModel;
import app.model3.ItemListBean;

public class SystemNotificationContract {

    public interface SystemNotificationPresenter extends Presenter {
        void loadNotifications(PointModel mode);
    }

    public interface SystemNotificationView extends PresenterHost<SystemNotificationPresenter> {
        void showSystemNotifications(List<ItemListBean.ItemEntry> items);
        void onSystemNotificationError(int code, String msg);
    }
}
