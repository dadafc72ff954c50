/*
 * Fetches system notifications for a PointModel through ApiClient's API service. It hands the view
 * either the entry list or the failure code and message, and also reports failures through
 * ChatRequestHelper.
 */
package app.presenter;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model2.PointModel;
import app.model3.ItemListBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

public class SystemNotificationPresenter extends BasePresenter<SystemNotificationContract.View2>
        implements SystemNotificationContract.Presenter {

    public SystemNotificationPresenter(SystemNotificationContract.View2 view) {
        super(view);
    }

    @Override
    public void getSystemNotifications(PointModel model) {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .getSystemNotification(model)
                .p6(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Both the code and the message reach the view here, so the view can show
                        // the server's own text.
                        view.showNotificationError(code, msg);
                        ChatRequestHelper.sendRequest("SystemNotificationActivity", "getSystemNotification", 4011, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ItemListBean> wrapper) {
                        // A success response must carry data, since its items field is read
                        // directly to get the list for the view.
                        view.showNotifications(wrapper.data.items);
                    }
                }));
    }
}
