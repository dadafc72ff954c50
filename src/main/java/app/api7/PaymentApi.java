/*
 * Declares the payment endpoints as POST methods with request bodies, each returning a Call2
 * around a ResponseWrapper. createPayment, queryPaymentResult and queryPaymentStatus name a
 * payload type. confirmPayment and cancelPayment use the raw ResponseWrapper, so callers get no
 * typed payload from them.
 */
package app.api7;

import app.model2.ChatSession;
import app.model2.CodeModel;
import app.model2.CountModel;
import app.model2.LocaleModel;
import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.model3.ToggleConfig;

import call.Call2;

import http.Body;
import http.POST;

public interface PaymentApi {

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    Call2<ResponseWrapper<BooleanFlags>> createPayment(@Body ChatSession dataObj);

    @POST("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==")
    Call2<ResponseWrapper> confirmPayment(@Body CountModel dataObj);

    /**
     * Uses the same CodeModel body type as queryPaymentResult, so one CodeModel value fits both
     * calls.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    Call2<ResponseWrapper> cancelPayment(@Body CodeModel dataObj);

    @POST("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==")
    Call2<ResponseWrapper<ToggleConfig>> queryPaymentResult(@Body CodeModel dataObj);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=")
    Call2<ResponseWrapper<HomeData>> queryPaymentStatus(@Body LocaleModel dataObj);
}
