/*
 * Holds one ApiService taken from ApiClientHolder.getClient().g(ApiService.class) and passes each
 * request model straight to the matching ApiService method, returning its result unchanged.
 */
package api.service;

import fm.l_2;

import app.net.ApiClientHolder;

import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class ApiClient {
    public final ApiService api;


    public ApiClient() {
        api = ApiClientHolder.getClient().g(ApiService.class);
    }

    /**
     * Built when the class is first initialised, so ApiClientHolder.getClient() must already work
     * by the first use of ApiClient.
     */
    public static ApiClient instance = new ApiClient();

    public ApiService getApi() { return api; }


    public static ApiClient getInstance() {
        return instance;
    }


    public l_2<ResponseWrapper<ArticleDetailBean>> fetchDetail(OrderModel model) {
        return api.getUserDetail(model);
    }


    /**
     * Unlike fetchDetail and updateProfile, this call's ResponseWrapper has no payload type.
     */
    public l_2<ResponseWrapper> fetchProfile(OrderModel latitude) {
        return api.getUserInfo(latitude);
    }


    public l_2<ResponseWrapper<ArticleDetailBean>> updateProfile(EmailModel model) {
        return api.updateUser(model);
    }

}
