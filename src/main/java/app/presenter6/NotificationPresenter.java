/*
 * Loads system notifications for a PointModel through the service. It forwards either the items
 * list or the failure code and message to the view, and also reports failures through
 * ChatRequestHelper with 4011.
 */
package app.presenter6;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PointModel;

import app.model3.ItemListBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class NotificationPresenter extends BasePresenter<NotificationContract.View> implements NotificationContract.Presenter {
    public NotificationPresenter(NotificationContract.View view) {
        super(view);
    }

    @Override
    public void loadNotifications(PointModel pointModel) {
        addDisposable(ApiRepository.getInstance().getService().getSystemNotification(pointModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showNotifyError(code, msg);
                        ChatRequestHelper.sendRequest("SystemNotificationActivity", "getSystemNotification", 4011, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<ItemListBean> response) {
                        // This unwraps one level further than the other presenters by passing
                        // response.data.items, so response.data must be non-null here or this line
                        // throws a NullPointerException.
                        view.showNotifications(response.data.items);
                    }
                }));
    }
}
