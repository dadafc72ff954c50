/*
 * Passes the SizeInfo to AccountRepository.queryRecords and subscribes with a LoadingSubscriber. A
 * failure's code and message go to showTagError, and the returned list goes to showTagList.
 */
package app.profile3;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class TagListPresenter extends BasePresenter<TagListContract.View2> implements TagListContract.Presenter {

    public TagListPresenter(TagListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadTagList(SizeInfo info) {
        // Takes the same SizeInfo type as FollowListPresenter, but calls queryRecords instead of
        // queryHistory on the same repository.
        addDisposable(AccountRepository.getInstance()
                .queryRecords(info)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showTagError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderItem>> listResponseWrapper) {
                        view.showTagList(listResponseWrapper.data);
                    }
                }));
    }
}
