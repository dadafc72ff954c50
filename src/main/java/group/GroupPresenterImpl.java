/*
 * Runs two separate requests on the shared ApiRepository service. loadGroups wraps the type in a
 * TypeModel for fetchCommentTags and passes the returned list to showGroups. submitGroup builds an
 * ActionRequest for commentUser and reports only success or failure. Each sends its failures, with
 * code and message, to its own view callback, and each hands its subscription to addDisposable.
 */
package group;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.ActionRequest;
import app.model2.TypeModel;
import app.model3.ResponseWrapper;
import app.model3.UserInfo2;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class GroupPresenterImpl extends BasePresenter<GroupContract.GroupView> implements GroupContract.GroupPresenter {
    public GroupPresenterImpl(GroupContract.GroupView view) {
        super(view);
    }

    @Override
    public void loadGroups(int type) {
        addDisposable(ApiRepository.getInstance().getService()
                .fetchCommentTags(new TypeModel(type))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<UserInfo2>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<UserInfo2>> response) {
                        // response.data goes to the view without a null check.
                        view.showGroups(response.data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onLoadFailed(code, message);
                    }
                }));
    }

    @Override
    public void submitGroup(String target, int type, String content, List<Integer> ids) {
        // Arguments keep their declared order in ActionRequest.
        ActionRequest model = new ActionRequest(target, type, content, ids);
        // The response is typed as a raw ResponseWrapper and its payload is never read, so
        // reaching onData alone counts as success.
        addDisposable(ApiRepository.getInstance().getService()
                .commentUser(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onData(ResponseWrapper response) {
                        view.onSubmitSucceeded();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onSubmitFailed(code, message);
                    }
                }));
    }
}
