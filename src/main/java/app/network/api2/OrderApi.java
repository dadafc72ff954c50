/*
 * Declares order-related POST endpoints as a Retrofit service, reached through the single api
 * instance held by OrderApiProvider.
 */
package app.network.api2;

import app.model2.ChatSession;
import app.model2.CodeModel;
import app.model2.CountModel;
import app.model2.LocaleModel;
import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.model3.ToggleConfig;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderApi {

    @POST("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=")
    Flowable<ResponseWrapper<HomeData>> fetchOrderList(@Body LocaleModel body);

    /**
     * Takes the same CodeModel body type as confirmOrder.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==")
    Flowable<ResponseWrapper<ToggleConfig>> fetchOrderDetail(@Body CodeModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    Flowable<ResponseWrapper<BooleanFlags>> createOrder(@Body ChatSession body);

    /**
     * confirmOrder and cancelOrder use the raw ResponseWrapper type, so their payload has no
     * concrete class and callers can rely only on the wrapper itself.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    Flowable<ResponseWrapper> confirmOrder(@Body CodeModel body);

    @POST("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==")
    Flowable<ResponseWrapper> cancelOrder(@Body CountModel body);

}
