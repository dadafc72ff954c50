/*
 * Declares the presenter for the profile page's five loads and the view that receives their
 * results. The loads are unread count, message info, notifications, user detail and attention
 * counts. Error callbacks exist for notifications, unread count and user detail only; message info
 * and attention have none.
 */
package app.profile4;

import java.util.List;

import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.model3.CounterBean;

public class MineContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadUnreadCount();

        void loadMsgInfo();

        void loadNotifications();

        void loadUserDetail();

        void loadAttentionCount();
    }

    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showNotifications(List<FlagRecord> list);

        void showNotificationsError();

        void showUnreadCount(Integer count);

        void showUnreadError();

        void showMsgInfo(CounterBean item);
        void showUserDetail(ProfileBean detail);

        void showUserDetailError();

        void showAttention(MetricsBean data);

        void showLoading();

        void hideLoading();
    }
}
