/*
 * Declares one Retrofit endpoint that POSTs the link model as the JSON request body and streams
 * back the wrapped article detail.
 */
package app.api;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import app.model2.LinkModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public interface ApiService {

    @POST("/a5Mlk2ZZCEjuYTJEmuOQSA==/YGMIUkYIN7KzFjLeYjf0tw==")
    Flowable<ResponseWrapper<ArticleDetailBean>> fetch(@Body LinkModel body);

}
