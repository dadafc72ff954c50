/*
 * Loads the visitor list through ApiRepository.getVisitors and hands it to the view with the
 * caller's refresh flag. Failures call showError and send a VisitorActivity report to
 * ChatRequestHelper.sendRequest.
 */
package app.presenter2;

import java.util.List;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model3.OrderDetail;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorPresenterImpl extends BasePresenter<VisitorContract.VisitorView> implements VisitorContract.VisitorPresenter {

    public VisitorPresenterImpl(VisitorContract.VisitorView view) {
        super(view);
    }

    /**
     * refresh does not change the request; it is only captured and passed back on success.
     */
    @Override
    public void loadVisitors(boolean refresh) {
        addDisposable(
                ApiRepository.getInstance()
                        .getVisitors()
                        .p6(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<OrderDetail>> responseWrapper) {
                                view.showVisitors(responseWrapper.data, refresh);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // On failure the refresh flag is dropped, and the report reads
                                // "code: <code>, msg:<msg>".
                                view.showError();
                                ChatRequestHelper.sendRequest("VisitorActivity", "getVisitorList", 4016, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }
}
