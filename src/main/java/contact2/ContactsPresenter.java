/*
 * Loads the contact list through the app.network.api2 AccountRepository's fetchAccountList stream,
 * which is a different class from the app.api3 repository the friend and team presenters import.
 * On success the whole response wrapper goes to the view, not just its data, and every failure
 * becomes a parameterless error call.
 */
package contact2;

import java.util.List;

import app.network.api2.AccountRepository;
import app.base.mvp.BasePresenter;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.net.LoadingSubscriber;

public class ContactsPresenter extends BasePresenter<ContactsContract.View2>
        implements ContactsContract.Presenter {

    public ContactsPresenter(ContactsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadContacts() {
        // The subscriber returned by subscribeWith is passed to addDisposable. onFailed drops its
        // code and message because showLoadError takes no arguments.
        addDisposable(AccountRepository.getInstance()
                .fetchAccountList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
                    @Override
                    public void onData(ResponseWrapper<List<RecordEntry>> responseWrapper) {
                        view.showContactList(responseWrapper);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showLoadError();
                    }
                }));
    }
}
