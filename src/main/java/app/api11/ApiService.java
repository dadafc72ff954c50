/*
 * Declares POST endpoints whose replies arrive as RxJava Flowables of ResponseWrapper. Three of
 * them send a model that the client's converter writes as the request body, and one sends
 * multipart form parts.
 */
package app.api11;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;
import app.model3.ResponseWrapper;

public interface ApiService {
    /**
     * Each map entry becomes one form part, named by its key.
     */
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==")
    @Multipart
    Flowable<ResponseWrapper> uploadFiles(@PartMap Map<String, RequestBody> params);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    Flowable<ResponseWrapper> requestFollow(@Body ProfileModel model);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/zWc6BCTpSprf9isitmnnzQ==")
    Flowable<ResponseWrapper> modifyProfile(@Body IdModel model);

    @POST("/WNWoleb94At1vtDVf9LL3w==/D1hrmx_aE2cAFx4gb-0tS8wgmHrMxOVO382vr4QpGQo=")
    Flowable<ResponseWrapper<List<OrderBean>>> getRelationList(@Body RangeModel model);
}
