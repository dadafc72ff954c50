/*
 * Loads system notifications for the view through the ApiClient singleton's service and keeps the
 * subscription through addDisposable. It subscribes with p6 rather than subscribeWith. On success
 * only the items list inside the response data reaches the view. On failure the view receives the
 * code and message unchanged, and the same pair is reported through ChatRequestHelper with a fixed
 * label and id.
 */
package app.account2;

import app.account2.NotificationContract.NotificationPresenter;
import app.account2.NotificationContract.NotificationView;
import app.api4.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.PointModel;
import app.model3.ItemListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class SystemNotificationPresenter extends BasePresenter<NotificationView>
    implements NotificationPresenter {

  public SystemNotificationPresenter(NotificationView host) {
    super(host);
  }

  @Override
  public void loadNotifications(PointModel nm) {
    addDisposable(ApiClient.getInstance()
        .getService()
        .getSystemNotification(nm)
        .p6(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
          @Override
          public void onFailed(int code, String msg) {
            view.showError(code, msg);
            String text = "code: " + code + ", msg:" + msg;
            ChatRequestHelper.sendRequest("SystemNotificationActivity",
                "getSystemNotification", 4011, text);
          }

          @Override
          public void onData(ResponseWrapper<ItemListBean> rw) {
            view.showNotifications(rw.data.items);
          }
        }));
  }
}
