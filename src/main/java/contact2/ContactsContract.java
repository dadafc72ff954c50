/*
 * Declares the paired view and presenter interfaces for a contact list screen: the presenter loads
 * contacts, and the view shows either the wrapped list or an error.
 */
package contact2;

import java.util.List;

import app.base.mvp.PresenterHost;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

public class ContactsContract {
    public interface View2 extends PresenterHost<Presenter> {
        void showLoadError();
        void showContactList(ResponseWrapper<List<RecordEntry>> value);
    }
    public interface Presenter extends app.base.mvp.Presenter {
        void loadContacts();
    }
}
