/*
 * Declares the Retrofit endpoints for unfollowing, following, avatar upload and relation-list
 * lookup. Each one is a POST, and Retrofit builds the implementation from these annotations. Each
 * result comes back wrapped in l_2 around a ResponseWrapper.
 */
package net.ellazo;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.model3.ResponseWrapper;

import fm.l_2;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface UserApi {

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    l_2<ResponseWrapper> unfollow(@Body ProfileModel idModel);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/zWc6BCTpSprf9isitmnnzQ==")
    l_2<ResponseWrapper> follow(@Body IdModel profileModel);

    /**
     * Sends each map entry as a separate multipart part, named by its key.
     */
    @Multipart
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==")
    l_2<ResponseWrapper> uploadAvatar(@PartMap Map<String, RequestBody> params);

    @POST("/WNWoleb94At1vtDVf9LL3w==/D1hrmx_aE2cAFx4gb-0tS8wgmHrMxOVO382vr4QpGQo=")
    l_2<ResponseWrapper<List<OrderBean>>> getRelationList(@Body RangeModel model);
}
