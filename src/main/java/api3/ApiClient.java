/*
 * Exposes one shared client built when the class loads. Its constructor creates the ApiService
 * implementation once from ApiClientHolder's client. Each query method passes its model straight
 * to the ApiService method of the same name and returns that method's l_2 result unchanged. getApi
 * hands out the same service for calls this class does not wrap, such as queryAlbumList.
 */
package api3;

import fm.l_2;

import app.net.ApiClientHolder;

import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class ApiClient {

    public static ApiClient instance = new ApiClient();

    public final ApiService api;

    public ApiClient(){
        this.api = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> queryUserRelation(EmailModel params) {
        return api.queryUserRelation(params);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> getUserDetail(OrderModel params) {
        return api.getUserDetail(params);
    }

    public l_2<ResponseWrapper> getUserInfo(OrderModel params) {
        return api.getUserInfo(params);
    }

    /**
     * 获取网络请求接口
     */
    public ApiService getApi() {
        return api;
    }


}
