/*
 * Provides the shared OkHttp client and an image upload path. Every request through that client
 * passes HeaderInterceptor, which sets User-Agent and, if a token exists, Authorization. For 200
 * responses it swaps the body for bytes decrypted with AesCipherUtil, labeled as JSON. postImage
 * builds a multipart upload as an Observable, and uploadImage subscribes to it and reports to an
 * UploadCallback according to the wrapper code.
 */
package app.net;

import android.text.TextUtils;

import com.milero.olim.android.base.App;

import app.common.DensityUtil;
import app.common.GsonUtils;
import app.crypto.AesCipherUtil;
import app.crypto.SecretKeyParts;
import app.crypto.UserManager;
import log.Logger;
import app.model3.ResponseWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class HttpUtils {

    /**
     * Delegates to OkHttpHolder, so uploads and Retrofit calls share one client and its
     * interceptor.
     */
    public static OkHttpClient getClient() {
        return OkHttpHolder.getClient();
    }

    /**
     * 上传更新照片接口
     *
     * @param filePath : 照片路径
     * @param subUrl : 接口
     * @param paramKey 参数
     * @param params :请求参数
     */
    public static  Observable<String> postImage(final String subUrl, final String filePath, final String paramKey, final Map<String, String> params) {
        // Nothing is built or sent until subscription, and each subscription issues a new request;
        // exceptions thrown here reach the subscriber's onError.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {

                File file = new File(filePath);
                // The file part is always labeled image/png, whatever the file's real type.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // With null or empty params, only the file part is sent.
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {

                        multipartBody.addFormDataPart(key, params.get(key));
                    }
                }
                // The file part is added last, and its filename is the full filePath as given.
                multipartBody.addFormDataPart(paramKey, filePath, requestBody);
                // subUrl must be a complete URL, since this path does not use Retrofit's base URL.
                Request request = new Request.Builder().url(subUrl).post(multipartBody.build()).build();
                // enqueue delivers its callbacks on OkHttp's own threads, so subscribeOn only
                // affects building the request.
                getClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        // The IOException detail is dropped; subscribers only see a generic
                        // "error".
                        e.onError(new Exception("error"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is emitted for any status code; for a 200 the interceptor has
                        // already replaced it with decrypted text.
                        e.onNext(response.body().string());


                    }
                });
            }
        });
    }
    /**
     *  上传结果回调
     *
     */
    public interface UploadCallback {
        void onSuccess(String result);

        void onFailure2();

    }

    /**
     * 更新照片接口
     *  @param subUrl
     * @param filePath
     * @param paramKey
     * @param params
     * @param callback
     */
    public static void uploadImage(final String subUrl, final String filePath, final String paramKey, final Map<String, String> params,final UploadCallback callback) throws IOException, JSONException {
        // observeOn moves onNext and onError to the main thread before the callback runs.
        postImage(subUrl,filePath,paramKey,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

                try {
                    // Only wrapper code 0 counts as success, and onSuccess receives the raw
                    // string, not the parsed object; a null parse result fails.
                    ResponseWrapper responseWrapper =  GsonUtils.GsonHolder.getGson().fromJson(s, ResponseWrapper.class);
                    if (responseWrapper != null &&responseWrapper.code==0) {
                        callback.onSuccess(s);
                    } else {
                        callback.onFailure2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError("上传照片","解析错误");
                    callback.onFailure2();

                }


            }

            @Override
            public void onError(Throwable e) {
                // Network failures also end in onFailure2, so callers cannot tell them apart from
                // server or parse failures.
                callback.onFailure2();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // removeHeader runs before addHeader because addHeader appends, which would leave two
            // User-Agent values.
            String userAgent = DensityUtil.getUserAgent(App.getInstance());
            Request.Builder builder = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent);

            String token = UserManager.getInstance().getToken();
            // With a null or empty token, no Authorization header is sent.
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader("Authorization", token);
            }
            request = builder.build();

            Response response = chain.proceed(request);
            // Only status 200 is decrypted; a 404 body, for example, reaches Retrofit as-is and
            // becomes an HttpException.
            if (response.code() == 200) {
                ResponseBody responseBody = response.body();
                // the response body arrives encrypted and is replaced by its decrypted JSON
                byte[] mBytes = AesCipherUtil.decrypt(responseBody.bytes(), SecretKeyParts.assembleKey());
                // bytes() has already read the whole body, so closing it releases the connection
                // before the new body replaces it.
                responseBody.close();
                ResponseBody mResponseBody = ResponseBody.create(MediaType.parse("application/json"), mBytes);
                // The decrypted bytes are inserted raw as the JSON "response" value.
                Logger.log("okHTTP", "{\"url\":\""+request.url().toString()+"\",\"response\":"+new String(mBytes)+"}");
                // newBuilder keeps the status and headers; only the body is swapped.
                response = response.newBuilder()
                        .body(mResponseBody)
                        .build();
            }
            return response;
        }
    }

    public static class OkHttpHolder {
        public static final OkHttpClient CLIENT;

        public static OkHttpClient getClient() {
            return CLIENT;
        }

        static {
            // All three timeouts are 10 seconds. The interceptor is an application interceptor, so
            // it runs once per call and sees the final response after redirects.
            CLIENT = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }
    }
}
