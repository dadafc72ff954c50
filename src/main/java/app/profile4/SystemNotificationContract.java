/*
 * Declares a presenter that loads system notifications for a PointModel, and a view given the
 * entry list or the error code and message.
 */
package app.profile4;

import java.util.List;

import app.model2.PointModel;

import app.model3.ItemListBean;

public class SystemNotificationContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void getSystemNotification(PointModel id);
    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showNotifications(List<ItemListBean.ItemEntry> result);

        void showError(int code, String msg);
    }
}
