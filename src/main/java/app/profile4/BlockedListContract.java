/*
 * Pairs a presenter that loads the blocked-user list and unblocks one entry with a view. The view
 * receives the list, the unblocked entry, or a plain error signal for either call.
 */
package app.profile4;

import java.util.List;

import app.model3.AddressInfo;

public class BlockedListContract {

    public interface Presenter extends app.base.mvp.Presenter {

        void loadBlockedList();

        void unblockUser(AddressInfo user);
    }


    public interface View2 extends app.base.mvp.PresenterHost<Presenter> {

        void showBlockedList(List<AddressInfo> list);

        void showBlockedListError();

        void showUnblocked(AddressInfo user);

        void showUnblockError();
    }
}
