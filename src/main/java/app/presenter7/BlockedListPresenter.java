/*
 * Loads the blocked list and unblocks entries through ApiClient's getApi calls, passing each
 * result to the view. A failure goes both to the view and to ChatRequestHelper.sendRequest, along
 * with the screen and request names. Each subscriber is handed to addDisposable.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.BasePresenter;

import app.model2.NicknameModel;

import app.model3.AddressInfo;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import app.network6.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedListPresenter extends BasePresenter<BlockedListContract.View2> implements BlockedListContract.Presenter {

    public BlockedListPresenter(BlockedListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        addDisposable(ApiClient.getInstance().getApi().getBlockedList().p6(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showLoadError();
                ChatRequestHelper.sendRequest("BlockedListActivity", "getBlockedList", 4022, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper<List<AddressInfo>> data) {
                view.showBlockedList(data.data);
            }
        }));
    }

    @Override
    public void unblock(AddressInfo addressInfo) {
        // The unblock request carries only the entry's street value, wrapped in a NicknameModel;
        // the rest of the AddressInfo is not sent.
        NicknameModel model = new NicknameModel(addressInfo.street);
        addDisposable(ApiClient.getInstance().getApi().unblock(model).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String msg) {
                view.showUnblockError();
                ChatRequestHelper.sendRequest("BlockedListActivity", "unblock", 4022, "code: " + code + ", msg:" + msg);
            }

            @Override
            public void onData(ResponseWrapper data) {
                // Success reports the caller's own AddressInfo instance, not anything from the
                // response, so the view gets back exactly the entry it asked to unblock.
                view.onUnblocked(addressInfo);
            }
        }));
    }
}
