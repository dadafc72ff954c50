/*
 * Keeps one shared static instance whose constructor builds an ApiService from ApiClientHolder's
 * client; request passes a LinkModel straight to postRequest and returns its l_2 unchanged.
 */
package app.network5;

import fm.l_2;

import app.model2.LinkModel;
import app.model3.ArticleDetailBean;
import app.model3.ResponseWrapper;
import app.net.ApiClientHolder;

public class ApiManager {
    public static ApiManager INSTANCE = new ApiManager();
    public final ApiService api;

    public ApiManager() {
        api = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public l_2<ResponseWrapper<ArticleDetailBean>> request(LinkModel model) {
        return api.postRequest(model);
    }
}
