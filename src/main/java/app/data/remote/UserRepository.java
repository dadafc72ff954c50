/*
 * Thin facade over UserApi. A single eagerly built INSTANCE creates the client once, and each
 * method forwards to exactly one endpoint and returns its Call2 unchanged, so the caller decides
 * how and when to run it. No state is kept besides the api field.
 */
package app.data.remote;

import app.net.ApiClientHolder;

import call.Call2;

import java.util.List;

import popup.CountryPopup;

import app.model2.GridCell;
import app.model2.LanguageModel;
import app.model2.SizeInfo;

import app.model3.CountryInfo;
import app.model3.OrderItem;
import app.model3.OrderSummary;
import app.model3.ProductDetail;
import app.model3.RecordEntry;
import app.model3.ResponseWrapper;
import app.model3.SectionBean;

public class UserRepository {

    /**
     * Static initialization runs the constructor as soon as the class loads, so ApiClientHolder
     * must be able to supply a client before anything touches UserRepository.
     */
    public static final UserRepository INSTANCE = new UserRepository();
    public final UserApi api;

    public UserRepository() {
        api = ApiClientHolder.getClient().create(UserApi.class);
    }

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The load methods add nothing to the request: each passes its argument straight to the
     * matching UserApi call.
     */
    public Call2<ResponseWrapper<List<ProductDetail>>> loadDetails(GridCell empBean) {
        return api.fetchDetails(empBean);
    }

    public Call2<ResponseWrapper<List<CountryInfo>>> loadRecords(LanguageModel wrapperBean) {
        return api.fetchRecords(wrapperBean);
    }

    public Call2<ResponseWrapper<SectionBean>> loadUserInfo() {
        return api.fetchUserInfo();
    }

    /**
     * loadOrders and loadItems accept the same SizeInfo type but reach separate endpoints and
     * return OrderItem and OrderSummary lists respectively.
     */
    public Call2<ResponseWrapper<List<OrderItem>>>  loadOrders(SizeInfo wrapperBean) {
        return api.fetchOrders(wrapperBean);
    }

    public Call2<ResponseWrapper<List<RecordEntry>>> loadAccountList() {
        return api.fetchAccountList();
    }

    public Call2<ResponseWrapper<CountryPopup>>  loadConfig() {
        return api.fetchConfig();
    }
    public Call2<ResponseWrapper<List<OrderSummary>>>  loadItems(SizeInfo wrapperBean) {
        return api.fetchItems(wrapperBean);
    }

    /**
     * Keeps the endpoint's own name instead of a load prefix and, like the others, only forwards
     * the call.
     */
    public Call2<ResponseWrapper<Boolean>> checkStatus() {
        return api.checkStatus();
    }
}
