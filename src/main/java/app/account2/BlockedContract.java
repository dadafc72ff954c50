/*
 * Declares the blocked-list view and presenter pair: the presenter loads a list of AddressInfo and
 * unblocks one entry, and the view gets a success or error callback for each.
 */
package app.account2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.AddressInfo;

public class BlockedContract {

    public interface BlockedView extends PresenterHost<BlockedPresenterContract> {
        
        void onBlockedListLoaded(List<AddressInfo> list);
        
        void onBlockedListError();
        
        /**
         * Receives the same AddressInfo that was passed to unblockUser, not an object from the
         * server.
         */
        void onUnblocked(AddressInfo blockParams);
        
        void onUnblockError();
    }

    public interface BlockedPresenterContract extends Presenter {

        void loadBlockedList();
        
        void unblockUser(AddressInfo blockParams);
    }
}
