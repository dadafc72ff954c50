/*
 * Holds one UserApi implementation, built from ApiClientHolder's client, and forwards selected
 * calls to it unchanged; callers use getInstance, or getApi for the whole interface.
 */
package app.network3;

import io.reactivex.Flowable;

import app.net.ApiClientHolder;

import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class UserApiClient {

    /**
     * Created when the class loads, so ApiClientHolder.getClient() must already work by the first
     * access.
     */
    public static UserApiClient instance = new UserApiClient();

    public static UserApiClient getInstance() {
        return instance;
    }

    public final UserApi api;

    public UserApiClient() {
        api = ApiClientHolder.getClient().create(UserApi.class);
    }

    public UserApi getApi() {
        return api;
    }

    public Flowable<ResponseWrapper> getUserInfo(OrderModel orderModel) {
        return api.getUserInfo( orderModel);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> getUserStatus(
        OrderModel orderModel) {
        return api.getUserStatus(orderModel);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> getPayStatus(
        EmailModel emailModel) {
        return api.getPayStatus(emailModel);
    }

}
