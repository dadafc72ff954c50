/*
 * Sends a link body to one POST endpoint and returns the wrapped article detail as a Flowable,
 * through one instance built at class load, so the client holder must be ready by then.
 */
package app.api;

import io.reactivex.Flowable;

import app.net.ApiClientHolder;

import app.model2.LinkModel;

import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;

public class ApiClient {

    public static ApiClient instance = new ApiClient();
    public static ApiClient getInstance(){
        return instance;
    }

    public final ApiService service;

    public ApiClient(){
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public Flowable<ResponseWrapper<ArticleDetailBean>> request(LinkModel body){
        return service.fetch(body);
    }

}
