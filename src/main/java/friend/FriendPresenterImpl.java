/*
 * Turns each FriendContract request into one call on the shared API service and routes the outcome
 * back to the view. Each request's subscriber is registered through addDisposable. Its
 * LoadingSubscriber callbacks pick exactly one view method: the failure path forwards the server
 * code and message, and the success path forwards the payload or a bare signal.
 */
package friend;

import app.base.mvp.BasePresenter;
import app.model2.ActionRequest;
import app.model2.TypeModel;
import app.model3.ResponseWrapper;
import app.model3.UserInfo2;
import app.net.LoadingSubscriber;
import app.network4.ApiClient;

import java.util.List;

public class FriendPresenterImpl extends BasePresenter<FriendContract.FriendView> implements FriendContract.FriendPresenter {
    public FriendPresenterImpl(FriendContract.FriendView presenterHost) {
        super(presenterHost);
    }

    @Override
    public void loadFriends(int typeModel) {
        // typeModel is wrapped in a TypeModel body. response.data is passed straight to
        // showFriends, so a null data field reaches the view as null.
        addDisposable(ApiClient.getInstance().getService().getFriends(new TypeModel(typeModel)).p6(new LoadingSubscriber<ResponseWrapper<List<UserInfo2>>>() {
            @Override
            public void onFailed(int code, String message) {
                FriendPresenterImpl.this.view.onLoadFailed(code, message);
            }

            @Override
            public void onData(ResponseWrapper<List<UserInfo2>> response) {
                FriendPresenterImpl.this.view.showFriends(response.data);
            }
        }));
    }

    @Override
    public void submitRequest(String email, int id, String content, List<Integer> messages ) {
        // The response body is never read; any onData call counts as a successful submit.
        addDisposable(ApiClient.getInstance().getService().submitRequest(
                new ActionRequest(email, id, content, messages)).p6(new LoadingSubscriber<ResponseWrapper>() {
            @Override
            public void onFailed(int code, String message) {
                FriendPresenterImpl.this.view.onSubmitFailed(code, message);
            }

            @Override
            public void onData(ResponseWrapper response) {
                FriendPresenterImpl.this.view.onSubmitSuccess();
            }
        }));
    }
}
