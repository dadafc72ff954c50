/*
 * Holds one eagerly created ApiManager whose ApiService proxy is built from the shared
 * ApiClientHolder client when the instance is constructed. Its three request methods pass the
 * model straight to the matching service call and return that Flowable unchanged.
 */
package app.api2;

import io.reactivex.Flowable;

import app.net.ApiClientHolder;

import app.model2.OrderModel;
import app.model2.EmailModel;

import app.model3.ResponseWrapper;
import app.model3.ArticleDetailBean;

public class ApiManager {
    public static ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * The proxy is created once per ApiManager, so every call through the singleton shares it.
     */
    public final ApiService api = ApiClientHolder.getClient().create(ApiService.class);

    public ApiService getApi() {
        return api;
    }

    public Flowable<ResponseWrapper> getUserInfo(OrderModel request) {
        return api.getUserInfo(request);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> submitUserInfo(EmailModel request) {
        return api.submitUserInfo(request);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> getUserDetail(OrderModel request) {
        return api.getUserDetail(request);
    }

}
