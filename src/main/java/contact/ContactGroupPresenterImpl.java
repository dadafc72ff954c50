/*
 * Loads contact groups through AccountRepository.fetchAccountList and hands the whole response, or
 * a failure signal, to the view.
 */
package contact;

import java.util.List;

import app.network.api2.AccountRepository;

import app.base.mvp.BasePresenter;

import app.model3.RecordEntry;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class ContactGroupPresenterImpl extends BasePresenter<ContactGroupContract.ContactGroupView> implements ContactGroupContract.ContactGroupPresenter {
    public ContactGroupPresenterImpl(ContactGroupContract.ContactGroupView view) {
        super(view);
    }

    @Override
    public void loadGroups() {
        addDisposable(AccountRepository.getInstance().fetchAccountList()
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<RecordEntry>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onGroupsFailed();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<RecordEntry>> data) {
                        // The whole wrapper goes to the view rather than data.data, so the view
                        // unwraps it itself.
                        view.showGroups(data);
                    }
                }));
    }
}
