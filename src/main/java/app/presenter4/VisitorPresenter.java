/*
 * Loads the visitor list through ApiClient and hands it to the view with the caller's clear flag.
 * The subscription is registered with addDisposable. On failure onLoadFailed runs, then
 * ChatRequestHelper.sendRequest gets the screen name, the method name, a fixed numeric code and a
 * "code: ..., msg:..." string.
 */
package app.presenter4;

import java.util.List;

import app.model3.OrderDetail;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class VisitorPresenter extends BasePresenter<VisitorContract.View2> implements VisitorContract.Presenter {

    public VisitorPresenter(VisitorContract.View2 view) {
        super(view);
    }

    @Override
    public void loadVisitors(boolean clear) {
        addDisposable(
                ApiClient.getInstance().getVisitorList()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderDetail>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<OrderDetail>> wrapper) {
                                // The request takes no arguments, so clear only travels through
                                // the callback. For example, loadVisitors(true) ends in
                                // showVisitors(list, true).
                                view.showVisitors(wrapper.data, clear);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onLoadFailed();
                                ChatRequestHelper.sendRequest("VisitorActivity", "getVisitorList", 4016, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }
}
