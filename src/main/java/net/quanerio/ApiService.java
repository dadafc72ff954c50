/*
 * Declares one endpoint that takes a LinkModel and returns an ArticleDetailBean inside a
 * ResponseWrapper.
 */
package net.quanerio;

import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

import fm.l_2;

import pq.a_2;
import pq.o_2;

public interface ApiService {
    @o_2("/a5Mlk2ZZCEjuYTJEmuOQSA==/YGMIUkYIN7KzFjLeYjf0tw==")
    l_2<ResponseWrapper<ArticleDetailBean>> fetch(@a_2 LinkModel linkModel);
}
