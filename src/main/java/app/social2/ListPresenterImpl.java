/*
 * Fetches the account list from AccountRepository. On success it hands the full response wrapper
 * to the view; on failure it signals an error.
 */
package app.social2;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.network.api2.AccountRepository;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class ListPresenterImpl extends BasePresenter<ListContract.ListView> implements ListContract.ListPresenter {

    public ListPresenterImpl(ListContract.ListView view) {
        super(view);
    }

    @Override
    public void loadData() {
        this.addDisposable(AccountRepository.getInstance().fetchAccountList().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
            @Override public void onFailed(int code, String msg) {
                // The failure code and message are dropped, so the view only learns that loading
                // failed.
                view.showError();
            }
            @Override public void onData(ResponseWrapper<List<RecordEntry>> data) {
                // The whole wrapper is forwarded here, not just its data field.
                view.showList(data);
            }
        }));
    }
}
