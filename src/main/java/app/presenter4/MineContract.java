/*
 * Declares the contract for the user's own page. It has five independent loads: profile detail,
 * unread count, attention metrics, friends and user info, each with a matching show callback. Only
 * detail, unread count and friends have failure callbacks. showLoading and hideLoading let the
 * view switch a loading state.
 */
package app.presenter4;

import java.util.List;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;
import app.base.mvp.PresenterHost;

public class MineContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoading();

        void hideLoading();

        void showUserDetail(ProfileBean profileBean);

        void onUserDetailFailed();

        void showUnreadCount(Integer count);

        void onUnreadCountFailed();

        void showAttentionNumber(MetricsBean metricsBean);

        void showFriends(List<FlagRecord> friends);

        void onFriendsFailed();

        void showUserInfo(DetailListBean userInfo);
    }

    public interface Presenter extends mvp.Presenter {

        void loadUserDetail();

        void loadUnreadCount();

        void loadAttentionNumber();

        void loadFriends();

        void loadUserInfo();
    }
}
