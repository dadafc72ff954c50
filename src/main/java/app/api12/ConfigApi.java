/*
 * Declares two POST endpoints on the shared client. One sends a ProductModel and returns a list of
 * ContentBean; the other sends an EventModel and returns a single WrapperBean. Both results come
 * inside ResponseWrapper.
 */
package app.api12;

import reactive.Call2;

import java.util.List;

import http.Body;
import http.POST;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.model3.ContentBean;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;

public interface ConfigApi {
    @POST("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==")
    Call2<ResponseWrapper<List<ContentBean>>> fetchSummaries(@Body ProductModel body);

    @POST("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==")
    Call2<ResponseWrapper<WrapperBean>> fetchDetail(@Body EventModel body);
}
