/*
 * Loads system notifications through the service and passes the entry list inside ItemListBean to
 * SystemNotificationView. On failure, both code and message go to the view, and the failure is
 * then reported through ChatRequestHelper under tag 4011.
 */
package app.account.mvp;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.PointModel;
import app.model3.ItemListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class SystemNotificationPresenterImpl extends BasePresenter<SystemNotificationContract.SystemNotificationView>
    implements SystemNotificationContract.SystemNotificationPresenter {

    public SystemNotificationPresenterImpl(SystemNotificationContract.SystemNotificationView view) {
        super(view);
    }

    @Override
    public void loadNotifications(PointModel mode) {
        addDisposable(ApiClient.getInstance().getService().getSystemNotification(mode).subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
            @Override
            public void onData(ResponseWrapper<ItemListBean> data) {
                // The view gets the inner items list, not the ItemListBean itself, so any other
                // fields of the bean stop here.
                view.showSystemNotifications(data.data.items);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike most presenters in this package, the view receives msg as well as code.
                view.onSystemNotificationError(code, msg);
                ChatRequestHelper.sendRequest("SystemNotificationActivity", "getSystemNotification",
                        4011,
                        android.support.v4.media.b_2.a(new StringBuilder().append("code: ").append(code), ", msg:", msg));
            }
        }));
    }
}
