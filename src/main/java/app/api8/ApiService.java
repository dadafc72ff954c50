/*
 * Declares the request interface: four methods, each marked o_2, each taking one model marked a_2
 * and returning l_2 of ResponseWrapper. ApiClient forwards to postRequest, postListRequest and
 * postMessageRequest.
 */
package app.api8;

import fm.l_2;

import pq.a_2;
import pq.o_2;

import app.model2.AddressModel;
import app.model2.EmailModel;
import app.model2.OrderModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

/**
 * 定义请求接口
 */
public interface ApiService {
    @o_2("")
    l_2<ResponseWrapper> postRequest(@a_2 OrderModel addr);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> postListRequest(@a_2 OrderModel addr);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> postQueryRequest(@a_2 EmailModel addr);

    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> postMessageRequest(@a_2 AddressModel addr);
}
