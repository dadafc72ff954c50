package app.api9;

import app.async.Call2;

import java.util.List;

import app.net.ApiClientHolder;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.IntRange;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.TagModel;

import app.model3.DetailListBean;
import app.model3.ItemBrief;
import app.model3.FlagRecord;
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;

/**
 * Thin wrapper over a subset of ApiService. Each method returns the service's Call2 unchanged.
 */
public class ApiRepository {
    /**
     * Created eagerly when the class initialises, so ApiClientHolder.getClient() must already
     * return a usable client at that point. The public constructor still allows extra instances,
     * each building its own service proxy.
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

    public Call2<ResponseWrapper<MetricsBean>> fetchConfig() {
        return service.fetchConfig();
    }

    public Call2<ResponseWrapper<List<FlagRecord>>> fetchTags() {
        return service.fetchTags();
    }

    public Call2<ResponseWrapper<ProfileBean>> fetchUser() {
        return service.fetchUser();
    }

    /**
     * The name differs from the endpoint it calls: this delegates to ApiService.fetchBanner.
     */
    public Call2<ResponseWrapper<DetailListBean>> fetchSubscriptions() {
        return service.fetchBanner();
    }

    /**
     * Delegates to ApiService.searchItems, passing the IntRange request through unchanged.
     */
    public Call2<ResponseWrapper<List<ItemBrief>>> fetchItems(IntRange request) {
        return service.searchItems(request);
    }

    public Call2<ResponseWrapper<List<OrderDetail>>> fetchGroups() {
        return service.fetchGroups();
    }

    public Call2<ResponseWrapper> updatePassword(AddressModel request) {
        return service.updatePassword(request);
    }

    public Call2<ResponseWrapper> deleteAccount(EmailModel request) {
        return service.deleteAccount(request);
    }

    public Call2<ResponseWrapper> logEvent(PairModel request) {
        return service.logEvent(request);
    }

    public Call2<ResponseWrapper> sendCode(PawModel request) {
        return service.sendCode(request);
    }

    public Call2<ResponseWrapper> updateSettings(TagModel request) {
        return service.updateSettings(request);
    }

    public Call2<ResponseWrapper> saveDraft(ProfileBean request) {
        return service.saveDraft(request);
    }
}
