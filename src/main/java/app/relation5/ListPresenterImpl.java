/*
 * Implements the list contract by sending a page request through ApiClient's api and routing the
 * outcome to the view held by BasePresenter. Success passes the response data to showList, and
 * failure passes the code and message to showError.
 */
package app.relation5;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeModel;
import app.model3.DetailBean;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network6.ApiClient;

public class ListPresenterImpl extends BasePresenter<ListContracts.ListView> implements ListContracts.ListPresenter {
    public ListPresenterImpl(ListContracts.ListView view) { super(view); }

    @Override
    public void loadList(int page, int size, boolean showLoading) {
        // Page and size are packed into a SizeModel, the only argument fetchSizes takes; for
        // example loadList(1, 20, true) sends SizeModel(1, 20).
        SizeModel model = new SizeModel(page, size);
        // The subscriber returned by p6 is handed to addDisposable, the same way every request in
        // these presenters is registered.
        addDisposable(ApiClient.getInstance().getApi().fetchSizes(model)
                .p6(new LoadingSubscriber<ResponseWrapper<List<DetailBean>>>() {
                    @Override
                    public void onFailed(int error, String info) {
                        view.showError(error, info);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<DetailBean>> response) {
                        // showLoading is captured from the loadList call and passed back
                        // unchanged; the presenter itself never reads it.
                        view.showList(response.data, showLoading);
                    }
                }));
    }
}
