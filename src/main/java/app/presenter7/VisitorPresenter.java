/*
 * Loads visitors through ApiClient's fetchCategories and returns the OrderDetail list to the view
 * with the caller's isRefresh flag. A failure shows a load error and is reported via
 * ChatRequestHelper.sendRequest.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.BasePresenter;

import app.model3.OrderDetail;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorPresenter extends BasePresenter<VisitorContract.View2> implements VisitorContract.Presenter {

    public VisitorPresenter(VisitorContract.View2 view) {
        super(view);
    }

    @Override
    public void loadVisitors(boolean isRefresh) {
        // isRefresh is not sent with the request; the subscriber only captures it and echoes it
        // back in showVisitors.
        addDisposable(ApiClient.getInstance().fetchCategories().p6(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError();
                ChatRequestHelper.sendRequest("VisitorActivity", "getVisitorList", 4016, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<OrderDetail>> data) {
                view.showVisitors(data.data, isRefresh);
            }
        }));
    }
}
