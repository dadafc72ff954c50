/*
 * Declares two order endpoints, each returning a ResponseWrapper inside a Call2: submitOrder posts
 * an EventModel for an OrderSubmitResult, and listOrders posts a ProductModel for a list of
 * ContentBean entries.
 */
package app.api7;

import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.OrderSubmitResult;
import app.model3.ResponseWrapper;

import call.Call2;

import java.util.List;

import http.Body;
import http.POST;

public interface OrderApi {

    @POST("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==")
    Call2<ResponseWrapper<OrderSubmitResult>> submitOrder(@Body EventModel dataObj);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==")
    Call2<ResponseWrapper<List<ContentBean>>> listOrders(@Body ProductModel dataObj);
}
