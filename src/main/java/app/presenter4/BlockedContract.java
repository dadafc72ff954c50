/*
 * Declares the blocked-list contract. The presenter loads the list or unblocks one AddressInfo
 * entry. The view gets the list, the unblocked entry, or a load or unblock failure.
 */
package app.presenter4;

import java.util.List;

import app.model3.AddressInfo;
import app.base.mvp.PresenterHost;

public class BlockedContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showBlockedList(List<AddressInfo> blocked);
        void onUnblocked(AddressInfo address);
        void onLoadFailed();
        void onUnblockFailed();
    }

    public interface Presenter extends mvp.Presenter {
        void loadBlockedList();
        void unblock(AddressInfo address);
    }
}
