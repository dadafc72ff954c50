/*
 * Loads the team list from AccountRepository.fetchAccountList and reports the result to the view.
 */
package app.contact;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class TeamListPresenter extends BasePresenter<TeamListContract.TeamListView>
    implements TeamListContract.TeamListPresenterApi {

    public TeamListPresenter(TeamListContract.TeamListView teamList) {
        super(teamList);
    }

    @Override
    public void loadTeams() {
        addDisposable(AccountRepository.getInstance().fetchAccountList()
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
            @Override
            public void onData(ResponseWrapper<List<RecordEntry>> info) {
                // Unlike the other list presenters, this one gives the view the whole wrapper, not
                // just its data field, so unwrapping is left to the view.
                view.showTeams(info);
            }

            @Override
            public void onFailed(int code, String message) {
                // The code and message are dropped; the view only learns that the load failed.
                view.onLoadFailed();
            }
        }));
    }
}
