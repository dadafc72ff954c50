/*
 * Runs two independent requests on AccountRepository: fetchAccountList for the group list and
 * fetchBanner for group info. Each is registered with addDisposable and reports to its own pair of
 * view callbacks. Neither method depends on the other, and nothing here orders their calls or
 * their responses.
 */
package app.presenter5;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import model.UserSettings;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import java.util.List;

public class GroupPresenter extends BasePresenter<GroupContract.View2> implements GroupContract.Presenter {

    public GroupPresenter(GroupContract.View2 view) {
        super(view);
    }

    @Override
    public void loadGroupList() {
        // On failure the code and message are dropped, and the view only gets showGroupError.
        addDisposable(AccountRepository.getInstance().fetchAccountList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showGroupError();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecordEntry>> data) {
                        // The whole ResponseWrapper is passed on, not just its data, so the view
                        // unwraps it itself.
                        view.showGroupList(data);
                    }
                }));
    }

    @Override
    public void loadGroupInfo() {
        // The group info comes from fetchBanner as a UserSettings payload. A failure here is shown
        // as showEmptyGroups, not as an error.
        addDisposable(AccountRepository.getInstance().fetchBanner()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<UserSettings>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.showEmptyGroups();
                    }

                    @Override
                    public void onData(ResponseWrapper<UserSettings> data) {
                        view.showGroupInfo(data);
                    }
                }));
    }
}
