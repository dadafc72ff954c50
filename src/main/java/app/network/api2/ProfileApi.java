/*
 * Declares two profile-related POST endpoints as a Retrofit service; updateProfile returns a
 * single WrapperBean and fetchProfileList returns a list of ContentBean, each sent with its own
 * body model.
 */
package app.network.api2;

import app.model2.EventModel;
import app.model2.ProductModel;
import app.model3.ContentBean;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProfileApi {

    @POST("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==")
    Flowable<ResponseWrapper<WrapperBean>> updateProfile(@Body EventModel body);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==")
    Flowable<ResponseWrapper<List<ContentBean>>> fetchProfileList(@Body ProductModel body);


}
