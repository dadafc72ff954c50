/*
 * Declares the view and presenter pair for five independent fetches: system messages, user detail,
 * unread count, a FlagRecord contact list and attention metrics. Each fetch has its own load
 * callback, but the view declares error callbacks for only three of them, so the contact and
 * attention fetches have none of their own.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.ProfileBean;

public class MineContract {

    public interface MineView extends PresenterHost<MinePresenterContract> {
        
        void showProgress();
        
        void hideProgress();
        
        void onSysMsgLoaded(DetailListBean response);
        
        void onSysMsgError();
        
        void onUserDetailLoaded(ProfileBean response);
        
        void onUserDetailError();
        
        /**
         * Receives a boxed Integer, which the presenter passes without a null check.
         */
        void onUnreadCountLoaded(Integer response);
        
        void onUnreadCountError();
        
        void onContactsLoaded(List<FlagRecord> response);
        
        void onAttentionCountLoaded(MetricsBean response);
    }

    public interface MinePresenterContract extends Presenter {
        
        void fetchSysMsg();
        
        void fetchUserDetail();
        
        void fetchUnreadCount();
        
        void fetchContacts();
        
        void fetchAttentionCount();
    }
}
