/*
 * Fetches the blocked list and sends unblock requests through the repository's service, each
 * wrapped in a LoadingSubscriber that is handed to addDisposable. Results go straight to the view.
 * On failure the view is told, and ChatRequestHelper.sendRequest gets the screen name, the call
 * name, 4022 and a "code: …, msg:…" text. The presenter holds no state beyond the view it gets
 * from BasePresenter.
 */
package app.presenter6;

import java.util.List;

import app.api9.ApiRepository;

import app.base.mvp.BasePresenter;

import app.model2.NicknameModel;

import app.model3.AddressInfo;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedListPresenter extends BasePresenter<BlockedContract.View> implements BlockedContract.Presenter {

    public BlockedListPresenter(BlockedContract.View view) {
        super(view);
    }

    @Override
    public void loadBlockedList() {
        addDisposable(ApiRepository.getInstance().getService().getBlockedList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                        ChatRequestHelper.sendRequest("BlockedListActivity", "getBlockedList", 4022, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<AddressInfo>> response) {
                        // response.data is not checked, so a wrapper without data reaches the view
                        // as null.
                        view.showBlockedList(response.data);
                    }
                }));
    }

    @Override
    public void unblockUser(AddressInfo blockedInfo) {
        // The request body is built only from the entry's street field, and on success the same
        // AddressInfo object, not the response, is passed to onUnblockSuccess.
        NicknameModel nicknameModel = new NicknameModel(blockedInfo.street);
        addDisposable(ApiRepository.getInstance().getService().unblock(nicknameModel)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUnblockError();
                        ChatRequestHelper.sendRequest("BlockedListActivity", "unblock", 4022, "code: " + code + ", msg:" + msg);
                    }

                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onUnblockSuccess(blockedInfo);
                    }
                }));
    }
}
