/*
 * Loads the visitor list through ApiClient.getTags and passes the OrderDetail list to the view. On
 * failure it shows an error and reports it through ChatRequestHelper.
 */
package app.presenter;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model3.OrderDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import java.util.List;

public class VisitorPresenter extends BasePresenter<VisitorContract.View2>
        implements VisitorContract.Presenter {

    public VisitorPresenter(VisitorContract.View2 view) {
        super(view);
    }

    @Override
    public void loadVisitors(boolean refresh) {
        // The refresh flag is not sent with the request. It is only carried through to
        // showVisitors, so the view knows which kind of load the result answers.
        addDisposable(ApiClient.getInstance()
                .getTags()
                .p6(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The refresh flag is not passed back on failure, so showLoadError cannot
                        // tell the two kinds of load apart.
                        view.showLoadError();
                        ChatRequestHelper.sendRequest("VisitorActivity", "getVisitorList", 4016, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderDetail>> wrapper) {
                        view.showVisitors(wrapper.data, refresh);
                    }
                }));
    }
}
