/*
 * Keeps one shared holder whose api field is created from ApiClientHolder's client, and passes
 * three calls straight through to it; follow maps to followUser.
 */
package app.account;

import fm.l_2;

import java.util.List;

import app.model2.IdModel;
import app.model2.ProfileModel;
import app.model2.RangeModel;

import app.model3.OrderBean;
import app.model3.ResponseWrapper;

import app.net.ApiClientHolder;

public class AccountApiHolder {
    /**
     * Built eagerly when the class initializes, so ApiClientHolder.getClient() must already be
     * usable the first time this class is touched.
     */
    public static AccountApiHolder instance = new AccountApiHolder();

    public static AccountApiHolder getInstance() {
        return instance;
    }

    public final AccountApi api = ApiClientHolder.getClient().create(AccountApi.class);

    public AccountApi getApi() {
        return api;
    }

    public l_2<ResponseWrapper<List<OrderBean>>> queryRelations(RangeModel rangeModel) {
        return api.queryRelations(rangeModel);
    }

    public l_2<ResponseWrapper> updateProfile(IdModel idModel) {
        return api.updateProfile(idModel);
    }

    public l_2<ResponseWrapper> follow(ProfileModel profileModel) {
        return api.followUser(profileModel);
    }

}
