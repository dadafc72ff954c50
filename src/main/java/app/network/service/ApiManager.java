/*
 * Holds one eagerly created ApiManager whose ApiService implementation comes from the shared
 * ApiClientHolder client. Each request method hands its model straight to the matching ApiService
 * method and returns that result unchanged, adding no caching, retries or error handling.
 */
package app.network.service;

import fm.l_2;

import java.util.List;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;
import app.model3.ResponseWrapper;

import app.net.ApiClientHolder;

public class ApiManager {
    public static ApiManager instance = new ApiManager();
    public final ApiService api = ApiClientHolder.getClient().g(ApiService.class);

    public static ApiManager getInstance() {
        return instance;
    }

    public l_2<ResponseWrapper> requestFollow(ProfileModel profile) {
        return api.toggleFollow(profile);
    }

    public ApiService getApi() {
        return api;
    }

    public l_2<ResponseWrapper<List<OrderBean>>> loadList(RangeModel range) {
        return api.loadList(range);
    }

    public l_2<ResponseWrapper> submitAction(IdModel id) {
        return api.submit(id);
    }
}
