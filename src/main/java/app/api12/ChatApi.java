/*
 * Declares five POST endpoints on the shared HTTP client. Each method takes a request model as the
 * body and returns a Call2 whose result is wrapped in ResponseWrapper. Three endpoints type that
 * wrapper's payload; two use the raw wrapper.
 */
package app.api12;

import reactive.Call2;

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

public interface ChatApi {
    @POST("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==")
    Call2<ResponseWrapper<ToggleConfig>> fetchMessages(@Body CodeModel body);

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    Call2<ResponseWrapper<BooleanFlags>> sendMessage(@Body ChatSession body);

    /**
     * deleteMessage and markRead return the raw ResponseWrapper, so callers get no typed payload
     * and can read only the wrapper itself.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    Call2<ResponseWrapper> deleteMessage(@Body CodeModel body);

    @POST("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==")
    Call2<ResponseWrapper> markRead(@Body CountModel body);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=")
    Call2<ResponseWrapper<HomeData>> fetchConversations(@Body LocaleModel body);
}
