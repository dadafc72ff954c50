/*
 * Fetches the blocked-user list and sends unblock requests through the shared ApiRepository
 * service, and forwards each outcome to the view. Both calls hand the subscriber returned by
 * subscribeWith to addDisposable. On failure, each first tells the view and then reports through
 * ChatRequestHelper with the same number 4022 and its own step name.
 */
package app.profile4;

import java.util.List;

import app.model2.NicknameModel;
import app.model3.AddressInfo;
import app.model3.ResponseWrapper;

import app.api9.ApiRepository;
import app.net.LoadingSubscriber;

import com.milero.olim.android.chat.ChatRequestHelper;

public class BlockedListPresenter extends app.base.mvp.BasePresenter<BlockedListContract.View2> implements BlockedListContract.Presenter {
    public BlockedListPresenter(BlockedListContract.View2 view) {
        super(view);
    }


    @Override
    public void loadBlockedList() {
        addDisposable(ApiRepository.getInstance().getService().fetchBlockedUsers()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<AddressInfo>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<AddressInfo>> response) {
                        // The list goes to the view straight from the wrapper's data field with no
                        // null or empty check, so the view has to handle both.
                        view.showBlockedList(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showBlockedListError();
                        // The report text joins code and message, e.g. code 500 with msg "timeout"
                        // gives "code: 500, msg:timeout".
                        ChatRequestHelper.sendRequest("BlockedListActivity",
                                "getBlockedList",
                                4022,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }


    @Override
    public void unblockUser(AddressInfo user) {
        // The unblock request is keyed by the entry's street field, wrapped in a NicknameModel.
        NicknameModel request = new NicknameModel(user.street);
        addDisposable(ApiRepository.getInstance().getService().unblockUser(request)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        // The AddressInfo argument captured from the call, not anything from the
                        // response, is passed back, so the view learns which entry was unblocked.
                        view.showUnblocked(user);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showUnblockError();
                        ChatRequestHelper.sendRequest("BlockedListActivity",
                                "unblock",
                                4022,
                                "code: " + code + ", msg:" + msg);
                    }
                }));
    }
}
