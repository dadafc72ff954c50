/*
 * Pairs a presenter that runs two separate loads, group info and group list, with a view. That
 * view receives whole ResponseWrapper objects and has error callbacks that carry no code.
 */
package app.presenter5;

import app.base.mvp.PresenterHost;
import model.UserSettings;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import java.util.List;

public class GroupContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void loadGroupInfo();

        void loadGroupList();
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showEmptyGroups();

        void showGroupInfo(ResponseWrapper<UserSettings> data);

        void showGroupError();

        void showGroupList(ResponseWrapper<List<RecordEntry>> data);
    }
}
