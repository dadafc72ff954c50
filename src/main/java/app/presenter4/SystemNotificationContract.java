/*
 * Declares the system notification contract. The presenter loads entries for a PointModel, and the
 * view gets the ItemEntry list or the failure code and message.
 */
package app.presenter4;

import app.model2.PointModel;
import app.model3.ItemListBean;
import app.base.mvp.PresenterHost;

import java.util.List;

public class SystemNotificationContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showNotifications(List<ItemListBean.ItemEntry> items);
        void onNotificationFailed(int code, String message);
    }

    public interface Presenter extends mvp.Presenter {
        void loadNotifications(PointModel request);
    }
}
