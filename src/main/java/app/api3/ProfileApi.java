/*
 * Declares two profile calls, each sending an @a_2 request object to an opaque @o_2 path and
 * returning an l_2 of ResponseWrapper. ProfileRepository supplies the implementation.
 */
package app.api3;

import fm.l_2;

import java.util.List;

import pq.a_2;
import pq.o_2;

import app.model2.ProductModel;
import app.model2.EventModel;

import app.model3.ContentBean;
import app.model3.ResponseWrapper;
import app.model3.WrapperBean;

public interface ProfileApi {

    @o_2("/WNWoleb94At1vtDVf9LL3w==/jvhK76e_4jAv-YsPZa5xgw==")
    l_2<ResponseWrapper<WrapperBean>> fetchProfile(@a_2 EventModel request);

    @o_2("/WNWoleb94At1vtDVf9LL3w==/Kf4MaM2xkWCnlpJOVSog-w==")
    l_2<ResponseWrapper<List<ContentBean>>>
    listProfileItems(@a_2 ProductModel request);
}
