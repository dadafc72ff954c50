/*
 * Builds one shared Retrofit instance when the class is first loaded and returns it from
 * getClient. It sends calls through the shared OkHttp client and decodes JSON bodies with Gson.
 */
package app.net;

import common.ApiConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientHolder {
    public static final Retrofit client;

    static {
        client = new ClientBuilder().build();
    }

    public static Retrofit getClient() {
        return client;
    }

    public static class ClientBuilder {
        public Retrofit build() {
            // Adapter factories are tried in the order added. The main-thread factory claims
            // Flowable return types and delegates through nextCallAdapter to the RxJava2 factory,
            // which subscribes calls on the io scheduler; results are then observed on the main
            // thread.
            return new Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseUrl())
                    .addCallAdapterFactory(new ObservableCallAdapterFactory(AndroidSchedulers.mainThread()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .client(HttpUtils.OkHttpHolder.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }
}
