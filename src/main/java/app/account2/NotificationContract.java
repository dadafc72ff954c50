/*
 * Pairs a notification presenter, which takes a PointModel request, with a view that receives
 * either the list of item entries or the raw error code and message.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model2.PointModel;
import app.model3.ItemListBean;

public class NotificationContract {

  public interface NotificationView extends PresenterHost<NotificationPresenter> {
    void showNotifications(List<ItemListBean.ItemEntry> results);

    void showError(int code, String msg);
  }

  public interface NotificationPresenter extends Presenter {
    void loadNotifications(PointModel nm);
  }
}
