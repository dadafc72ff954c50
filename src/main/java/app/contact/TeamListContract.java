/*
 * Pairs a view that takes the whole RecordEntry response wrapper, or a bare failure signal, with a
 * presenter whose load takes no arguments.
 */
package app.contact;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

public class TeamListContract {

    public interface TeamListView extends PresenterHost<TeamListPresenterApi>  {
        void showTeams(ResponseWrapper<List<RecordEntry>> info);
        void onLoadFailed();
    }

    public interface TeamListPresenterApi extends Presenter {
        void loadTeams();
    }
}
