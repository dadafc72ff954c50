/*
 * Declares the report screen's presenter call and its two results. The view receives either a
 * PagedListState or an error tagged with the caller's reason string.
 */
package friend;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.PagedListState;

public class ReportContract {
    public interface ReportPresenter extends Presenter {
        void submitReport(int type, int id, String content, String reason);
    }

    public interface ReportView extends PresenterHost<ReportPresenter> {
        void showResult(PagedListState result);

        void onReportError(String tag, int code, String message);
    }
}
