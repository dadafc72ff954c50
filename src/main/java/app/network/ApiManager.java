/*
 * Holds one ApiService proxy, built at class load from the shared client in ApiClientHolder, and
 * offers three methods that hand each model to a service call and return its Flowable unchanged.
 * Callers are meant to use getInstance, though the public constructor and fields also allow other
 * instances.
 */
package app.network;

import io.reactivex.Flowable;

import app.api2.ApiService;
import app.net.ApiClientHolder;

import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class ApiManager {

    public final ApiService api;

    /**
     * Created while the class loads, so ApiClientHolder.getClient must already work the first time
     * ApiManager is referenced.
     */
    public static ApiManager instance = new ApiManager();

    public ApiManager() {
        api = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public Flowable<ResponseWrapper> request(OrderModel data) {
        return api.getUserInfo(data);
    }

    public ApiService getApi() {
        return api;
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> postRequest(EmailModel data) {
        return api.submitUserInfo(data);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> fetchRequest(OrderModel data) {
        return api.getUserDetail(data);
    }
}
