/*
 * Fetches system notifications for a PointModel through the service, takes the item list out of
 * the ItemListBean and hands it to the view. On failure the code and message go to the view
 * unchanged and are also reported under SystemNotificationActivity with number 4011.
 */
package app.profile4;

import app.model2.PointModel;

import app.model3.ItemListBean;
import app.model3.ResponseWrapper;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class SystemNotificationPresenter extends app.base.mvp.BasePresenter<SystemNotificationContract.View2> implements SystemNotificationContract.Presenter {
    public SystemNotificationPresenter(SystemNotificationContract.View2 view) {
        super(view);
    }


    @Override
    public void getSystemNotification(PointModel id) {
        addDisposable(ApiRepository.getInstance().getService().fetchSystemNotifications(id)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
                    @Override
                    public void onData(ResponseWrapper<ItemListBean> response) {
                        // response.data may be null on success; the view then gets null, which
                        // it shows as the empty state.
                        view.showNotifications(response.data != null ? response.data.items : null);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Unlike most presenters in this package, both the raw code and msg reach
                        // the view.
                        view.showError(code, msg);
                        ChatRequestHelper.sendRequest("SystemNotificationActivity",
                                "getSystemNotification",
                                4011,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }
}
