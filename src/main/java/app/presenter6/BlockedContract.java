/*
 * Declares the blocked-list screen's view and presenter. The presenter loads the list and unblocks
 * one entry, and the view gets the list, the unblocked entry or an error callback for each.
 */
package app.presenter6;

import java.util.List;

import app.base.mvp.PresenterHost;

import app.model3.AddressInfo;

public class BlockedContract {
    public interface View extends PresenterHost<Presenter> {
        void showBlockedList(List<AddressInfo> data);

        void showLoadError();

        void onUnblockSuccess(AddressInfo blockedInfo);

        void showUnblockError();
    }

    public interface Presenter extends app.base.mvp.Presenter {
        void loadBlockedList();

        void unblockUser(AddressInfo infoList);
    }
}
