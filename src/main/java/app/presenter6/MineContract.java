/*
 * Declares the Mine screen's contract. The presenter has five independent loads: user detail,
 * unread count, attention number, pending list and settings. The view has a show method for each
 * result, error callbacks for detail, unread count and the pending list, and a loading show/hide
 * pair.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model3.FlagRecord;
import app.model3.DetailListBean;
import app.model3.MetricsBean;
import app.model3.ProfileBean;

public class MineContract {

    public interface View extends PresenterHost<Presenter> {
        void showUserDetail(ProfileBean data);

        void showUserDetailError();

        void showUnreadCount(Integer data);

        void showUnreadCountError();

        void showAttentionNumber(MetricsBean data);

        void showPendingList(List<FlagRecord> data);

        void showPendingError();

        void showSettings(DetailListBean data);

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadUserDetail();

        void loadUnreadCount();

        void loadAttentionNumber();

        void loadPendingList();

        void loadSettings();
    }
}
