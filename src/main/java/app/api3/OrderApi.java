/*
 * Declares five order calls, each with an opaque @o_2 path and an @a_2 request object. Their
 * implementation comes from the ApiClientHolder client through OrderRepository.
 */
package app.api3;

import fm.l_2;

import pq.a_2;
import pq.o_2;

import app.model2.ChatSession;
import app.model2.CodeModel;
import app.model2.CountModel;
import app.model2.LocaleModel;

import app.model3.BooleanFlags;
import app.model3.HomeData;
import app.model3.ResponseWrapper;
import app.model3.ToggleConfig;

public interface OrderApi {

    @o_2("/qmTsiuPPBbKiT0GuxRKwIg==/0ocHBJYr9ctjgmYmN1zjLCErcI8scepWDFxB2TZk3ME=")
    l_2<ResponseWrapper<BooleanFlags>>
    submitOrder(@a_2 ChatSession request);

    /**
     * payOrder and cancelOrder return the raw ResponseWrapper type, so callers get no typed
     * payload and must cast whatever they read from it.
     */
    @o_2("/gK8pHk5NfNabKC7_04G0uQ==/Y0XThvGZdMbuU9np4au3dg==")
    l_2<ResponseWrapper> payOrder(@a_2 CodeModel request);

    @o_2("/c77JlRBKLFNX2oAmFbZ1Zg==/jx7_oKn7y_ZCkk8R5-I7wQ==")
    l_2<ResponseWrapper> cancelOrder(@a_2 CountModel request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/Ec_xdUOiimJUopaYcWVw5HyoPVw4UenbTUVZyatiG8M=")
    l_2<ResponseWrapper<HomeData>>
    queryOrderList(@a_2 LocaleModel request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/B65-BgnI4oSPd6T0Ag18YQ==")
    l_2<ResponseWrapper<ToggleConfig>>
    queryOrderDetail(@a_2 CodeModel request);
}
