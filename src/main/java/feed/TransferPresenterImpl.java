package feed;

import java.util.List;

import app.api9.ApiRepository;
import app.base.mvp.BasePresenter;
import app.model2.UserCounts;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

/**
 * Transfer Presenter 实现类
 * 负责处理 Transfer 相关的业务逻辑
 */
public class TransferPresenterImpl extends BasePresenter<TransferContract.TransferView> 
        implements TransferContract.TransferPresenter {

    public TransferPresenterImpl(TransferContract.TransferView view) {
        super(view);
    }

    @Override
    public void requestTransfer(int page, int pageSize, String relationType, String action) {
        // Only page, pageSize and relationType form the query.
        UserCounts counts = new UserCounts(page, pageSize, relationType);
        addDisposable(ApiRepository.getInstance().getService().fetchRelations(counts)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> response) {
                        // Pairs the product list with action. For example, action "A" yields
                        // PagedListState(list, "A").
                        view.onTransferResult(new PagedListState(response.data, action));
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // action comes first here, matching the showTransferError signature.
                        view.showTransferError(action, code, msg);
                    }
                })
        );
    }
}
