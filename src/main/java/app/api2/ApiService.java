package app.api2;

import fm.l_2;

import retrofit2.http.POST;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import retrofit2.http.Body;

public interface ApiService {

    @POST("")
    l_2<ResponseWrapper> getUserInfo(@Body OrderModel request);

    @POST("")
    l_2<ResponseWrapper<ArticleDetailBean>> getUserDetail(@Body OrderModel request);

    @POST("")
    l_2<ResponseWrapper<ArticleDetailBean>> getVipInfo(@Body AddressModel request);

    @POST("")
    l_2<ResponseWrapper<ArticleDetailBean>> submitUserInfo(@Body EmailModel request);

}
