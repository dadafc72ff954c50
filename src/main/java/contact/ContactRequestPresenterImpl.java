/*
 * Loads contact requests through AccountRepository.queryRecords and forwards the list, or the
 * failure code and message, to the view. It has the same shape as the blacklist presenter, with a
 * different query and item type.
 */
package contact;

import java.util.List;

import app.network.api2.AccountRepository;

import app.base.mvp.BasePresenter;

import app.model2.SizeInfo;

import app.model3.OrderItem;
import app.model3.ResponseWrapper;

import app.net.LoadingSubscriber;

public class ContactRequestPresenterImpl extends BasePresenter<ContactRequestContract.ContactRequestView> implements ContactRequestContract.ContactRequestPresenter {
    public ContactRequestPresenterImpl(ContactRequestContract.ContactRequestView view) {
        super(view);
    }

    @Override
    public void loadRequests(SizeInfo userId) {
        addDisposable(AccountRepository.getInstance().queryRecords(userId)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<OrderItem>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onRequestListError(errorCode, msg);
                    }

                    @Override
                    public void onData(ResponseWrapper<List<OrderItem>> data) {
                        // data.data goes to the view unchecked, so a null or empty list reaches
                        // showRequests as is.
                        view.showRequests(data.data);
                    }
                }));
    }
}
