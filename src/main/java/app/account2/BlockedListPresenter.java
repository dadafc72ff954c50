/*
 * Implements the blocked-list presenter by issuing calls on the ApiClient service and relaying
 * results to the view held by BasePresenter. Each call is subscribed via p6 with a
 * LoadingSubscriber whose onData passes data to the view and whose onFailed notifies the view and
 * then reports to ChatRequestHelper. Each resulting subscription is handed to addDisposable.
 */
package app.account2;

import java.util.List;

import app.api4.ApiClient;
import app.base.mvp.BasePresenter;

import app.model2.NicknameModel;

import app.model3.AddressInfo;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedListPresenter extends BasePresenter<BlockedContract.BlockedView> implements BlockedContract.BlockedPresenterContract {

    public BlockedListPresenter(BlockedContract.BlockedView view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        // The list in response.data is passed without a null check, so whatever the wrapper
        // carries reaches onBlockedListLoaded unchanged.
        addDisposable(ApiClient.getInstance().getService().getBlockedList().p6(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
            @Override
            public void onData(ResponseWrapper<List<AddressInfo>> response) {
                view.onBlockedListLoaded(response.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onBlockedListError();
                // Reported under tag 4022, which both calls share; for code 404 and msg "not
                // found" the detail string is "code: 404, msg:not found".
                ChatRequestHelper.sendRequest("BlockedListActivity", "getBlockedList",
                        4022, "code: " + code + ", msg:" + msg);
            }
        }));
    }

    @Override
    public void unblockUser(AddressInfo blockParams) {
        // Only the street field of the entry is sent, wrapped in a NicknameModel; on success the
        // original blockParams, not anything from the response, goes back to the view.
        addDisposable(ApiClient.getInstance().getService().unblock(new NicknameModel(blockParams.street)).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onData(ResponseWrapper response) {
                view.onUnblocked(blockParams);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.onUnblockError();
                ChatRequestHelper.sendRequest("BlockedListActivity", "unblock",
                        4022, "code: " + code + ", msg:" + msg);
            }
        }));
    }
}
