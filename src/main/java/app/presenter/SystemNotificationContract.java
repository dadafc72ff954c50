/*
 * Declares the system notification contract. The presenter fetches notifications for a PointModel,
 * and the view gets either the entries or the failure code and message.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model2.PointModel;
import app.model3.ItemListBean;

import java.util.List;

public class SystemNotificationContract {

    public interface Presenter extends mvp.Presenter {
        void getSystemNotifications(PointModel model);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showNotifications(List<ItemListBean.ItemEntry> list);
        void showNotificationError(int code, String msg);
    }
}
