/*
 * Sends order-related network requests and routes each response to a callback that can be dropped
 * before the response arrives. Each tracked call creates a fresh observer object, stores the
 * caller's callback in one of four two-level maps under the attach key and that observer, then
 * fires the request. The subscriber takes the callback back out with the matching find method,
 * which also deletes it, so the callback runs at most once. The Deprecated variants skip the maps
 * and hold the callback directly, so removeListeners cannot silence them.
 */
package app.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import app.model2.ChatSession;
import app.model2.CodeModel;

import app.model3.BooleanFlags;
import app.model3.ResponseWrapper;
import app.model3.ToggleConfig;

import app.net.LoadingSubscriber;

import app.network.api2.OrderApiProvider;


/**
 * Listeners are stored per attach key; removeListeners(attach) drops them so late responses reach no one.
 */
public class HttpManager {

    /**
     * Status codes that verify passes to VerifyCallback.onStatus. The response is not locked in
     * both cases: 1 means it is checked but not enabled, 2 means it is not checked.
     */
    public static int STATUS_PENDING = 1;
    public static int STATUS_REJECTED = 2;

    /**
     * Created lazily by getInstance.
     */
    public static HttpManager instance;

    /**
     * The outer key is the attach string a caller groups its requests under. The inner key is a
     * per-request plain Object, which compares by identity, so two requests under one attach never
     * overwrite each other.
     */
    public final HashMap<String, HashMap<Object, VerifyCallback>> verifyListeners = new HashMap<>();
    public final HashMap<String, HashMap<Object, StringCallback>> stringListeners = new HashMap<>();
    public final HashMap<String, HashMap<Object, PayCallback>> payListeners = new HashMap<>();
    public final HashMap<String, HashMap<Object, UploadCallback>> uploadListeners = new HashMap<>();

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Does nothing; stored callbacks are removed only by the find methods and removeListeners.
     */
    @Deprecated
    public void reset() {
    }

    /**
     * Creates the inner map the first time an attach key is used. Putting the same observer again
     * replaces its callback.
     */
    public final void putVerifyListener(String attach, Object observer, VerifyCallback listener) {
        HashMap<Object, VerifyCallback> mapChild = verifyListeners.get(attach);
        if (mapChild == null) {
            mapChild = new HashMap<>();
            verifyListeners.put(attach, mapChild);
        }
        mapChild.put(observer, listener);
    }

    /**
     * Same pattern as putVerifyListener, over the string callback map.
     */
    public final void putStringListener(String attach, Object observer, StringCallback listener) {
        HashMap<Object, StringCallback> mapChild = stringListeners.get(attach);
        if (mapChild == null) {
            mapChild = new HashMap<>();
            stringListeners.put(attach, mapChild);
        }
        mapChild.put(observer, listener);
    }

    /**
     * Same pattern as putVerifyListener, over the upload callback map.
     */
    public final void putUploadListener(String attach, Object observer, UploadCallback listener) {
        HashMap<Object, UploadCallback> mapChild = uploadListeners.get(attach);
        if (mapChild == null) {
            mapChild = new HashMap<>();
            uploadListeners.put(attach, mapChild);
        }
        mapChild.put(observer, listener);
    }

    /**
     * Same pattern as putVerifyListener, over the pay callback map.
     */
    public final void putPayListener(String attach, Object observer, PayCallback listener) {
        HashMap<Object, PayCallback> mapChild = payListeners.get(attach);
        if (mapChild == null) {
            mapChild = new HashMap<>();
            payListeners.put(attach, mapChild);
        }
        mapChild.put(observer, listener);
    }

    /**
     * Hands out a finished request's callback once and forgets it. Returns null when nothing was
     * stored or removeListeners(attach) has already run.
     */
    public final VerifyCallback findVerifyListener(String attach, Object observer) {
        // Each level is checked, so a missing attach key or observer yields null instead of an
        // exception. remove then both returns the stored callback and deletes it.
        if (verifyListeners != null && verifyListeners.get(attach) != null && verifyListeners.get(attach).get(observer) != null) {
            return verifyListeners.get(attach).remove(observer);
        }
        return null;
    }

