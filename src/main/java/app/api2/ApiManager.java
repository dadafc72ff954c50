package app.api2;

import fm.l_2;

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

    public final ApiService api = ApiClientHolder.getClient().create(ApiService.class);

    public ApiService getApi() {
        return api;
    }

    public l_2<ResponseWrapper> getUserInfo(OrderModel request) {
        return api.getUserInfo(request);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> submitUserInfo(EmailModel request) {
        return api.submitUserInfo(request);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> getUserDetail(OrderModel request) {
        return api.getUserDetail(request);
    }

}
