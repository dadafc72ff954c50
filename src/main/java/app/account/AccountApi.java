/*
 * Declares the account endpoints as an interface with no logic. Each method is bound by
 * annotations to a path and returns an l_2 of ResponseWrapper. AccountApiHolder gets a working
 * implementation from ApiClientHolder's client.
 */
package app.account;

import fm.l_2;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import pq.a_2;
import pq.o_2;
import pq.r_2;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;
import app.model3.ResponseWrapper;

public interface AccountApi {
    @o_2("/WNWoleb94At1vtDVf9LL3w==/D1hrmx_aE2cAFx4gb-0tS8wgmHrMxOVO382vr4QpGQo=")
    l_2<ResponseWrapper<List<OrderBean>>> queryRelations(@a_2 RangeModel rangeModel);

    /**
     * This is the one endpoint with no forwarding method in AccountApiHolder, so callers reach it
     * through getApi().
     */
    @pq.l_2
    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==")
    l_2<ResponseWrapper> uploadFiles(@r_2 Map<String, RequestBody> formData);

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/zWc6BCTpSprf9isitmnnzQ==")
    l_2<ResponseWrapper> updateProfile(@a_2 IdModel idModel);

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    l_2<ResponseWrapper> followUser(@a_2 ProfileModel profileModel);
}
