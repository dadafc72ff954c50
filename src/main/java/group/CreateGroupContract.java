/*
 * Pairs a view and a presenter for a paged fetch: createGroup takes page values and an action tag,
 * and that tag comes back with either the results or the failure.
 */
package group;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.PagedListState;

public class CreateGroupContract {
    public interface CreateGroupView extends PresenterHost<CreateGroupPresenter> {
        void showCreatedGroup(PagedListState action);

        void onCreateFailed(String action, int code, String message);
    }

    public interface CreateGroupPresenter extends Presenter {
        void createGroup(int page, int pageSize, String relationType, String action);
    }
}
