/*
 * Drives a blocked-users list through ApiRepository's service(). loadBlockedList fetches a List of
 * AddressInfo, and unblockUser posts a NicknameModel built from the user's street field. Each
 * request is handed to addDisposable. Every failure both tells the view and passes a
 * BlockedListActivity label, the operation name, a fixed number and the code and message to
 * ChatRequestHelper.sendRequest.
 */
package app.presenter2;

import java.util.List;

import api2.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.NicknameModel;

import app.model3.AddressInfo;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedPresenterImpl extends BasePresenter<BlockedContract.BlockedView> implements BlockedContract.BlockedPresenter {

    public BlockedPresenterImpl(BlockedContract.BlockedView view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        addDisposable(
                ApiRepository.getInstance().service().fetchGifts()
                        .p6(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
                            @Override
                            public void onData(ResponseWrapper<List<AddressInfo>> responseWrapper) {
                                // responseWrapper.data goes to the view unchanged, so an empty
                                // list reaches showBlockedList like any other.
                                view.showBlockedList(responseWrapper.data);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showLoadError();
                                ChatRequestHelper.sendRequest("BlockedListActivity", "getBlockedList", 4022, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }

    @Override
    public void unblockUser(AddressInfo user) {
        // The request carries only user.street; the full AddressInfo is kept for the success
        // callback.
        NicknameModel nicknameModel = new NicknameModel(user.street);

        addDisposable(
                ApiRepository.getInstance().service().submitFeedback(nicknameModel)
                        .p6(new LoadingSubscriber<ResponseWrapper>() {
                            @Override
                            public void onData(ResponseWrapper responseWrapper) {
                                // The captured AddressInfo instance is passed back, not anything
                                // read from the response.
                                view.onUnblocked(user);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                view.showUnblockError();
                                ChatRequestHelper.sendRequest("BlockedListActivity", "unblock", 4022, "code: " + code + ", msg:" + msg);
                            }
                        })
        );
    }
}
