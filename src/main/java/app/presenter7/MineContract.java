/*
 * Contract for the "mine" screen: the presenter has five separate load calls, each answered by its
 * own view callback. Only the unread count, user detail and list loads have error callbacks, and
 * the view also exposes hooks to show and hide loading.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;

public class MineContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showUnreadCount(Integer count);

        void showUnreadCountError();

        void showUserDetail(ProfileBean profileBean);

        void showUserDetailError();

        void showAttentionNumber(MetricsBean metricsBean);

        void showList(List<FlagRecord> list);

        void showListError();

        void showMineInfo(DetailListBean detailListBean);

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadUnreadCount();

        void loadUserDetail();

        void loadAttentionNumber();

        void loadList();

        void loadMineInfo();
    }
}
