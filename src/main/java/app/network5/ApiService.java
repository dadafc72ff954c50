/*
 * Declares one call that takes a LinkModel marked a_2, under an empty o_2 value, and yields a
 * wrapped ArticleDetailBean.
 */
package app.network5;

import fm.l_2;

import pq.a_2;
import pq.o_2;

import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public interface ApiService {
    @o_2("")
    l_2<ResponseWrapper<ArticleDetailBean>> postRequest(@a_2 LinkModel model);
}
