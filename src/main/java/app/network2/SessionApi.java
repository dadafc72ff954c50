/*
 * Declares two POST endpoints as annotated interface methods; each sends its model as the request
 * body and returns an l_2 around a ResponseWrapper whose payload type differs per call.
 */
package app.network2;

import fm.l_2;

import java.util.List;

import pq.POST;

import pq.Body;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.model3.WrapperBean;
import app.model3.ContentBean;
import app.model3.ResponseWrapper;

public interface SessionApi {

    @POST("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==")
    l_2<ResponseWrapper<WrapperBean>> fetchSession(@Body EventModel model);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==")
    l_2<ResponseWrapper<List<ContentBean>>> fetchAccounts(@Body ProductModel model);
}
