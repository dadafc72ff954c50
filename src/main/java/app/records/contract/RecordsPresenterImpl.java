/*
 * Sends the records screen's two requests through ApiClient and reports each outcome to the view.
 * Each request is registered with addDisposable, and its LoadingSubscriber sends failures to the
 * matching error method and successes to showList or onSubmitSuccess.
 */
package app.records.contract;

import java.util.List;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.ActionRequest;
import app.model2.TypeModel;
import app.model3.ResponseWrapper;
import app.model3.UserInfo2;
import app.net.LoadingSubscriber;

public class RecordsPresenterImpl extends BasePresenter<RecordsContract.RecordsView> implements RecordsContract.RecordsPresenter {

    public RecordsPresenterImpl(RecordsContract.RecordsView view) {
        super(view);
    }

    @Override
    public void loadList(int type) {
        // The type is wrapped in a TypeModel body; on success only the response's data list
        // reaches the view.
        addDisposable(ApiClient.getInstance().getService().getUserList(new TypeModel(type)).p6(new LoadingSubscriber<ResponseWrapper<List<UserInfo2>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError(code, msg);
            }

            @Override
            public void onData(ResponseWrapper<List<UserInfo2>> listResponseWrapper) {
                view.showList(listResponseWrapper.data);
            }
        }));
    }

    @Override
    public void submit(String recordRequest, int reasonType, String message, List<Integer> ids) {
        // The four arguments go into ActionRequest in the order received; the success response's
        // content is not read.
        addDisposable(ApiClient.getInstance().getService().submitAction(new ActionRequest(recordRequest, reasonType, message, ids)).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showSubmitError(code, msg);
            }

            @Override
            public void onData(ResponseWrapper voidResponseWrapper) {
                view.onSubmitSuccess();
            }
        }));
    }
}
