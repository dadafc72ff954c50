/*
 * Runs createGroup by packing page, pageSize and relationType into a UserCounts body, calling
 * fetchRelations on the shared ApiRepository service, and sending the outcome to the view. The
 * action string passes through untouched, so the view can tell which request a result or failure
 * belongs to. The subscription from subscribeWith is handed to addDisposable.
 */
package group;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.UserCounts;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.api9.ApiRepository;

public class CreateGroupPresenterImpl extends BasePresenter<CreateGroupContract.CreateGroupView> implements CreateGroupContract.CreateGroupPresenter {

    public CreateGroupPresenterImpl(CreateGroupContract.CreateGroupView view) {
        super(view);
    }

    @Override
    public void createGroup(int page, int pageSize, String relationType, String action) {
        UserCounts model = new UserCounts(page, pageSize, relationType);
        addDisposable(ApiRepository.getInstance().getService()
                .fetchRelations(model)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> response) {
                        // response.data is wrapped as is, so a null list reaches the view
                        // unchecked.
                        view.showCreatedGroup(new PagedListState(response.data, action));
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        view.onCreateFailed(action, code, message);
                    }
                }));
    }
}
