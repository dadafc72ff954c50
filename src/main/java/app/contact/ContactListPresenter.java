/*
 * Runs three separate network loads for the contact screen and routes each result to the view.
 * Contacts come from AccountRepository.updateAccount with a LanguageModel, groups come from
 * submitFeedback with a GridCell, and the self info comes from ApiRepository.requestData. The
 * contact and group loads switch between the empty state and the list. Every failure path calls
 * dismissProgress, and only the group failure also clears the switch and group loading indicators.
 */
package app.contact;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.model3.TimedFlag;
import app.net.ApiRepository;
import app.net.LoadingSubscriber;
import app.network.api2.AccountRepository;

public class ContactListPresenter extends BasePresenter<ContactListContract.ContactListView>
    implements ContactListContract.ContactListPresenterApi {

    public ContactListPresenter(ContactListContract.ContactListView contactView) {
        super(contactView);
    }

    @Override
    public void loadContacts(String language, final boolean refresh) {
        addDisposable(AccountRepository.getInstance().updateAccount(new LanguageModel(language))
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
            @Override
            public void onData(ResponseWrapper<List<CountryInfo>> wrapper) {
                // A null list and an empty list both count as empty, so showContacts is only
                // reached with at least one item.
                if (wrapper.data == null || wrapper.data.size() <= 0) {
                    view.showEmpty();
                } else {
                    view.hideEmptyView();
                    // The caller's refresh flag is passed on unchanged as the more argument.
                    view.showContacts(wrapper.data, refresh);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                view.dismissProgress();
            }
        }));
    }

    @Override
    public void loadGroup(final GridCell send, final String mode) {
        addDisposable(AccountRepository.getInstance().submitFeedback(send)
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
            @Override
            public void onData(ResponseWrapper<List<ProductDetail>> result) {
                if (result.data == null || result.data.size() <= 0) {
                    view.showEmpty();
                } else {
                    view.hideEmptyView();
                    // The product list and the caller's mode go into a fresh ListPageState, and
                    // the original GridCell is handed back too, so the view gets the request
                    // together with its page.
                    ListPageState queryResult = new ListPageState();
                    queryResult.mode = mode;
                    queryResult.items = result.data;
                    view.showGroupList(queryResult, send);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                view.dismissProgress();
                view.hideSwitchLoading();
                view.hideGroupLoading();
            }
        }));
    }

    @Override
    public void loadSelfInfo() {
        addDisposable(ApiRepository.getInstance().requestData()
        .subscribeWith(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
            @Override
            public void onData(ResponseWrapper<TimedFlag> info) {
                // There is no empty check here: info.data goes to showSelfInfo even when it is
                // null.
                view.showSelfInfo(info.data);
            }

            @Override
            public void onFailed(int code, String message) {
                view.dismissProgress();
            }
        }));
    }
}
