/*
 * Loads contact-screen data from two repositories and forwards the results to ContactListView.
 * Contact lists and contact detail come from SessionRepository's API, and the relation list comes
 * from UserRepository, keyed by DensityUtil.getLanguage(). loadContacts falls back to
 * loadRelations when the product has no name. Each load echoes its clearList flag or the caller's
 * bean back to the view.
 */
package app.userinfo;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.common.DensityUtil;
import app.model2.EventModel;
import app.model2.LanguageModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.CountryInfo;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;
import app.net.LoadingSubscriber;
import app.network2.SessionRepository;
import app.network2.UserRepository;

public class ContactListPresenter extends BasePresenter<ContactListContract.ContactListView> implements ContactListContract.ContactListCallbacks {

    public ContactListPresenter(ContactListContract.ContactListView view) {
        super(view);
    }

    @Override
    public void loadContactDetail(EventModel model, final ContentBean bean) {
        addDisposable(SessionRepository.getInstance().getApi()
                .fetchContactDetail(model)
                .subscribe(new LoadingSubscriber<ResponseWrapper<WrapperBean>>() {
                    @Override
                    public void onData(ResponseWrapper<WrapperBean> response) {
                        view.showContactDetail(response.data, bean);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.showContactFailure(code, msg);
                    }
                }));
    }

    @Override
    public void loadContacts(ProductModel productModel, final boolean clearList) {
        // without a product name, fall back to loading the relation list
        if (null == productModel.productName) {
            // The fallback always passes true and ignores the caller's clearList; productModel
            // itself must be non-null, since productName is read without a check.
            loadRelations(true);
        } else {
            addDisposable(SessionRepository.getInstance().getApi()
                    .fetchContacts(productModel)
                    .subscribe(new LoadingSubscriber<ResponseWrapper<List<ContentBean>>>() {
                        @Override
                        public void onData(ResponseWrapper<List<ContentBean>> response) {
                            view.showContacts(response.data, clearList);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // A contact-list failure is reported through showRelationFailure, the
                            // same callback loadRelations adds when clearing.
                            view.showRelationFailure(code, msg);
                        }
                    }));
        }
    }

    @Override
    public void loadRelations(final boolean clearList) {
        addDisposable(UserRepository.getInstance()
                .fetchOrders(new LanguageModel(DensityUtil.getLanguage()))
                .subscribe(new LoadingSubscriber<ResponseWrapper<List<CountryInfo>>>() {

                    @Override
                    public void onData(ResponseWrapper<List<CountryInfo>> response) {
                        view.showRelations(response.data, clearList);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // showRelationLoadFailure fires on every failure, and showRelationFailure
                        // is added only when clearList is true. For example, the fallback from
                        // loadContacts (always true) triggers both calls, while a call with false
                        // triggers only one.
                        view.showRelationLoadFailure(code, msg);
                        if (clearList)
                            view.showRelationFailure(code, msg);
                    }
                }));
    }
}
