/*
 * Holds one ApiService built by Retrofit and forwards follow, relation-list and profile-modify
 * calls to it. Each call returns the service's Flowable unchanged.
 */
package app.api11;

import io.reactivex.Flowable;

import java.util.List;

import app.net.ApiClientHolder;

import retrofit2.Retrofit;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;
import app.model3.ResponseWrapper;

public class ApiClient {

    /**
     * Created eagerly when the class loads, so ApiClientHolder must already be able to supply its
     * client at that moment.
     */
    public static ApiClient instance = new ApiClient();

    public final ApiService api;

    public static ApiClient getInstance() {
        return instance;
    }

    public ApiClient() {
        // create returns an object that implements every annotated ApiService method on top of
        // this shared client.
        Retrofit httpClient = ApiClientHolder.getClient();
        api = httpClient.create(ApiService.class);
    }

    public ApiService getApi() {
        return api;
    }

    public Flowable<ResponseWrapper> follow(ProfileModel model) {
        return api.requestFollow(model);
    }

    public Flowable<ResponseWrapper<List<OrderBean>>> getRelationList(RangeModel model) {
        return api.getRelationList(model);
    }

    public Flowable<ResponseWrapper> modifyProfile(IdModel model) {
        return api.modifyProfile(model);
    }
}
