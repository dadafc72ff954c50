/*
 * Contract for the blocked list screen: the presenter loads the list and unblocks one AddressInfo,
 * and the view hears back with the list, the unblocked item or an error.
 */
package app.account.mvp;

import java.util.List;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;
import app.model3.AddressInfo;

public class BlockedListContract {

    public interface BlockedListPresenter extends Presenter {
        void loadBlockedList();
        void unblock(AddressInfo item);
    }

    public interface BlockedListView extends PresenterHost<BlockedListPresenter> {
        void showBlockedList(List<AddressInfo> data);
        void showLoadError();

        void onUnblockSuccess(AddressInfo item);
        void showUnblockError();
    }
}
