/*
 * Declares two profile endpoints as POST calls on fixed paths, each sending its argument as the
 * body. One fetches a wrapped list of ContentBean and the other updates the profile and returns a
 * wrapped WrapperBean.
 */
package app.data.remote;

import call.Call2;

import java.util.List;

import http.Body;
import http.POST;

import app.model2.EventModel;
import app.model2.ProductModel;

import app.model3.ContentBean;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;

public interface ProfileApi {
    @POST("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==")
    Call2<ResponseWrapper<List<ContentBean>>>fetchProfileList(@Body ProductModel wrapperBean);

    @POST("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==")
    Call2<ResponseWrapper<WrapperBean>> updateProfile(@Body EventModel wrapperBean);
}
