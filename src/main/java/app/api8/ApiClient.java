/*
 * Keeps one shared instance whose ApiService is fetched once from ApiClientHolder when the
 * instance is built. Each request method hands its model to one ApiService method and returns that
 * result unchanged.
 */
package app.api8;

import fm.l_2;

import app.net.ApiClientHolder;

import app.model2.AddressModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class ApiClient {
    public static ApiClient INSTANCE = new ApiClient();
    public final ApiService api = ApiClientHolder.getClient().g(ApiService.class);

    public static ApiClient getInstance() {
        return INSTANCE;
    }


    public l_2<ResponseWrapper> requestData(OrderModel addr) {
        return api.postRequest(addr);
    }

    public ApiService getApi() {
        return api;
    }

    /**
     * Takes an AddressModel and goes to postMessageRequest, not postQueryRequest.
     */
    public l_2<ResponseWrapper<ArticleDetailBean>> queryList(AddressModel addr) {
        return api.postMessageRequest(addr);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> requestList(OrderModel addr) {
        return api.postListRequest(addr);
    }
}
