/*
 * System-notification contract: the presenter loads notifications for a PointModel, and the view
 * gets the ItemEntry list or an error with code and message.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model2.PointModel;

import app.model3.ItemListBean;

public class SystemNotificationContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showError(int code, String msg);

        void showNotifications(List<ItemListBean.ItemEntry> list);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadNotifications(PointModel pointModel);
    }
}
