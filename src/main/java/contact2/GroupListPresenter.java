/*
 * Loads a group-list page through the app.network.api2 AccountRepository's queryHistory stream,
 * subscribing with subscribeWith rather than p6. The wrapper's data list goes to the view, and
 * failures pass their code and message through.
 */
package contact2;

import java.util.List;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class GroupListPresenter extends BasePresenter<GroupListContract.View2>
        implements GroupListContract.Presenter {


    public GroupListPresenter(GroupListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadGroupList(SizeInfo paginationInfo) {
        // The SizeInfo is forwarded unchanged. A null data list on success reaches showGroupList
        // without any check.
        addDisposable(AccountRepository.getInstance()
                .queryHistory(paginationInfo)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderSummary>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<OrderSummary>> listResponseWrapper) {
                        view.showGroupList(listResponseWrapper.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError(code, msg);
                    }
                }));
    }
}
