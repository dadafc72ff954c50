/*
 * Holds a shared ApiService created from the Retrofit client at class load; requestData hands back
 * the service's Flowable unchanged, so threading comes from the call adapters.
 */
package app.net;

import app.model3.ResponseWrapper;
import app.model3.TimedFlag;

import io.reactivex.Flowable;

public class ApiRepository {

    public final ApiService service;

    public static ApiRepository INSTANCE = new ApiRepository();

    public ApiRepository() {
        service = ApiClientHolder.getClient().create(ApiService.class);
    }

    public static ApiRepository getInstance() {
        return INSTANCE;
    }

    public Flowable<ResponseWrapper<TimedFlag>> requestData() {
        return service.fetchResult();
    }

}
