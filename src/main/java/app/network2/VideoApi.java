/*
 * Declares five POST endpoints, each sending its model as the request body. reportView and
 * likeVideo return a raw ResponseWrapper with no payload type, while the other three declare a
 * typed payload.
 */
package app.network2;

import fm.l_2;

import pq.POST;

import app.model2.CodeModel;
import app.model2.CountModel;
import app.model2.LocaleModel;
import app.model2.ChatSession;

import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.model3.ToggleConfig;

import pq.Body;

public interface VideoApi {

    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<BooleanFlags>> fetchVideoInfo(@Body ChatSession model);

    @POST("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==")
    l_2<ResponseWrapper> reportView(@Body CountModel model);

    /**
     * likeVideo and fetchComments both take a CodeModel, so the same model can be sent to either
     * path.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    l_2<ResponseWrapper> likeVideo(@Body CodeModel model);

    @POST("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==")
    l_2<ResponseWrapper<ToggleConfig>> fetchComments(@Body CodeModel model);

    @POST("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=")
    l_2<ResponseWrapper<HomeData>> fetchPlayUrl(@Body LocaleModel model);
}
