/*
 * Declares four POST calls that each send one model as the request body and return a Call2 of
 * ResponseWrapper, typed with ArticleDetailBean for all but submitOrder; every path string is
 * empty.
 */
package app.network;

import reactive.Call2;

import http.Body;
import http.POST;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public interface ApiService {
    @POST("")
    Call2<ResponseWrapper> submitOrder(@Body OrderModel data);

    @POST("")
    Call2<ResponseWrapper<ArticleDetailBean>> queryOrder(@Body OrderModel data);

    @POST("")
    Call2<ResponseWrapper<ArticleDetailBean>> updateAddress(@Body AddressModel data);

    @POST("")
    Call2<ResponseWrapper<ArticleDetailBean>> sendEmail(@Body EmailModel data);
}
