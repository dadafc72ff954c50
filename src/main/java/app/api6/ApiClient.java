/*
 * Holds one ApiService implementation behind a single shared ApiClient created when the class
 * loads. The constructor asks ApiClientHolder's client to build it, and each request method passes
 * its model straight to the matching service method and returns that call's result unchanged.
 */
package app.api6;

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
     * Built during class initialization, so ApiClientHolder's client must be usable by the first
     * use of ApiClient.
     */
    public static ApiClient instance = new ApiClient();

    public final ApiService service;

    public ApiClient() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public l_2<ResponseWrapper> postPayloadRequest(ProfileModel profileModel) {
        return service.postPayload(profileModel);
    }


    public ApiService getService() {
        return service;
    }

    public l_2<ResponseWrapper<List<OrderBean>>> queryRecords(RangeModel model) {
        return service.fetchRecords(model);
    }

    public l_2<ResponseWrapper> submitFormRequest(IdModel idModel) {
        return service.submitForm(idModel);
    }
}
