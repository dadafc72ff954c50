/*
 * Declares a records screen's view and presenter: the presenter loads users by an int value and
 * submits an action, and the view receives the list, a success signal or an error.
 */
package app.records.contract;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserInfo2;

public class RecordsContract {
    public interface RecordsView extends PresenterHost<RecordsPresenter> {
        void showList(List<UserInfo2> list);

        void showLoadError(int code, String msg);

        void onSubmitSuccess();

        void showSubmitError(int code, String msg);
    }

    public interface RecordsPresenter extends Presenter {
        void submit(String recordRequest, int reasonType, String message, List<Integer> ids);

        void loadList(int value);
    }
}
