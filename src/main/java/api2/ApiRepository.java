/*
 * Wraps one Retrofit proxy of ApiService and forwards some of its calls unchanged, so callers
 * reach the backend through one shared object instead of building their own proxy. Each public
 * method returns the service's l_2 result directly and passes the same request model through, with
 * no caching, retrying or error mapping in between.
 */
package api2;

import fm.l_2;

import java.util.List;

import app.net.ApiClientHolder;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.IntRange;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.TagModel;

import app.model3.DetailListBean;
import app.model3.FlagRecord;
import app.model3.ItemBrief;
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

public class ApiRepository {
    /**
     * Built eagerly when the class is first loaded, so ApiClientHolder.getClient() must already
     * work at that moment; if it throws, class initialization fails and every later use of
     * ApiRepository fails with it.
     */
    public static final ApiRepository INSTANCE = new ApiRepository();
    public final ApiService service;
    public ApiRepository() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }
    public static ApiRepository getInstance() {
        return INSTANCE;
    }

    public ApiService getService() {
        return service;
    }

    public l_2<ResponseWrapper> logEvent(PairModel body) {
        return service.logEvent(body);
    }

    public l_2<ResponseWrapper<List<ItemBrief>>> getAddressList(IntRange req) {
        return service.fetchAddressList(req);
    }

    public l_2<ResponseWrapper<MetricsBean>> getVersion() {
        return service.fetchVersion();
    }

    /**
     * Repository and service names differ here: getFlags calls fetchCategories, getProfile calls
     * fetchAccount and getAddressList calls fetchAddressList. Search by the service method name
     * when tracing a call to its endpoint.
     */
    public l_2<ResponseWrapper<List<FlagRecord>>> getFlags() {
        return service.fetchCategories();
    }

    public l_2<ResponseWrapper<ProfileBean>> getProfile() {
        return service.fetchAccount();
    }

    public l_2<ResponseWrapper> updatePassword(AddressModel bean) {
        return service.updatePassword(bean);
    }

    public l_2<ResponseWrapper<DetailListBean>> getUserInfo() {
        return service.fetchUserInfo();
    }

    public l_2<ResponseWrapper> deleteItem(EmailModel bean) {
        return service.deleteItem(bean);
    }

    public l_2<ResponseWrapper> cancelOrder(PawModel bean) {
        return service.cancelOrder(bean);
    }

    public l_2<ResponseWrapper<List<OrderDetail>>> getFavorites() {
        return service.fetchFavorites();
    }

    public l_2<ResponseWrapper> submitReport(TagModel bean) {
        return service.submitReport(bean);
    }

    public l_2<ResponseWrapper> updateProfile(ProfileBean bean) {
        return service.updateProfile(bean);
    }
}
