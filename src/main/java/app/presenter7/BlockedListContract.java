/*
 * Blocked-list contract: the presenter loads the list and unblocks one AddressInfo, and the view
 * receives the list, the unblocked entry, or a distinct error for loading versus unblocking.
 */
package app.presenter7;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model3.AddressInfo;

public class BlockedListContract {

    public interface View2 extends PresenterHost<Presenter> {

        void showLoadError();

        void showBlockedList(List<AddressInfo> list);

        void showUnblockError();

        void onUnblocked(AddressInfo addressInfo);
    }

    public interface Presenter extends app.base.mvp.Presenter {

        void loadBlockedList();

        void unblock(AddressInfo addressInfo);
    }
}
