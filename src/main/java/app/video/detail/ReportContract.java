/*
 * Declares a report flow: the presenter loads a list of UserInfo2 entries for an id and submits a
 * report with chosen comment ids. The view receives the list or a list error, and then report
 * success or a report error.
 */
package app.video.detail;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.UserInfo2;

public class ReportContract {

    public interface ReportPresenter extends Presenter {

        void loadDetail(int id);

        void submitReport(String description, int status, String statusText, List<Integer> commentIds);

    }

    public interface ReportView extends PresenterHost<ReportPresenter> {

        void showList(List<UserInfo2> data);

        void onListError(int code, String message);

        void onReportSuccess();

        void onReportError(int code, String message);
    }
}
