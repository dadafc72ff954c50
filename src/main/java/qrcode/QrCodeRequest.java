/*
 * Request that always registers with BaseRequest as the QRCode kind and relays its outcome to a
 * QrCodeApi.Callback. The base request lifecycle drives onStart, onResponse or onError, and
 * onRelease, and the callback must still be set whenever onResponse or onError runs.
 */
package qrcode;

import android.content.Context;

import request.BaseRequest;
import request.RequestError;
import request.RequestKind;
import request.Response;
import util.StringUtil;

import org.json.JSONObject;

public class QrCodeRequest extends BaseRequest {
    public JSONObject params;
    /**
     * Kept only in this field; the superclass always receives RequestKind.Type.QRCode, whatever
     * type is passed in.
     */
    public final RequestKind.Type type;

    public QrCodeApi.Callback callback;

    public long startTime = 0;
    public final Context context;
    public QrCodeRequest(RequestKind.Type type, JSONObject params, Context context, QrCodeApi.Callback callback) {
        super(RequestKind.Type.QRCode, params, context);
        this.context = context;
        this.type = type;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void onRelease() {
        // onError and onResponse call callback directly, so neither may run after this.
        callback = null;
    }

    @Override
    public void onError(int status, String msg) {
        // StringUtil.format builds the message from the fixed prefix, the status and the server
        // message.
        Exception exception = new Exception(StringUtil.format("Failed server request: ", status, msg));
        callback.onFailure(exception);
    }

    @Override
    public void onStart() {
        // Recorded when the request starts; nothing in this class reads it.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResponse(Response response, RequestError error) {
        // The error argument is not checked, so every response goes to onSuccess.
        callback.onSuccess(response);
    }

    @Override
    public boolean needsLogin(Context context) {
        return false;
    }

    @Override
    public boolean isSilent() {
        return false;
    }
}
