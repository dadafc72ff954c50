package app.network;

import reactive.Call2;

import app.net.ApiClientHolder;

import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class ApiManager {

    public final ApiService api;

    public static ApiManager instance = new ApiManager();

    public ApiManager() {
        api = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public Call2<ResponseWrapper> request(OrderModel data) {
        return api.submitOrder(data);
    }

    public ApiService getApi() {
        return api;
    }

    public Call2<ResponseWrapper<ArticleDetailBean>> postRequest(EmailModel data) {
        return api.sendEmail(data);
    }

    public Call2<ResponseWrapper<ArticleDetailBean>> fetchRequest(OrderModel data) {
        return api.queryOrder(data);
    }
}
