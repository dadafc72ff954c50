/*
 * Fetches visitors through ApiRepository.fetchGroups and forwards the OrderDetail list to the
 * view. Failures go to showLoadError and to ChatRequestHelper.sendRequest with 4016.
 */
package app.presenter6;

import java.util.List;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model3.OrderDetail;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorPresenter extends BasePresenter<VisitorContract.View> implements VisitorContract.Presenter {
    public VisitorPresenter(VisitorContract.View view) {
        super(view);
    }

    @Override
    public void loadVisitors(boolean isRefresh) {
        // isRefresh is not sent with the request. The same fetchGroups call runs in both cases,
        // and the flag only travels back to the view with the result.
        addDisposable(ApiRepository.getInstance().fetchGroups()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                        ChatRequestHelper.sendRequest("VisitorActivity", "getVisitorList", 4016, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderDetail>> response) {
                        view.showVisitors(response.data, isRefresh);
                    }
                }));
    }
}
