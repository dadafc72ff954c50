package app.api;

import fm.l_2;

import pq.Body;
import pq.POST;

import app.model2.LinkModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public interface ApiService {

    /**
     * The single POST endpoint takes a LinkModel body and answers with a wrapped article detail.
     */
    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/YGMIUkYIN7KzFjLeYjf0tw==")
    l_2<ResponseWrapper<ArticleDetailBean>> fetch(@Body LinkModel body);

}
