/*
 * Drives the personal page through three requests. loadPersonalPage fetches a TimedFlag from
 * CommonService, loadItemsByKeyword wraps the keyword in a LanguageModel for
 * ApiRepository.queryRecords, and loadItemsByCategory sends the GridCell to
 * ApiRepository.fetchCodes. The two list loads show the list only for non-empty data and otherwise
 * show the empty view. Every failure hides the list instead of showing the error view.
 */
package app.profile3;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model3.CountryInfo;
import app.model3.ListPageState;
import app.model3.ProductDetail;
import app.model3.ResponseWrapper;
import app.model3.TimedFlag;
import app.net.CommonService;
import app.net.LoadingSubscriber;
import app.network.api.ApiRepository;

public class PersonalPagePresenter extends BasePresenter<PersonalPageContract.View2> implements PersonalPageContract.Presenter {

    public PersonalPagePresenter(PersonalPageContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPersonalPage() {
        addDisposable(CommonService.getInstance().requestData()
                .p6(new LoadingSubscriber<ResponseWrapper<TimedFlag>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.hideList();
                    }

                    @Override
                    public void onData(ResponseWrapper<TimedFlag> objectResponseWrapper) {
                        view.showPersonalPage(objectResponseWrapper.data);
                    }
                }));
    }

    @Override
    public void loadItemsByKeyword(String keyword, boolean append) {
        // The keyword travels in a LanguageModel, the same request type PersonalCardPresenter
        // builds from DensityUtil's language.
        addDisposable(app.network.api.ApiRepository.getInstance().queryRecords(new LanguageModel(keyword))
                .p6(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        view.hideList();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> listResponseWrapper) {
                        // Null and empty lists both take the empty-view path, so data of size 0
                        // never reaches showItems; the empty view is shown without hiding the
                        // list.
                        if(listResponseWrapper.data != null && listResponseWrapper.data.size() > 0){
                            view.showList();
                            // showList runs before showItems so the list is visible when items
                            // arrive; append is forwarded unchanged.
                            view.showItems(listResponseWrapper.data, append);
                        }else{
                            view.showEmptyView();
                        }
                    }
                }));
    }

    @Override
    public void loadItemsByCategory(GridCell category, String call) {
        addDisposable(app.network.api.ApiRepository.getInstance().fetchCodes(category)
                .p6(new LoadingSubscriber<ResponseWrapper<List<ProductDetail>>>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // A failed category load hides the list, error and empty views alike,
                        // leaving none of the three visible.
                        view.hideList();
                        view.hideErrorView();
                        view.hideEmptyView();
                    }

                    @Override
                    public void onData(ResponseWrapper<List<ProductDetail>> listResponseWrapper) {
                        if(listResponseWrapper.data != null && listResponseWrapper.data.size() > 0){
                            view.showList();
                            // Results are packed into a new ListPageState whose mode is the
                            // caller's call string and whose items are the returned ProductDetail
                            // list.
                            ListPageState boxItem = new ListPageState();
                            boxItem.mode = call;
                            boxItem.items = listResponseWrapper.data;
                            view.showSessionDetail(boxItem, category);
                        }else{
                            view.showEmptyView();
                        }
                    }
                }));
    }
}
