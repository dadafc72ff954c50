/*
 * Fetches notification entries via service().fetchProfile with the caller's PointModel and hands
 * the items list to the view. On failure it forwards the code and message to the view and to
 * ChatRequestHelper.sendRequest.
 */
package app.presenter2;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.PointModel;

import app.model3.ItemListBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class NotificationPresenterImpl extends BasePresenter<NotificationContract.NotificationView> implements NotificationContract.NotificationPresenter {

    public NotificationPresenterImpl(NotificationContract.NotificationView view) {
        super(view);
    }

    @Override
    public void loadNotifications(PointModel params) {
        addDisposable(
                ApiRepository.getInstance().service().fetchProfile(params)
                        .p6(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
                            @Override
                            public void onData(ResponseWrapper<ItemListBean> responseWrapper) {
                                // Reads items off responseWrapper.data, so a success must carry a
                                // non-null data object.
                                view.showNotifications(responseWrapper.data.items);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // Both code and msg reach the view before the report is sent.
                                view.showNotificationError(code, msg);
                                ChatRequestHelper.sendRequest("SystemNotificationActivity", "getSystemNotification", 4011, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }
}
