/*
 * Declares four request methods, each annotated @o_2("") and taking one request model marked @a_2;
 * three return a ResponseWrapper of ArticleDetailBean and getUserInfo returns an untyped one.
 */
package api.service;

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
    l_2<ResponseWrapper<ArticleDetailBean>> getUserDetail(@a_2 OrderModel model);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> updateUser(@a_2 EmailModel model);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> uploadAvatar(@a_2 AddressModel model);

    @o_2("")
    l_2<ResponseWrapper> getUserInfo(@a_2 OrderModel latitude);
}
