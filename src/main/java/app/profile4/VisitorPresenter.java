/*
 * Loads visitors through ApiRepository.fetchVisitors and passes the list to the view along with
 * the caller's refresh flag. Failures signal the view and are reported under VisitorActivity with
 * number 4016.
 */
package app.profile4;

import java.util.List;

import app.model3.OrderDetail;
import app.model3.ResponseWrapper;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorPresenter extends app.base.mvp.BasePresenter<VisitorContract.View2> implements VisitorContract.Presenter {
    public VisitorPresenter(VisitorContract.View2 view) {
        super(view);
    }


    @Override
    public void loadVisitors(boolean refresh) {
        // The refresh flag does not change the request; it is only captured and handed back, so
        // the view knows which kind of load produced the list.
        addDisposable(ApiRepository.getInstance().fetchVisitors()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<OrderDetail>> response) {
                        view.showVisitors(response.data, refresh);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showVisitorError();
                        ChatRequestHelper.sendRequest("VisitorActivity",
                                "getVisitorList",
                                4016,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }

}
