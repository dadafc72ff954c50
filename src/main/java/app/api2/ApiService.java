/*
 * Declares Retrofit POST calls that each send their single model argument as the request body and
 * return a Flowable of ResponseWrapper. Every path is empty, so each call posts to the client's
 * base URL.
 */
package app.api2;

import io.reactivex.Flowable;

import retrofit2.http.POST;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import retrofit2.http.Body;

public interface ApiService {

    @POST("")
    Flowable<ResponseWrapper> getUserInfo(@Body OrderModel request);

    @POST("")
    Flowable<ResponseWrapper<ArticleDetailBean>> getUserDetail(@Body OrderModel request);

    @POST("")
    Flowable<ResponseWrapper<ArticleDetailBean>> getVipInfo(@Body AddressModel request);

    @POST("")
    Flowable<ResponseWrapper<ArticleDetailBean>> submitUserInfo(@Body EmailModel request);

}
