/*
 * Loads one friend-list page through app.api3's AccountRepository.queryAccountRecords and passes
 * the SizeInfo unchanged. Only the wrapper's data list reaches the view, while failures forward
 * both the code and the message.
 */
package contact2;

import java.util.List;

import app.api3.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class FriendListPresenter extends BasePresenter<FriendListContract.View2>
        implements FriendListContract.Presenter {


    public FriendListPresenter(FriendListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadFriendList(SizeInfo info) {
        // addDisposable receives whatever p6 returns. The subscriber reads response.data directly,
        // so a null list is passed on as-is to showFriendList.
        addDisposable(AccountRepository.getInstance()
                .queryAccountRecords(info)
                .p6(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<OrderItem>> response) {
                        view.showFriendList(response.data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError(code, msg);
                    }
                }));
    }
}
