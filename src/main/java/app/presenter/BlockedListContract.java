/*
 * Declares the blocked-list contract. The presenter loads the list and unblocks one AddressInfo,
 * and the view shows the list, the unblocked entry or an error.
 */
package app.presenter;

import app.base.mvp.PresenterHost;
import app.model3.AddressInfo;

import java.util.List;

public class BlockedListContract {

    public interface Presenter extends mvp.Presenter {
        void loadBlockedList();
        void unblock(AddressInfo addressInfo);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showBlockedList(List<AddressInfo> blockedList);
        void showLoadError();
        void showUnblocked(AddressInfo addressInfo);
        void showUnblockError();
    }
}
