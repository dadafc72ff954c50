/*
 * Loads contact records through AccountRepository.queryRecords and hands each result to the view,
 * either as an error code and message or as the record list.
 */
package app.presenter5;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model2.SizeInfo;
import app.model3.OrderItem;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;
import java.util.List;

public class ContactsPresenter extends BasePresenter<ContactsContract.View2> implements ContactsContract.Presenter {

    public ContactsPresenter(ContactsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadContacts(SizeInfo info) {
        // subscribeWith returns the LoadingSubscriber itself, and that object is what
        // addDisposable receives. The subscribe-based presenters pass the return value of
        // subscribe instead.
        addDisposable(AccountRepository.getInstance().queryRecords(info)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
                    @Override
                    public void onFailed(int code, java.lang.String message) {
                        view.showContactsError(code, message);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderItem>> data) {
                        // Unwraps the response and forwards data.data as is, so a null list
                        // reaches the view unchanged.
                        view.showContacts(data.data);
                    }
                }));
    }
}
