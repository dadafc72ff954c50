/*
 * Declares the contact group view and presenter. loadGroups takes no input, and the view gets the
 * full ResponseWrapper of RecordEntry items or a bare failure signal.
 */
package contact;

import java.util.List;

import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class ContactGroupContract {
    public interface ContactGroupView extends PresenterHost<ContactGroupPresenter> {
        void showGroups(ResponseWrapper<List<RecordEntry>> data);
        void onGroupsFailed();
    }

    public interface ContactGroupPresenter extends Presenter {
        void loadGroups();
    }
}
