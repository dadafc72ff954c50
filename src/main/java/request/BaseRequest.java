package request;

import android.content.Context;

import org.json.JSONObject;

/**
 * A request of one kind with JSON parameters. Subclasses say how it is sent (cacheable, silent,
 * needs a login) and receive its life cycle: onStart, then onResponse or onError, then onRelease.
 * The subclass keeps the kind, parameters and context it needs; nothing reads them here.
 */
public abstract class BaseRequest {

    public BaseRequest(RequestKind.Type kind, JSONObject params, Context context) {
    }

    public abstract boolean isCacheable();

    public abstract boolean isSilent();

    public abstract boolean needsLogin(Context context);

    public abstract void onStart();

    public abstract void onResponse(Response response, RequestError error);

    public abstract void onError(int status, String msg);

    public abstract void onRelease();
}
