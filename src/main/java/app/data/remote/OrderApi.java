/*
 * Declares the order endpoints as an annotated interface with no state. Each method is a POST to a
 * fixed path, sends its argument as the request body and returns a Call2 that yields a
 * ResponseWrapper. OrderRepository turns the interface into a working client through
 * ApiClientHolder.
 */
package app.data.remote;

import call.Call2;

import http.Body;
import http.POST;

import app.model2.ChatSession;
import app.model2.CodeModel;
import app.model2.CountModel;
import app.model2.LocaleModel;

import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.model3.ToggleConfig;

public interface OrderApi {

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    Call2<ResponseWrapper<BooleanFlags>> fetchOrderDetail(@Body ChatSession wrapperBean);

    /**
     * cancelOrder and confirmOrder use the raw ResponseWrapper type, so no payload type is
     * declared for their responses.
     */
    @POST("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==")
    Call2<ResponseWrapper> cancelOrder(@Body CountModel wrapperBean);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    Call2<ResponseWrapper> confirmOrder(@Body CodeModel wrapperBean);

    @POST("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==")
    Call2<ResponseWrapper<ToggleConfig>> fetchOrderStatus(@Body CodeModel wrapperBean);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=")
    Call2<ResponseWrapper<HomeData>> createOrder(@Body LocaleModel wrapperBean);
}
