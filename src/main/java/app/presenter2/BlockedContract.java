/*
 * Declares a blocked-users contract: the presenter loads the list and unblocks one AddressInfo.
 * The view gets the list, the unblocked user, or a load or unblock error.
 */
package app.presenter2;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

import app.model3.AddressInfo;

public class BlockedContract {

    public interface BlockedView extends PresenterHost<BlockedPresenter> {

        void showBlockedList(List<AddressInfo> blockedUsers);

        void onUnblocked(AddressInfo user);

        void showLoadError();

        void showUnblockError();
    }

    public interface BlockedPresenter extends Presenter {

        void loadBlockedList();

        void unblockUser(AddressInfo user);
    }
}
