/*
 * Exposes the UserApi endpoints through one eagerly created instance. Each method forwards its
 * argument unchanged to the api method of the same name and returns that call's l_2 as is, adding
 * no logic of its own.
 */
package app.network2;

import fm.l_2;

import java.util.List;

import q9.h_2;

import app.model2.LanguageModel;
import app.model2.SizeInfo;
import app.model2.GridCell;

import app.model3.ProductDetail;
import app.model3.OrderSummary;
import app.model3.ResponseWrapper;
import app.model3.CountryInfo;
import app.model3.OrderItem;
import app.model3.RecordEntry;
import app.model3.SectionBean;

import app.net.ApiClientHolder;

public class UserRepository {

    /**
     * Created during static initialization, so any exception thrown while building the api
     * surfaces as an ExceptionInInitializerError on first use of the class; the public constructor
     * still allows separate instances, each with its own api.
     */
    public static final UserRepository INSTANCE = new UserRepository();

    public final UserApi api;

    /**
     * The api comes from calling g on the client returned by ApiClientHolder.getClient(), passing
     * the UserApi interface.
     */
    public UserRepository() {
        api = ApiClientHolder.getClient().g(UserApi.class);
    }

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    public l_2<ResponseWrapper<List<ProductDetail>>> fetchDetails(GridCell model) {
        return api.fetchDetails(model);
    }

    public l_2<ResponseWrapper<List<CountryInfo>>> fetchOrders(LanguageModel model) {
        return api.fetchOrders(model);
    }

    public l_2<ResponseWrapper<SectionBean>> fetchUserInfo() {
        return api.fetchUserInfo();
    }

    public l_2<ResponseWrapper<List<OrderItem>>> fetchRecords(SizeInfo model) {
        return api.fetchRecords(model);
    }

    public l_2<ResponseWrapper<List<RecordEntry>>> fetchHomeItems() {
        return api.fetchHomeItems();
    }

    /**
     * The h_2 payload type is handed through exactly as UserApi declares it.
     */
    public l_2<ResponseWrapper<h_2>> fetchSettings() {
        return api.fetchSettings();
    }

    public l_2<ResponseWrapper<List<OrderSummary>>> fetchTags(SizeInfo model) {
        return api.fetchTags(model);
    }

    public l_2<ResponseWrapper<Boolean>> checkStatus() {
        return api.checkStatus();
    }
}
