/*
 * Declares the single POST endpoint, which Retrofit turns into a Flowable emitting a wrapped
 * TimedFlag result.
 */
package app.net;

import retrofit2.http.POST;

import app.model3.ResponseWrapper;
import app.model3.TimedFlag;

import io.reactivex.Flowable;

public interface ApiService {
    @POST("/qmTsiuPPBbKiT0GuxRKwIg==/pj8GDx7HuYOFYd9t_QGSdwf6JUe5CHeVQldsC1Y4CD4=")
    Flowable<ResponseWrapper<TimedFlag>> fetchResult();
}
