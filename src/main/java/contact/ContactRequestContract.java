/*
 * Declares the contact request view and presenter. The presenter loads OrderItem entries for a
 * SizeInfo key, and the view shows them or receives the failure code and message.
 */
package contact;

import java.util.List;

import app.model2.SizeInfo;

import app.model3.OrderItem;

import app.base.mvp.Presenter;
import app.base.mvp.PresenterHost;

public class ContactRequestContract {
    public interface ContactRequestView extends PresenterHost<ContactRequestPresenter> {
        void showRequests(List<OrderItem> data);
        void onRequestListError(int errorCode, String msg);
    }

    public interface ContactRequestPresenter extends Presenter {
        void loadRequests(SizeInfo userId);
    }
}
