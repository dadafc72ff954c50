/*
 * Fetches system notifications through the ApiClient service and hands the entry list inside the
 * response to the view. The subscription is registered with addDisposable. A failure passes code
 * and message to the view, then to ChatRequestHelper.sendRequest along with the screen name, the
 * method name and a fixed numeric code.
 */
package app.presenter4;

import app.model2.PointModel;
import app.model3.ItemListBean;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class SystemNotificationPresenter extends BasePresenter<SystemNotificationContract.View2> implements SystemNotificationContract.Presenter {

    public SystemNotificationPresenter(SystemNotificationContract.View2 view) {
        super(view);
    }

    @Override
    public void loadNotifications(PointModel request) {
        addDisposable(
                ApiClient.getInstance().getService().getSystemNotification(request)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ItemListBean> response) {
                                // Reads items straight from response.data, so the view gets only
                                // the entry list and none of the rest of ItemListBean. data must
                                // be non-null here, or this line throws.
                                view.showNotifications(response.data.items);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onNotificationFailed(code, message);
                                ChatRequestHelper.sendRequest("SystemNotificationActivity", "getSystemNotification", 4011, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }
}
