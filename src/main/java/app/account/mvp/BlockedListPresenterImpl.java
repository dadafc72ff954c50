/*
 * Loads the blocked list and unblocks entries through the service from ApiClient, passing results
 * to BlockedListView. The unblock request is built from the entry's street field. On success, the
 * same AddressInfo object the caller passed in is handed back, so the view knows which entry
 * succeeded. Both failures report through ChatRequestHelper under the BlockedListActivity label
 * and tag 4022.
 */
package app.account.mvp;

import java.util.List;

import api.ApiClient;
import app.base.mvp.BasePresenter;
import app.model2.NicknameModel;
import app.model3.AddressInfo;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedListPresenterImpl extends BasePresenter<BlockedListContract.BlockedListView>
    implements BlockedListContract.BlockedListPresenter {

    public BlockedListPresenterImpl(BlockedListContract.BlockedListView view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        addDisposable(ApiClient.getInstance().getService().getBlockedList().subscribeWith(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
            @Override
            public void onData(ResponseWrapper<List<AddressInfo>> data) {
                view.showBlockedList(data.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError();
                ChatRequestHelper.sendRequest("BlockedListActivity",
                        "getBlockedList", 4022,
                        "code: " + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void unblock(final AddressInfo item) {
        // Only item.street is sent; the rest of the AddressInfo stays local.
        NicknameModel model = new NicknameModel(item.street);
        addDisposable(ApiClient.getInstance().getService().unblock(model).subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper data) {
                // Returns the caller's own item, captured through the final parameter, rather than
                // anything read from the response.
                view.onUnblockSuccess(item);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.showUnblockError();
                ChatRequestHelper.sendRequest("BlockedListActivity",
                        "unblock", 4022,
                        "code: " + code + ", msg:" + msg);
            }
        }));
    }
}
