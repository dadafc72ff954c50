/*
 * Contract for the Mine page. The presenter loads five independent pieces: an unread Integer, a
 * DetailListBean, a FlagRecord list, a ProfileBean and a MetricsBean. The view has a display
 * callback for each, error callbacks only for the unread count, contacts and profile, and loading
 * toggles.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;

public class MineContract {
    public interface MinePresenter extends Presenter{
        void loadUnreadCount();
        void loadSysMsg();
        void loadContacts();
        void loadUserDetail();
        void loadAttentionNumber();
    }

    public interface MineView extends PresenterHost<MinePresenter> {
        void showUnreadCount(Integer integerResponseWrapper);

        void showUnreadCountError();

        void showLoading();

        void hideLoading();

        void showSysMsg(DetailListBean data);

        void showContacts(List<FlagRecord> data);

        void showContactsError();

        void showUserDetail(ProfileBean data);

        void showUserDetailError();

        void showAttentionNumber(MetricsBean data);
    }
}
