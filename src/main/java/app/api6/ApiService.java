/*
 * Declares four Retrofit POST endpoints. Three send a single model as the request body;
 * uploadParts sends a multipart form. The paths are fixed strings used exactly as written.
 */
package app.api6;

import fm.l_2;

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

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/zWc6BCTpSprf9isitmnnzQ==")
    l_2<ResponseWrapper> submitForm(@Body IdModel body);

    @Multipart
    @POST("/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==")
    l_2<ResponseWrapper> uploadParts(@PartMap Map<String, RequestBody> parts);

    @POST("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    l_2<ResponseWrapper> postPayload(@Body ProfileModel model);

    /**
     * fetchRecords uses a different first path segment from the other three, and its wrapper is
     * typed to carry a list of OrderBean.
     */
    @POST("/WNWoleb94At1vtDVf9LL3w==/D1hrmx_aE2cAFx4gb-0tS8wgmHrMxOVO382vr4QpGQo=")
    l_2<ResponseWrapper<List<OrderBean>>> fetchRecords(@Body RangeModel body);
}
