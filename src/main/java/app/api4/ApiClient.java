/*
 * Exposes one shared instance whose ApiService implementation is built once from the client
 * returned by ApiClientHolder, then forwards a subset of that service's calls. Each wrapper method
 * hands back the service's l_2 object directly, adding no caching, retry or error handling, so
 * callers get results exactly as the service delivers them. Callers needing a call not wrapped
 * here go through getService(), which returns the same service object the wrappers use.
 */
package app.api4;

import fm.l_2;

import java.util.List;

import app.net.ApiClientHolder;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.IntRange;
import app.model2.PairModel;
import app.model2.PawModel;
import app.model2.TagModel;

import app.model3.FlagRecord;
import app.model3.ItemBrief;
import app.model3.MetricsBean;
import app.model3.OrderDetail;
import app.model3.ProfileBean;
import app.model3.ResponseWrapper;
import bean.UserLevelInfo;

/**
 * API客户端单例
 */
public class ApiClient {
    /**
     * Created eagerly when the class is initialized, so the service is built on first use of
     * ApiClient rather than on the first request.
     */
    public static final ApiClient INSTANCE = new ApiClient();
    public final ApiService service;

    /**
     * The constructor is public, so extra instances are possible; each one asks ApiClientHolder
     * for a client again and creates its own service instead of sharing the one held by INSTANCE.
     */
    public ApiClient() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public ApiService getService() {
        return service;
    }

    /**
     * Like every method below, this is a one-line pass-through; changing a matching ApiService
     * signature means changing the wrapper here as well.
     */
    public l_2<ResponseWrapper<MetricsBean>> getMetrics() {
        return service.getMetrics();
    }

    public l_2<ResponseWrapper> submitPair(PairModel pairModel){
        return service.submitPair(pairModel);
    }

    public l_2<ResponseWrapper<List<FlagRecord>>> getFlagRecords() {
        return service.getFlagRecords();
    }

    public l_2<ResponseWrapper<ProfileBean>> getProfile(){
        return service.getProfile();
    }

    public l_2<ResponseWrapper<UserLevelInfo>> getUserLevelInfo(){
        return service.getUserLevelInfo();
    }

    public l_2<ResponseWrapper<List<ItemBrief>>> fetchItemBriefs(IntRange intRange){
        return service.fetchItemBriefs(intRange);
    }

    public l_2<ResponseWrapper<List<OrderDetail>>> getOrderDetails(){
        return service.getOrderDetails();
    }

    public l_2<ResponseWrapper> updateAddress(AddressModel addressModel){
        return service.updateAddress(addressModel);
    }

    public l_2<ResponseWrapper> sendEmail(EmailModel emailModel){
        return service.sendEmail(emailModel);
    }

    public l_2<ResponseWrapper> submitPaw(PawModel pawModel){
        return service.submitPaw(pawModel);
    }

    public l_2<ResponseWrapper> submitTag(TagModel model){
        return service.submitTag(model);
    }

    public l_2<ResponseWrapper> updateProfile(ProfileBean profileBean){
        return service.updateProfile(profileBean);
    }
}
