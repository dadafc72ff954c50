/*
 * Exposes one shared ApiClient whose ApiService is built from the client that ApiClientHolder
 * returns. Its three request methods forward the model they get to the service method of matching
 * purpose and return the service's result unchanged.
 */
package network.api;

import fm.l_2;

import java.util.List;

import app.net.ApiClientHolder;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;
import app.model3.ResponseWrapper;

public class ApiClient {
    /**
     * Created once for each ApiClient, when the field initializer runs.
     */
    public final ApiService api = ApiClientHolder.getClient().g(ApiService.class);

    public static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public l_2<ResponseWrapper> updateProfile(IdModel idModel) {
        return api.updateProfile(idModel);
    }

    public l_2<ResponseWrapper> follow(ProfileModel model) {
        return api.followUser(model);
    }


    public ApiService getApi() {
        return api;
    }

    public l_2<ResponseWrapper<List<OrderBean>>> queryList(RangeModel model) {
        return api.queryList(model);
    }

}
