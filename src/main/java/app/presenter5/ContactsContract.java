/*
 * Pairs the contacts presenter with its view: a SizeInfo drives the load, and the view gets the
 * OrderItem list or an error code and message.
 */
package app.presenter5;

import app.base.mvp.PresenterHost;
import app.model2.SizeInfo;
import app.model3.OrderItem;

public class ContactsContract {

    public interface Presenter extends app.base.mvp.Presenter {
        void loadContacts(SizeInfo info);
    }

    public interface View2 extends PresenterHost<Presenter> {
        void showContactsError(int code, String message);

        void showContacts(java.util.List<OrderItem> items);
    }
}
