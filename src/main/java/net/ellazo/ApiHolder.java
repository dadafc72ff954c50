/*
 * Wraps one UserApi proxy, built from the shared client when the class loads, and passes follow,
 * unfollow and relation-list requests straight to it. Each call returns the l_2 object the proxy
 * gives back.
 */
package net.ellazo;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;
import app.model3.OrderBean;
import app.model3.ResponseWrapper;
import app.net.ApiClientHolder;

import fm.l_2;

import java.util.List;

public class ApiHolder {

    /**
     * Created eagerly, so the proxy exists before the first getInstance call.
     */
    public static ApiHolder instance = new ApiHolder();

    public static ApiHolder getInstance() {
        return instance;
    }

    public final UserApi api = ApiClientHolder.getClient().create(UserApi.class);

    public l_2<ResponseWrapper> unfollow(ProfileModel idModel) {
        return api.unfollow(idModel);
    }

    public UserApi getApi() {
        return api;
    }

    public l_2<ResponseWrapper<List<OrderBean>>> getRelationList(RangeModel model) {
        return api.getRelationList(model);
    }


    public l_2<ResponseWrapper> follow(IdModel model) {
        return api.follow(model);
    }


}
