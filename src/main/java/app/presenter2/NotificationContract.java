/*
 * Declares a notification contract: the presenter loads entries for a PointModel, and the view
 * receives ItemListBean entries or the raw error code and message.
 */
package app.presenter2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model2.PointModel;

import app.model3.ItemListBean;

public class NotificationContract {

    public interface NotificationView extends PresenterHost<NotificationPresenter> {

        void showNotifications(List<ItemListBean.ItemEntry> items);

        void showNotificationError(int code, String message);
    }

    public interface NotificationPresenter extends Presenter {

        void loadNotifications(PointModel params);
    }
}
