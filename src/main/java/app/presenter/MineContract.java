/*
 * Declares the contract for the user's own page. The presenter fetches profile detail, attention
 * metrics, user info, subscription flags and the unread system message count. The view has a show
 * method for each of these, and an error method for each except the attention metrics.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;

import java.util.List;

public class MineContract {

    public interface Presenter extends mvp.Presenter {
        void getUserDetail();
        void getAttentionNumber();
        void getUserInfo();
        void getSubscriptions();
        void getUnreadSysMsgSize();
    }

    public interface View2 extends PresenterHost<Presenter> {
        /**
         * 获取关注
         */
        void showAttentionNumber(MetricsBean metrics);

        void showUserInfoError();

        void showSubscriptions(List<FlagRecord> flags);

        void showSubscriptionsError();

        /**
         * 获取用户详情失败
         */
        void showUserDetailError();

        void showUnreadSysMsgError();

        /**
         * 获取用户详情成功
         */
        void showUserDetail(ProfileBean profileBean);

        void showError();

        /**
         * The count arrives as a boxed Integer, and the presenter passes it on unchecked, so it
         * can be null.
         */
        void showUnreadSysMsgSize(Integer size);

        void showUserInfo(DetailListBean detailListBean);
    }
}
