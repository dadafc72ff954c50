/*
 * Loads the blocked list and unblocks entries through ApiClient's API service. Results go to the
 * view, and each failure is reported through ChatRequestHelper under BlockedListActivity.
 */
package app.presenter;

import com.milero.olim.android.chat.ChatRequestHelper;

import app.base.mvp.BasePresenter;
import app.model3.AddressInfo;
import app.model3.ResponseWrapper;
import app.model2.NicknameModel;
import app.net.LoadingSubscriber;
import app.network7.ApiClient;

import java.util.List;

public class BlockedListPresenter extends BasePresenter<BlockedListContract.View2>
        implements BlockedListContract.Presenter {

    public BlockedListPresenter(BlockedListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .getBlockedList()
                .p6(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                        ChatRequestHelper.sendRequest("BlockedListActivity", "getBlockedList", 4022, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<AddressInfo>> wrapper) {
                        // The response list is handed over unchanged, without a null check.
                        view.showBlockedList(wrapper.data);
                    }
                }));
    }

    @Override
    public void unblock(AddressInfo addressInfo) {
        // The request body is a NicknameModel built from the entry's street field, and no other
        // field of addressInfo is sent.
        addDisposable(ApiClient.getInstance()
                .getApiService()
                .unblock(new NicknameModel(addressInfo.street))
                .p6(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUnblockError();
                        // Uses the same tag, 4022, as the load failure, so only the method name
                        // tells the two reports apart.
                        ChatRequestHelper.sendRequest("BlockedListActivity", "unblock", 4022, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper wrapper) {
                        // The response body is ignored. The view gets back the same AddressInfo
                        // that was passed in, so it knows which entry was unblocked.
                        view.showUnblocked(addressInfo);
                    }
                }));
    }
}
