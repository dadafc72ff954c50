/*
 * Loads the blocked list and unblocks single entries through the ApiClient service, reporting each
 * result to the view held by BasePresenter. Both calls subscribe a LoadingSubscriber and register
 * it with addDisposable. On failure the view is told first. Then ChatRequestHelper.sendRequest
 * gets the screen name, the method name, the numeric code both methods share and a "code: ...,
 * msg:..." string.
 */
package app.presenter4;

import java.util.List;

import app.model2.NicknameModel;
import app.model3.AddressInfo;
import app.model3.ResponseWrapper;
import mvp.BasePresenter;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedPresenter extends BasePresenter<BlockedContract.View2> implements BlockedContract.Presenter {

    public BlockedPresenter(BlockedContract.View2 view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        addDisposable(
                ApiClient.getInstance().getService().getBlockedList()
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<AddressInfo>> response) {
                                view.showBlockedList(response.data);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onLoadFailed();
                                ChatRequestHelper.sendRequest("BlockedListActivity", "getBlockedList", 4022, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }

    @Override
    public void unblock(AddressInfo info) {
        // Only the entry's street field is sent, wrapped in a NicknameModel. The whole AddressInfo
        // is captured by the callback, so onUnblocked receives the same instance the caller
        // passed, not anything built from the response.
        NicknameModel model = new NicknameModel(info.street);
        addDisposable(
                ApiClient.getInstance().getService().unblockUser(model)
                        .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper response) {
                                view.onUnblocked(info);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                view.onUnblockFailed();
                                ChatRequestHelper.sendRequest("BlockedListActivity", "unblock", 4022, "code: " + code + ", msg:" + message);
                            }
                        })
        );
    }
}
