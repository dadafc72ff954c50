package feed;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.PagedListState;

/**
 * Transfer 契约类
 * 定义 Transfer 相关的 View 和 Presenter 接口
 */
public class TransferContract {

    /**
     * Results and errors both carry back the string passed as the last argument of
     * requestTransfer.
     */
    public interface TransferView extends PresenterHost<TransferPresenter> {

        // 传输结果回调
        void onTransferResult(PagedListState state);
        
        // 错误回调
        void showTransferError(String action, int code, String msg);
    }

    /**
     * The last argument lets the view match a result or error to the request that produced it.
     */
    public interface TransferPresenter extends Presenter {
        // 执行传输操作
        void requestTransfer(int page, int pageSize, String relationType, String action);
    }
}
