/*
 * Declares the system-notification screen's contract. The presenter loads entries for a
 * PointModel, and the view gets the ItemListBean.ItemEntry list, or the failure code and message.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model2.PointModel;

import app.model3.ItemListBean;

public class NotificationContract {

    public interface View extends PresenterHost<Presenter> {
        void showNotifications(List<ItemListBean.ItemEntry> data);

        void showNotifyError(int code, String msg);
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadNotifications(PointModel pointModel);
    }
}
