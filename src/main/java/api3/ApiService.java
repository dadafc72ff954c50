/*
 * Declares the requests that ApiClient's constructor passes to ApiClientHolder.getClient().create.
 * Each method is marked @o_2 with an empty string, takes one model parameter marked @a_2, and
 * returns an l_2 of ResponseWrapper.
 */
package api3;

import fm.l_2;

import pq.a_2;
import pq.o_2;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public interface ApiService {

    @o_2("")
    l_2<ResponseWrapper> getUserInfo(@a_2 OrderModel req);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> getUserDetail(@a_2 OrderModel req);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> queryAlbumList(@a_2 AddressModel req);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> queryUserRelation(@a_2 EmailModel req);
}
