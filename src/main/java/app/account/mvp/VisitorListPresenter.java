/*
 * Loads the visitor list through ApiClient.listAddresses and passes it to VisitorView with the
 * caller's refresh flag. The flag is not sent to the server, so the same request runs whether
 * refresh is true or false.
 */
package app.account.mvp;

import java.util.List;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model3.OrderDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorListPresenter extends BasePresenter<VisitorListContract.VisitorView>
    implements VisitorListContract.VisitorPresenter {

    public VisitorListPresenter(VisitorListContract.VisitorView view) {
        super(view);
    }

    @Override
    public void getVisitorList(boolean refresh) {
        addDisposable(ApiClient.getInstance().listAddresses().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError();
                ChatRequestHelper.sendRequest(
                        "VisitorActivity",
                        "getVisitorList",
                        4016,
                        "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<OrderDetail>> data) {
                // refresh is captured from the parameter, so getVisitorList(true) ends in
                // showVisitors(list, true), and only the view acts on the flag.
                view.showVisitors(data.data, refresh);
            }
        }));
    }
}
