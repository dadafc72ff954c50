/*
 * Wraps a single service instance created from the client returned by ApiClientHolder, and exposes
 * one request that forwards a LinkModel to it.
 */
package net.quanerio;

import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.ApiClientHolder;

import fm.l_2;

public class ApiClient {
    public final ApiService service;
    /**
     * Created eagerly when the class loads, so the service is built on first use of the class.
     */
    public static ApiClient instance = new ApiClient();

    public ApiClient() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> request(LinkModel linkModel) {
        return service.fetch(linkModel);
    }
}