    /**
     * Same take-once lookup as findVerifyListener, over the string callback map.
     */
    public final StringCallback findStringListener(String attach, Object observer) {
        if (stringListeners != null && stringListeners.get(attach) != null && stringListeners.get(attach).get(observer) != null) {
            return stringListeners.get(attach).remove(observer);
        }
        return null;
    }

    /**
     * Same take-once lookup, over the upload callback map.
     */
    public final UploadCallback findUploadListener(String attach, Object observer) {
        if (uploadListeners != null && uploadListeners.get(attach) != null && uploadListeners.get(attach).get(observer) != null) {
            return uploadListeners.get(attach).remove(observer);
        }
        return null;
    }

    /**
     * Same take-once lookup, over the pay callback map.
     */
    public final PayCallback findPayListener(String attach, Object observer) {
        if (payListeners != null && payListeners.get(attach) != null && payListeners.get(attach).get(observer) != null) {
            return payListeners.get(attach).remove(observer);
        }
        return null;
    }

    /**
     * Clears the inner map and then removes the attach key from each of the four maps, so a later
     * find for any request under this attach returns null and its response is discarded. The
     * requests themselves keep running; only delivery stops. An attach with nothing stored is a
     * no-op.
     */
    public void removeListeners(String attach) {
        if (verifyListeners != null) {
            HashMap<Object, VerifyCallback> mapChild = verifyListeners.get(attach);
            if (mapChild != null) {
                mapChild.clear();
            }
            verifyListeners.remove(attach);
        }
        if (stringListeners != null) {
            HashMap<Object, StringCallback> mapChild = stringListeners.get(attach);
            if (mapChild != null) {
                mapChild.clear();
            }
            stringListeners.remove(attach);
        }
        if (uploadListeners != null) {
            HashMap<Object, UploadCallback> mapChild = uploadListeners.get(attach);
            if (mapChild != null) {
                mapChild.clear();
            }
            uploadListeners.remove(attach);
        }
        if (payListeners != null) {
            HashMap<Object, PayCallback> mapChild = payListeners.get(attach);
            if (mapChild != null) {
                mapChild.clear();
            }
            payListeners.remove(attach);
        }
    }

