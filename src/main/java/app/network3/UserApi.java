/*
 * Declares Retrofit POST calls that each send one request model as the body and return the
 * response wrapper as an RxJava Flowable; UserApiClient builds the implementation and forwards to
 * it.
 */
package app.network3;

import io.reactivex.Flowable;

import retrofit2.http.POST;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import retrofit2.http.Body;

public interface UserApi {

    @POST("")
    Flowable<ResponseWrapper> getUserInfo(@Body OrderModel orderModel);


    @POST("")
    Flowable<ResponseWrapper<ArticleDetailBean>> getUserStatus(
        @Body OrderModel  orderModel);

    @POST("")
    Flowable<ResponseWrapper<ArticleDetailBean>> getVipInfo(
        @Body AddressModel addressModel);


    @POST("")
    Flowable<ResponseWrapper<ArticleDetailBean>> getPayStatus(
        @Body EmailModel emailModel);
}
