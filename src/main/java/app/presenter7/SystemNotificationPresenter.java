/*
 * Loads system notifications for a PointModel through ApiClient's getApi call and unwraps the
 * entry list from the returned ItemListBean for the view. On failure it passes code and message
 * both to the view and to ChatRequestHelper.sendRequest. The subscriber is handed to
 * addDisposable.
 */
package app.presenter7;

import app.base.mvp.BasePresenter;

import app.model2.PointModel;

import app.model3.ItemListBean;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class SystemNotificationPresenter extends BasePresenter<SystemNotificationContract.View2> implements SystemNotificationContract.Presenter {

    public SystemNotificationPresenter(SystemNotificationContract.View2 view) {
        super(view);
    }

    @Override
    public void loadNotifications(PointModel pointModel) {
        addDisposable(ApiClient.getInstance().getApi().getSystemNotification(pointModel).p6(new LoadingSubscriber<ResponseWrapper<ItemListBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showError(code, msg);
                ChatRequestHelper.sendRequest("SystemNotificationActivity", "getSystemNotification", 4011,
                        new StringBuilder().append("code: ").append(code).append(", msg:").
                                append(msg).toString());
            }

            @Override
            public void onData(ResponseWrapper<ItemListBean> data) {
                // This unwraps one level further than the other presenters, so data.data must be
                // non-null here, because its items field is read directly.
                view.showNotifications(data.data.items);
            }
        }));
    }
}
