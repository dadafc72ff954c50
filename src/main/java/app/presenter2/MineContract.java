/*
 * Declares a contract for a page that loads five separate pieces of data. The view has a show
 * method for each result, error callbacks for the unread count, relations and user detail, and a
 * pair of loading toggles.
 */
package app.presenter2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;

public class MineContract {

    public interface MineView extends PresenterHost<MinePresenter> {
        void showUserDetail(ProfileBean profileBean);

        void showUnreadError();

        void showRelations(List<FlagRecord> list);

        void showUserError();

        void showUnreadCount(Integer data);

        void showRelationsError();

        void showAttentionNumber(MetricsBean bean);

        void showMineInfo(DetailListBean levelBean);

        void showLoading();
        void hideLoading();
    }

    public interface MinePresenter extends Presenter {

        void loadUnreadCount();

        void loadRelations();

        void loadUserDetail();

        void loadAttentionNumber();

        void loadMineInfo();
    }
}