    /**
     * Posts the url, wrapped in a CodeModel, to confirmOrder. An empty or null url returns at
     * once, without registering the listener or calling it.
     */
    public void requestUrl(String attach, String url, final StringCallback listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A new Object for each call gives this request its own slot, so parallel requests under
        // the same attach each keep their own callback.
        final Object observer = new Object();
        putStringListener(attach, observer, listener);

        OrderApiProvider.getInstance().getApi().confirmOrder(new CodeModel(url))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String error) {
                        // Taking the callback also removes it; null here means removeListeners ran
                        // first.
                        StringCallback callback = findStringListener(attach, observer);
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        StringCallback callback = findStringListener(attach, observer);
                        if (callback != null) {
                            // On success the caller gets back the url it sent, not anything from
                            // the response.
                            callback.onSuccess(url);
                        }
                    }
                });
    }

    /**
     * Same request as requestUrl, but the listener is captured directly, so it fires whenever the
     * response arrives, unless it is null.
     */
    @Deprecated
    public void requestUrlDeprecated(final String url, final StringCallback listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OrderApiProvider.getInstance().getApi().confirmOrder(new CodeModel(url))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String error) {
                        if (listener != null) {
                            listener.onError(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper data) {
                        if (listener != null) {
                            listener.onSuccess(url);
                        }
                    }
                });
    }

    /**
     * Sends rob and phone as a ChatSession to createOrder. An empty rob returns without any
     * callback.
     */
    public void verify(String attach, String rob, String phone, final VerifyCallback listener) {

        if (TextUtils.isEmpty(rob)) {
            return;
        }

        final Object observer = new Object();
        putVerifyListener(attach, observer, listener);

        OrderApiProvider.getInstance().getApi().createOrder(new ChatSession(rob, phone))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<BooleanFlags>>() {
                    @Override
                    public void onFailed(int code, String error) {
                        VerifyCallback callback = findVerifyListener(attach, observer);
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<BooleanFlags> response) {
                        VerifyCallback callback = findVerifyListener(attach, observer);
                        if (callback != null) {
                            // The branches are checked in order: locked leads to onSuccess with
                            // the flags; otherwise not checked leads to onStatus(2); otherwise not
                            // enabled leads to onStatus(1). Example: locked=false, checked=true,
                            // enabled=false gives onStatus(STATUS_PENDING). When locked is false
                            // and both checked and enabled are true, no callback method runs,
                            // although the callback has already been removed.
                            if (response.data.locked) {
                                callback.onSuccess(response.data);
                            } else if (!response.data.checked) {
                                callback.onStatus(STATUS_REJECTED);
                            } else if (!response.data.enabled) {
                                callback.onStatus(STATUS_PENDING);
                            }
                        }
                    }
                });

    }

    /**
     * Same decision order as verify, but with the listener captured directly, so it is not
     * affected by removeListeners.
     */
    @Deprecated
    public void verifyDeprecated(String rob, String phone, final VerifyCallback listener) {
        if (TextUtils.isEmpty(rob)) {
            return;
        }
        OrderApiProvider.getInstance().getApi().createOrder(new ChatSession(rob, phone))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<BooleanFlags>>() {
                    @Override
                    public void onFailed(int code, String error) {
                        if (listener != null) {
                            listener.onError(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<BooleanFlags> response) {
                        if (response.data.locked) {
                            if (listener != null) {
                                listener.onSuccess(response.data);
                            }
                        } else {
                            if (!response.data.checked) {
                                if (listener != null) {
                                    listener.onStatus(STATUS_REJECTED);
                                }
                            } else {
                                if (!response.data.enabled) {
                                    if (listener != null) {
                                        listener.onStatus(STATUS_PENDING);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Unlike the other calls there is no empty check. The data goes straight to uploadFiles on a
     * different API client, and UploadCallback receives no code or message on failure.
     */
    public void upload(String attach, Map<String, RequestBody> data, final UploadCallback listener) {

        final Object observer = new Object();
        putUploadListener(attach, observer, listener);

        app.api11.ApiClient.getInstance().getApi()
                .uploadFiles(data)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String error) {

                        UploadCallback callback = findUploadListener(attach, observer);
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper data) {

                        UploadCallback callback = findUploadListener(attach, observer);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Fetches order detail for val; an empty val returns silently. On success, response.data is
     * passed on unchanged.
     */
    public void pay(String attach, String val, final PayCallback listener) {

        if (TextUtils.isEmpty(val)) {
            return;
        }

        final Object observer = new Object();
        putPayListener(attach, observer, listener);

        OrderApiProvider.getInstance().getApi().fetchOrderDetail(new CodeModel(val))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ToggleConfig>>() {
                    @Override
                    public void onFailed(int code, String error) {

                        PayCallback callback = findPayListener(attach, observer);
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<ToggleConfig> response) {
                        PayCallback callback = findPayListener(attach, observer);
                        if (callback != null) {
                            callback.onSuccess(response.data);
                        }
                    }
                });
    }

    /**
     * Same request as pay, with the listener captured directly instead of going through the pay
     * map.
     */
    @Deprecated
    public void payDeprecated(String val, final PayCallback listener) {

        if (TextUtils.isEmpty(val)) {
            return;
        }
        OrderApiProvider.getInstance().getApi().fetchOrderDetail(new CodeModel(val))
                .subscribeWith(new LoadingSubscriber<ResponseWrapper<ToggleConfig>>() {
                    @Override
                    public void onFailed(int code, String error) {
                        if (listener != null) {
                            listener.onError(code, error);
                        }
                    }

                    @Override
                    public void onData(ResponseWrapper<ToggleConfig> response) {
                        if (listener != null) {
                            listener.onSuccess(response.data);
                        }
                    }
                });
    }

    public interface StringCallback {
        void onSuccess(String url);

        void onError(int code, String message);
    }

    public interface UploadCallback {
        void onSuccess();

        void onError();
    }

    /**
     * onStatus receives STATUS_PENDING or STATUS_REJECTED from verify and verifyDeprecated.
     */
    public interface VerifyCallback {
        void onSuccess(BooleanFlags flags);

        void onError(int code, String message);

        void onStatus(int status);
    }

    public interface PayCallback {
        void onSuccess(ToggleConfig data);

        void onError(int code, String message);
    }
}
