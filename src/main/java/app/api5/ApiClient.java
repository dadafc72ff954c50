/*
 * Builds one shared ApiService from ApiClientHolder's client when the class loads and exposes it
 * through getInstance; request passes a LinkModel straight to that service and returns its result
 * unchanged.
 */
package app.api5;

import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.ApiClientHolder;
import fm.l_2;

public class ApiClient {

    public final ApiService service;

    public static ApiClient instance = new ApiClient();

    public ApiClient() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> request(LinkModel params) {
        return service.request(params);
    }
}
