/*
 * Declares the remote endpoints as annotated methods, and ApiManager passes this interface to its
 * client to get an implementation. Each method's o_2 annotation carries its request path. All but
 * upload send one model annotated a_2, while upload takes a map of named RequestBody parts.
 */
package app.network.service;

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

public interface ApiService {

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    l_2<ResponseWrapper> toggleFollow(@a_2 ProfileModel request);

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/vHSynoiyxsVrWTLrURESlw==")
    @pq.l_2
    l_2<ResponseWrapper> upload(@r_2 Map<String, RequestBody> params);

    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/zWc6BCTpSprf9isitmnnzQ==")
    l_2<ResponseWrapper> submit(@a_2 IdModel request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/D1hrmx_aE2cAFx4gb-0tS8wgmHrMxOVO382vr4QpGQo=")
    l_2<ResponseWrapper<List<OrderBean>>> loadList(@a_2 RangeModel request);
}
