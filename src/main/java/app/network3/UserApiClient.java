package app.network3;

import fm.l_2;

import app.net.ApiClientHolder;

import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class UserApiClient {

    public static UserApiClient instance = new UserApiClient();

    public static UserApiClient getInstance() {
        return instance;
    }

    public final UserApi api;

    public UserApiClient() {
        api = ApiClientHolder.getClient().g(UserApi.class);
    }

    public UserApi getApi() {
        return api;
    }

    public l_2<ResponseWrapper> getUserInfo(OrderModel vipModel2) {
        return api.getUserInfo( vipModel2);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> getUserStatus(
        OrderModel orderModel) {
        return api.getUserStatus(orderModel);
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> getPayStatus(
        EmailModel vipModel1) {
        return api.getPayStatus(vipModel1);
    }

}
