/*
 * Runs three independent loads for the contact list, each registered with addDisposable and
 * reported through the view. loadFlag fetches a TimedFlag. loadCountries fetches countries for a
 * language string. loadHistory fetches items for a GridCell and wraps them in a ListPageState.
 * Both list loads switch the view between empty and non-empty before showing data, and all three
 * report failure through onLoadFailed.
 */
package contact;

import java.util.List;

import app.api12.MainRepository;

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

public class ContactListPresenterImpl extends BasePresenter<ContactListContract.ContactListView> implements ContactListContract.ContactListPresenter {
    public ContactListPresenterImpl(ContactListContract.ContactListView view) {
        super(view);
    }

    @Override
    public void loadFlag() {
        addDisposable(ApiRepository.getInstance().requestData()
                .p6(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onData(ResponseWrapper<TimedFlag> data) {
                        // Only the payload is passed on, with no null check.
                        view.onFlagLoaded(data.data);
                    }
                }));
    }

    @Override
    public void loadCountries(String lang, final boolean isNext) {
        addDisposable(MainRepository.getInstance().fetchItems(new LanguageModel(lang))
                .p6(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> data) {
                        // A null or empty list calls only showEmpty and skips showCountries. For
                        // example, a response with zero countries never reaches hideEmpty.
                        if (data.data==null || data.data.size()<=0) {
                            view.showEmpty();
                            return;
                        }

                        view.hideEmpty();

                        view.showCountries(data.data, isNext);
                    }
                }));
    }

    @Override
    public void loadHistory(final GridCell cell, final String mode) {
        addDisposable(MainRepository.getInstance().fetchHistory(cell)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Unlike the other two loads, a history failure fires all three failure
                        // callbacks.
                        view.onLoadFailed();
                        view.onContactLoadFailed();
                        view.onGroupLoadFailed();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> data) {
                        // Same empty rule as loadCountries: a null or zero-size list shows the
                        // empty state and stops.
                        if (data.data==null || data.data.size()<=0) {
                            view.showEmpty();
                            return;
                        }

                        view.hideEmpty();

                        // Each response builds a fresh ListPageState that carries mode with the
                        // items. It is handed to the view together with the original cell.
                        ListPageState group = new ListPageState();
                        group.mode = mode;
                        group.items = data.data;

                        view.showListPage(group, cell);
                    }
                }));
    }
}
